/*
 * Copies catalog and form-option records from server responses into local ORMLite tables, and
 * reads a round's target abilities back out with their localized names. createIfNotExist starts a
 * background thread that walks each list in a FormVars response. For most types it inserts only
 * rows whose id, or key field combination, is not yet stored. For the first nine types it records
 * the insert count on the injected History object, and it finally calls the history provider's
 * update. createIfNotExists does the same for hunting target texts on the caller's thread.
 * getAbilitiesText queries SQLite directly through the DatabaseHelper and folds the rows into one
 * TargetAbility summary.
 */
package de.solrovik.rws.app.store.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.connect.response.FormVars;
import de.solrovik.rws.app.connect.response.ShowHuntingTargetText;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrgan;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrganText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocationText;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehaviorText;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;
import de.solrovik.rws.app.store.model.HuntingTargetText;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTarget;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategoryAssociations;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FormVarsManager {

    /**
     * Log tag built from the fully qualified class name rather than the simple name.
     */
    private static final String TAG = FormVarsManager.class.getName();

    /**
     * Receives the per-type insert counts. In createIfNotExist these setters run on the background
     * thread, and historyRuntimeExceptionDaoProvider.update() is called only after all of them.
     */
    @Inject
    History history;

    /**
     * DAOs keyed by Integer id. The insert paths below check idExists before createOrUpdate, so a
     * record already present is left as it is. communityHuntingTargetDao is the exception: it also
     * updates existing rows.
     */
    @Inject
    RuntimeExceptionDao<HuntingTargetText, Integer> huntingTargetTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetShootBehaviorText, Integer> huntingReportTargetShootBehaviorTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetEscapeDistance, Integer> huntingReportTargetEscapeDistanceDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetWeight, Integer> huntingReportTargetWeightDao;

    @Inject
    RuntimeExceptionDao<HuntingReportShootDistance, Integer> huntingReportShootDistanceDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetAge, Integer> huntingReportTargetAgeDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoOrgan, Integer> huntingReportTargetInjuriesInfoOrganDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoOrganText, Integer> huntingReportTargetInjuriesInfoOrganTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer> huntingReportTargetInjuriesInfoWoundBodyPartTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundLocationText, Integer> huntingReportTargetInjuriesInfoWoundLocationTextDao;

    /**
     * Unlike the other DAOs, rows that already exist here are overwritten with the incoming data
     * through update.
     */
    @Inject
    RuntimeExceptionDao<RuagCoreCommunityHuntingTarget, Integer> communityHuntingTargetDao;

    /**
     * Each newly inserted image row also triggers a download through imageDownloader.
     */
    @Inject
    RuntimeExceptionDao<RuagCoreCommunityHuntingTargetImages, Integer> communityHuntingTargetImagesDao;

    /**
     * Shared by two loops. One deduplicates by id, the other by category id plus languageId2.
     */
    @Inject
    RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategories, Integer> communityHuntingTargetCategoriesDao;

    @Inject
    RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategoryAssociations, Integer> communityHuntingTargetCategoryAssociationsDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRoundHuntingTargetAbilities, Integer> huntingTargetAbilitiesDao;

    /**
     * update() is called once at the end of each insert method, after that method has set its
     * History counts.
     */
    @Inject
    HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;

    @Inject
    ImageDownloader imageDownloader;

    /**
     * Supplies the readable SQLiteDatabase for the raw queries in getAbilitiesText.
     */
    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Returns immediately, because the inserts run on a new thread that nothing tracks or joins,
     * so callers cannot tell when they finish. A RuntimeException from any DAO ends that thread
     * and skips every later section, including the history update. Every FormVars getter used must
     * return a non-null list, since the enhanced for loops dereference them.
     */
    public void createIfNotExist(final FormVars formVars) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // Each block follows the same pattern: count the rows whose id is absent, insert
                // them, and store the count in History. Example: incoming ids 1, 2 and 3 with only
                // 2 already stored gives inserts for 1 and 3 and a count of 2.
                List<HuntingReportShootDistance> huntingReportShootDistanceList = formVars.getHuntingReportShootDistances();
                int count = 0;
                for (HuntingReportShootDistance huntingReportShootDistance : huntingReportShootDistanceList) {
                    if (!huntingReportShootDistanceDao.idExists(huntingReportShootDistance.getId())) {
                        count ++;
                        // createOrUpdate runs only after idExists returned false, so here it acts
                        // as an insert.
                        huntingReportShootDistanceDao.createOrUpdate(huntingReportShootDistance);
                        Log.d(TAG, "HuntingReportShootDistance with id: " + huntingReportShootDistance.getId() + " created");
                    }
                }
                history.setHuntingReportShootDistance(count);

                List<HuntingReportTargetAge> huntingReportTargetAgeList = formVars.getHuntingReportTargetAges();
                count = 0;
                for (HuntingReportTargetAge huntingReportTargetAge: huntingReportTargetAgeList) {
                    if (!huntingReportTargetAgeDao.idExists(huntingReportTargetAge.getId())) {
                        count ++;
                        huntingReportTargetAgeDao.createOrUpdate(huntingReportTargetAge);
                        Log.d(TAG, "HuntingReportTargetAge with id: " + huntingReportTargetAge.getId() + " created");
                    }
                }
                history.setHuntingReportTargetAge(count);

                List<HuntingReportTargetEscapeDistance>  huntingReportTargetEscapeDistances = formVars.getHuntingReportTargetEscapeDistances();
                count = 0;
                for (HuntingReportTargetEscapeDistance huntingReportTargetEscapeDistance : huntingReportTargetEscapeDistances) {
                    if (!huntingReportTargetEscapeDistanceDao.idExists(huntingReportTargetEscapeDistance.getId())) {
                        count ++;
                        huntingReportTargetEscapeDistanceDao.createOrUpdate(huntingReportTargetEscapeDistance);
                        Log.d(TAG, "HuntingReportTargetEscapeDistance with id: " + huntingReportTargetEscapeDistance.getId() + " created");
                    }
                }
                history.setHuntingReportTargetEscapeDistance(count);

                List<HuntingReportTargetInjuriesInfoOrgan> huntingReportTargetInjuriesInfoOrgans = formVars.getHuntingReportTargetInjuriesInfoOrgans();
                count = 0;
                for (HuntingReportTargetInjuriesInfoOrgan huntingReportTargetInjuriesInfoOrgan:huntingReportTargetInjuriesInfoOrgans) {
                    if (!huntingReportTargetInjuriesInfoOrganDao.idExists(huntingReportTargetInjuriesInfoOrgan.getId())) {
                        count ++;
                        huntingReportTargetInjuriesInfoOrganDao.createOrUpdate(huntingReportTargetInjuriesInfoOrgan);
                        Log.d(TAG, "HuntingReportTargetInjuriesInfoOrgan with id: " + huntingReportTargetInjuriesInfoOrgan.getId() + " created");
                    }
                }
                history.setHuntingReportTargetIInjuriesInfoOrgan(count);

                List<HuntingReportTargetInjuriesInfoOrganText> huntingReportTargetInjuriesInfoOrganTexts = formVars.getHuntingReportTargetInjuriesInfoOrganText();
                count = 0;
                for (HuntingReportTargetInjuriesInfoOrganText huntingReportTargetInjuriesInfoOrganText : huntingReportTargetInjuriesInfoOrganTexts) {
                    if (!huntingReportTargetInjuriesInfoOrganTextDao.idExists(huntingReportTargetInjuriesInfoOrganText.getId())) {
                        count ++;
                        huntingReportTargetInjuriesInfoOrganTextDao.createOrUpdate(huntingReportTargetInjuriesInfoOrganText);
                        Log.d(TAG, "HuntingReportTargetInjuriesInfoOrganText with id: " + huntingReportTargetInjuriesInfoOrganText.getId() + " created");
                    }
                }
                history.setHuntingReportTargetIInjuriesInfoOrganText(count);

                List<HuntingReportTargetInjuriesInfoWoundBodyPartText> huntingReportTargetInjuriesInfoWoundBodyPartTexts = formVars.getHuntingReportTargetInjuriesInfoWoundBodyPartTexts();
                count = 0;
                for (HuntingReportTargetInjuriesInfoWoundBodyPartText huntingReportTargetInjuriesInfoWoundBodyPartText : huntingReportTargetInjuriesInfoWoundBodyPartTexts) {
                    if (!huntingReportTargetInjuriesInfoWoundBodyPartTextDao.idExists(huntingReportTargetInjuriesInfoWoundBodyPartText.getId())) {
                        count ++;
                        huntingReportTargetInjuriesInfoWoundBodyPartTextDao.createOrUpdate(huntingReportTargetInjuriesInfoWoundBodyPartText);
                        Log.d(TAG, "HuntingReportTargetInjuriesInfoWoundBodyPartText with id: " + huntingReportTargetInjuriesInfoWoundBodyPartText.getId() + " created");
                    }
                }
                history.setHuntingReportTargetIInjuriesInfoWoundBodyPartText(count);

                List<HuntingReportTargetInjuriesInfoWoundLocationText> huntingReportTargetInjuriesInfoWoundLocationTexts = formVars.getHuntingReportTargetInjuriesInfoWoundLocationText();
                count = 0;
                for (HuntingReportTargetInjuriesInfoWoundLocationText huntingReportTargetInjuriesInfoWoundLocationText : huntingReportTargetInjuriesInfoWoundLocationTexts) {
                    if (!huntingReportTargetInjuriesInfoWoundLocationTextDao.idExists(huntingReportTargetInjuriesInfoWoundLocationText.getId())) {
                        count ++;
                        huntingReportTargetInjuriesInfoWoundLocationTextDao.createOrUpdate(huntingReportTargetInjuriesInfoWoundLocationText);
                        Log.d(TAG, "HuntingReportTargetInjuriesInfoWoundLocationText with id: " + huntingReportTargetInjuriesInfoWoundLocationText.getId() + " created");
                    }
                }
                history.setHuntingReportTargetIInjuriesInfoWoundLocationText(count);

                List<HuntingReportTargetShootBehaviorText> huntingReportTargetShootBehaviorTexts = formVars.getHuntingReportTargetShootBehaviorTexts();
                count = 0;
                for(HuntingReportTargetShootBehaviorText huntingReportTargetShootBehaviorText : huntingReportTargetShootBehaviorTexts) {
                    if (!huntingReportTargetShootBehaviorTextDao.idExists(huntingReportTargetShootBehaviorText.getId())) {
                        count++;
                        huntingReportTargetShootBehaviorTextDao.createOrUpdate(huntingReportTargetShootBehaviorText);
                        Log.d(TAG, "HuntingReportTargetShootBehaviorText with id: " + huntingReportTargetShootBehaviorText.getId() + " created");
                    }
                }
                history.setHuntingReportTargetShootBehaviorText(count);

                List<HuntingReportTargetWeight> huntingReportTargetWeights = formVars.getHuntingReportTargetWeights();
                count = 0;
                for (HuntingReportTargetWeight huntingReportTargetWeight:huntingReportTargetWeights) {
                    if (!huntingReportTargetWeightDao.idExists(huntingReportTargetWeight.getId())) {
                        count ++;
                        huntingReportTargetWeightDao.createOrUpdate(huntingReportTargetWeight);
                        Log.d(TAG, "HuntingReportTargetWeight with id: " + huntingReportTargetWeight.getId() + " created");
                    }
                }
                history.setHuntingReportTargetWeight(count);

                // the ruag data model

                List<RuagCoreCommunityHuntingTarget> huntingTargetsText = formVars.getRuagCoreCommunityHuntingTargetTexts();
                // Hunting targets take both branches. New ids are inserted, and known ids are
                // updated in place, so changed server data reaches the local rows.
                count = 0;
                for (RuagCoreCommunityHuntingTarget huntingTarget : huntingTargetsText) {
                    if (!communityHuntingTargetDao.idExists(huntingTarget.getId())) {
                        count ++;
                        communityHuntingTargetDao.createOrUpdate(huntingTarget);
                        // Logs getHuntingTargetId, not the row id that idExists checked.
                        Log.d(TAG, "HuntingTarget with id: " + huntingTarget.getHuntingTargetId() + " created");
                    }
                    else {
                        communityHuntingTargetDao.update(huntingTarget);
                        Log.d(TAG, "HuntingTarget with id: " + huntingTarget.getHuntingTargetId() + " upgedated");
                    }
                }

                // Only images with a new id are stored and downloaded. An image already stored is
                // neither rewritten nor fetched again, even if the server sends it again.
                List<RuagCoreCommunityHuntingTargetImages> huntingTargetsImages = formVars.getHuntingTargetsImages();
                count = 0;
                for (RuagCoreCommunityHuntingTargetImages ruagCoreCommunityHuntingTargetImage : huntingTargetsImages) {
                    if (!communityHuntingTargetImagesDao.idExists(ruagCoreCommunityHuntingTargetImage.getId())) {
                        count ++;
                        communityHuntingTargetImagesDao.createOrUpdate(ruagCoreCommunityHuntingTargetImage);
                        // download the image
                        ImageUrl targetImageUrl = new ImageUrl(StaticValues.getServerUrl() + "/target_image/" + ruagCoreCommunityHuntingTargetImage.getId(), ImageUrl.TYPE_HUNTING_TARGET, ruagCoreCommunityHuntingTargetImage.getId().intValue(), -1);
                        // Called on the worker thread, once per newly inserted image.
                        imageDownloader.download(targetImageUrl);
                        Log.d(TAG, "HuntingTargetImage with id: " + ruagCoreCommunityHuntingTargetImage.getId() + " created");
                    }
                }

                List<RuagCoreCommunityHuntingTargetCategories> huntingTargetsCategories = formVars.getHuntingTargetsCategories();
                count = 0;
                for (RuagCoreCommunityHuntingTargetCategories ruagCoreCommunityHuntingTargetCategories : huntingTargetsCategories) {
                    if (!communityHuntingTargetCategoriesDao.idExists(ruagCoreCommunityHuntingTargetCategories.getId())) {
                        count ++;
                        communityHuntingTargetCategoriesDao.createOrUpdate(ruagCoreCommunityHuntingTargetCategories);
                        Log.d(TAG, "HuntingTargetCategories with id: " + ruagCoreCommunityHuntingTargetCategories.getId() + " created");
                    }
                }

                // Category texts go into the same categories table but are deduplicated by the
                // pair huntingTargetCategoryId and languageId2 rather than by id. An incoming text
                // whose pair is already stored is skipped even if its id differs, so one row per
                // category per language results.
                List<RuagCoreCommunityHuntingTargetCategories> huntingTargetsCategoriesText = formVars.getHuntingTargetsCategoriesText();
                count = 0;
                for (RuagCoreCommunityHuntingTargetCategories ruagCoreCommunityHuntingTargetCategories : huntingTargetsCategoriesText) {
                    // The map keys are column names matched by queryForFieldValues, so they must
                    // follow the model's field names.
                    HashMap<String, Object> fields = new HashMap<String, Object>();
                    fields.put("huntingTargetCategoryId", ruagCoreCommunityHuntingTargetCategories.getHuntingTargetCategoryId());
                    fields.put("languageId2", ruagCoreCommunityHuntingTargetCategories.getLanguageId2());

                    if (communityHuntingTargetCategoriesDao.queryForFieldValues(fields).size() == 0) {
                        count ++;
                        communityHuntingTargetCategoriesDao.createOrUpdate(ruagCoreCommunityHuntingTargetCategories);
                        Log.d(TAG, "HuntingTargetCategoryText with id: " + ruagCoreCommunityHuntingTargetCategories.getId() + " created");
                    }
                }

                List<RuagCoreCommunityHuntingTargetCategoryAssociations> huntingTargetsCategoryAssociations = formVars.getHuntingTargetsCategoryAssociations();
                count = 0;
                // Associations are not checked by id. A link is new only when no row holds the
                // same category id and hunting target id. Example: category 4 with target 9 is
                // inserted once, even if the server sends that pair again under another id.
                for (RuagCoreCommunityHuntingTargetCategoryAssociations ruagCoreCommunityHuntingTargetCategoryAssociations : huntingTargetsCategoryAssociations) {
                    HashMap<String, Object> fields = new HashMap<String, Object>();
                    fields.put("huntingTargetCategoryId", ruagCoreCommunityHuntingTargetCategoryAssociations.getHuntingTargetCategoryId());
                    fields.put("huntingTargetId", ruagCoreCommunityHuntingTargetCategoryAssociations.getHuntingTargetId());

                    if (communityHuntingTargetCategoryAssociationsDao.queryForFieldValues(fields).size() == 0) {
                        count ++;
                        communityHuntingTargetCategoryAssociationsDao.createOrUpdate(ruagCoreCommunityHuntingTargetCategoryAssociations);
                        Log.d(TAG, "HuntingTargetCategoryAssociations with id: " + ruagCoreCommunityHuntingTargetCategoryAssociations.getId() + " created");
                    }
                }
                // Runs after every section above, so it sees every History count set in this run.
                historyRuntimeExceptionDaoProvider.update();
            }
        };

        // The runnable reaches formVars through the final parameter, which stays referenced until
        // the thread ends.
        new Thread(r).start();
    }

    /**
     * Synchronous counterpart for hunting target names. It inserts texts whose id is unseen,
     * stores the insert count in History, calls the history provider's update, and then removes
     * huntingTargetText from catalogUpdateModule. The removal happens even when no row was new,
     * and it is skipped if a DAO call throws.
     */
    public void createIfNotExists(ShowHuntingTargetText showHuntingTargetText, CatalogUpdateModule catalogUpdateModule) {
        List<HuntingTargetText> huntingTargetTexts = showHuntingTargetText.getHuntingTargetTexts();
        int count= 0;
        for (HuntingTargetText huntingTargetText: huntingTargetTexts) {
            if ( !huntingTargetTextDao.idExists(huntingTargetText.getId())) {
                count++;
                huntingTargetTextDao.createOrUpdate(huntingTargetText);
                Log.d(TAG, "HuntingTargetText with id: " + huntingTargetText.getId() + " created");
            }
        }
        history.setHuntingTargetText(count);
        historyRuntimeExceptionDaoProvider.update();

        catalogUpdateModule.removeClass("huntingTargetText");

    }


    /**
     * Builds one summary of the hunting targets listed for a round. The row matching
     * selectedHuntingTarget fills the selected fields, and the names of all other targets are
     * joined into text. Example: rows (target 7, ability 2) and (target 9, ability 1), with
     * selectedHuntingTarget 9 and names A and B, give text ", A", selectedText B, ability 1,
     * huntingTargetId 9 and selected true. If no row matches, selected stays false, ability and id
     * stay 0, and selectedText stays null.
     */
    public TargetAbility getAbilitiesText(int roundId, int selectedHuntingTarget,  int languageId) throws SQLException {
        List<TargetAbility>targetAbilityList = new ArrayList<>();

        // Reads only rows with deleted = 0. roundId is bound as a string argument.
        String sql = "SELECT huntingTargetId, ability FROM ruagcoreroundhuntingtargetabilities WHERE deleted = 0 and roundId=?";
        String[] args = { String.valueOf(roundId)};
        // Only the cursors are closed in this method; the database obtained from the helper is not
        // closed here.
        SQLiteDatabase db =  databaseHelper.getReadableDatabase();
        Cursor cursor= db.rawQuery(sql, args);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The column names looked up must appear in the SELECT list, since
                    // getColumnIndex returns -1 for a column the cursor lacks.
                    int targetId= cursor.getInt(cursor.getColumnIndex("huntingTargetId"));
                    int ability= cursor.getInt(cursor.getColumnIndex("ability"));

                    TargetAbility  targetAbility = new TargetAbility();
                    // Every row whose target equals selectedHuntingTarget is marked selected, so a
                    // target listed twice for the round is selected twice.
                    if ( targetId != selectedHuntingTarget ) {
                        targetAbility.setSelected(false);
                    }
                    else {
                        targetAbility.setSelected(true);
                    }
                    targetAbility.setHuntingTargetId(targetId);
                    targetAbility.setAbility(ability);

                    targetAbilityList.add(targetAbility);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Caches target id to localized name, so a target with a found name is queried once per
        // call. A target with no text row in languageId has no entry and is queried again for each
        // of its ability rows.
        HashMap <Integer, String> targetAbilityText = new HashMap<>();
        TargetAbility summary = new TargetAbility();

        for ( TargetAbility targetAbility : targetAbilityList ) {
            int huntingTargetId = targetAbility.getHuntingTargetId();
            String name = "";
            if ( !targetAbilityText.containsKey(huntingTargetId)) {

                // The target id is written into the SQL text, while languageId is bound. If
                // several rows match, the name read last is kept.
                sql = "SELECT * FROM huntingtargettext WHERE huntingTargetId = " + huntingTargetId + " AND languageId=?";
                args = new String[]{String.valueOf(languageId)};
                db = databaseHelper.getReadableDatabase();
                cursor = db.rawQuery(sql, args);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            name = cursor.getString(cursor.getColumnIndex("name"));
                            targetAbilityText.put(huntingTargetId, name);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }

            // When no name was found, get returns null and text stays null. String concatenation
            // below then appends the word null, as in ", null".
            targetAbility.setText(targetAbilityText.get(huntingTargetId));

            // The selected row overwrites the summary's selected fields, so with several selected
            // rows the last one in cursor order wins.
            if ( targetAbility.isSelected()) {
                summary.setSelectedText(targetAbility.getText());
                summary.setAbility(targetAbility.getAbility());
                summary.setSelected(true);
                summary.setHuntingTargetId(targetAbility.getHuntingTargetId());
            }
            else {
                String summaryText = summary.getText();
                // The first unselected name also gets a leading separator, so text begins with ",
                // " whenever any unselected target exists, and stays null when none does.
                if ( summaryText == null ) {
                    summary.setText(", " + targetAbility.getText());
                }
                else {
                    summary.setText(summaryText + ", " + targetAbility.getText());
                }
            }
        }

        return summary;
    }


    /**
     * Holds one ability row, and also serves as the summary that getAbilitiesText returns. In the
     * summary, text holds the joined names of the unselected targets and selectedText holds the
     * selected target's name. As a non-static inner class, it is created here from within
     * FormVarsManager's instance method.
     */
    public class TargetAbility {
        private int huntingTargetId;
        private int ability;
        private String text;
        private boolean selected;
        /**
         * Set only on the summary object; the per-row instances leave it null.
         */
        private String selectedText;

        public String getSelectedText() {
            return selectedText;
        }

        public void setSelectedText(String selectedText) {
            this.selectedText = selectedText;
        }

        public int getAbility() {
            return ability;
        }

        public void setAbility(int ability) {
            this.ability = ability;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHuntingTargetId(int huntingTargetId) {
            this.huntingTargetId = huntingTargetId;
        }

        public int getHuntingTargetId() {
            return huntingTargetId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

}
