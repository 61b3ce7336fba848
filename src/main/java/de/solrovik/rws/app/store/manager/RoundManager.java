/*
 * Imports downloaded catalog data about rounds into the local ORMLite/SQLite store and answers the
 * round searches behind the result lists. Each createIfNotExists overload takes one kind of server
 * response and starts its own thread. On that thread it inserts only the records whose id is not
 * yet stored, writes the number inserted onto the shared History row (the country-mapping overload
 * only saves the row), saves it, and reports the class as finished to the CatalogUpdateModule. The
 * query methods build raw SQL from the filters held in FilterStore or from their arguments, read
 * rows through a Cursor or a DAO raw query, and wrap each round in a ShowResultData whose ability
 * text comes from FormVarsManager. The rifle and shot result methods share the
 * selectedHuntingTarget field, which each resets before reading its filters, and each rebuilds its
 * own list of found round ids.
 */
package de.solrovik.rws.app.store.manager;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.response.ShowRoundBallisticData;
import de.solrovik.rws.app.connect.response.ShowRoundCountryMapping;
import de.solrovik.rws.app.connect.response.ShowRoundCountryText;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingCenterfireData;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingShotshellData;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingTargetAbilities;
import de.solrovik.rws.app.connect.response.ShowRuagCaseMaterialText;
import de.solrovik.rws.app.connect.response.ShowRuagRoundPictures;
import de.solrovik.rws.app.connect.response.ShowRuagRoundText;
import de.solrovik.rws.app.connect.response.ShowRuagRounds;
import de.solrovik.rws.app.connect.response.ShowWadText;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.present.view.BooleanBasicParamNameView;
import de.solrovik.rws.app.present.view.BulletTypeTextView;
import de.solrovik.rws.app.present.view.CaseMaterialTextView;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.HuntingReportCaliberView;
import de.solrovik.rws.app.present.view.HuntingReportShootDistanceView;
import de.solrovik.rws.app.present.view.HuntingTargetView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RoundCountryMapping;
import de.solrovik.rws.app.store.model.RoundCountryText;
import de.solrovik.rws.app.store.model.RuagCoreCaseMaterialText;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundBallisticData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingCenterfireData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingShotshellData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;
import de.solrovik.rws.app.store.model.RuagCoreRoundText;
import de.solrovik.rws.app.store.model.RuagCoreWadText;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Every public method reads injected fields, so an instance is usable only after the injector has
 * filled them in.
 */
public class RoundManager {

	/**
	 * Log tag is the fully qualified class name.
	 */
	private static final String TAG = RoundManager.class.getName();

	/**
	 * One ORMLite DAO per catalog table. RuntimeExceptionDao rethrows SQLException as an unchecked
	 * exception, so a failing DAO call inside an import thread escapes as a runtime exception.
	 */
	@Inject RuntimeExceptionDao<RuagCoreRound, Integer> roundDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundBallisticData, Integer> roundBallisticDataDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundHuntingCenterfireData, Integer> roundHuntingCenterfireDataDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundHuntingTargetAbilities, Integer> roundHuntingTargetAbilitiesDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundHuntingShotshellData, Integer> roundHuntingShotshellDataDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundText, Integer> ruagCoreRoundTextDao;
	@Inject RuntimeExceptionDao<RoundCountryText, Integer> roundCountryTextDao;
	@Inject RuntimeExceptionDao<RoundCountryMapping, Integer> roundCountryMappingDao;
	@Inject RuntimeExceptionDao<RuagCoreRoundPicture, Integer> roundPictureDao;
	@Inject RuntimeExceptionDao<RuagCoreWadText, Integer> ruagCoreWadTextDao;
	@Inject RuntimeExceptionDao<RuagCoreCaseMaterialText, Integer> caseMaterialTextDao;
    @Inject ImageDownloader imageDownloader;
	/**
	 * Shared History row: each import thread sets its own counter on it and then saves the whole
	 * row through historyRuntimeExceptionDaoProvider.
	 */
	@Inject History history;
	@Inject HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;
    @Inject FilterStore filterStore;
    /**
     * Gives raw SQLite access for the cursor queries, the full-text inserts, and the language id
     * passed to every ability lookup.
     */
    @Inject DatabaseHelper databaseHelper;
    @Inject FormVarsManager formVarsManager;

    /**
     * Distinct round ids from the latest rifle result, rebuilt by getRifleShowResultData whenever
     * its query returns a cursor.
     */
    private final ArrayList<Integer> foundRifleRoundIdList = new ArrayList<Integer>();
    /**
     * Distinct round ids from the latest shot result, rebuilt by getShotShowResultData whenever
     * its query returns a cursor.
     */
    private final ArrayList<Integer> foundShotRoundIdList = new ArrayList<Integer>();
    /**
     * Hunting target id taken from the most recent rifle or shot filter run, or -1 when none was
     * chosen; read while building each result row and when deciding whether to sort.
     */
    private Integer selectedHuntingTarget = -1 ;

	/**
	 * Inserts the response's rounds on a new thread and returns at once, so rows may not exist yet
	 * when the call returns; completion is signalled only through removeClass. Ids already stored
	 * are skipped, not updated, so createOrUpdate only ever inserts here. There is no catch, so a
	 * throwing DAO call ends the thread before the counter is saved and before removeClass is
	 * reached.
	 */
	public void createIfNotExists(final ShowRuagRounds showRuagRounds, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRound> ruagCoreRounds = showRuagRounds.getRuagCoreRounds();
				// Counts only new inserts. An id listed twice in the response is inserted on its
				// first pass and found by idExists on the second, so it counts once.
				int counter = 0;
				for (RuagCoreRound ruagCoreRound : ruagCoreRounds) {
					if ( ! roundDao.idExists(ruagCoreRound.getId()) ) {
						counter++;
						roundDao.createOrUpdate(ruagCoreRound);
						// fts3_round is built from the bundled database only; an imported round joins it here
						if (!ruagCoreRound.getDeleted()) {
							// A round flagged deleted is still stored but is not added to the
							// full-text table by this call.
							databaseHelper.createFTS3Round(ruagCoreRound.getId(), ruagCoreRound.getName(), ruagCoreRound.getBulletId(), ruagCoreRound.getCaliberId());
						}
						Log.d(TAG, "RuagCoreRound with id: " + ruagCoreRound.getId() + " created");
					}
				}
				// Overwrites the round counter instead of adding to it; the save that follows
				// persists the whole History row as it stands at that moment.
				history.setRounds(counter);
				historyRuntimeExceptionDaoProvider.update();
				// Comes after the history save, so the module hears of completion only once the
				// count is stored.
				catalogUpdateModule.removeClass("round");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Same insert-if-absent pattern for pictures. Here each record has its own try, so a failing
	 * record is logged and skipped, and the remaining records, the count and removeClass still
	 * run.
	 */
	public void createIfNotExists(final ShowRuagRoundPictures showRuagRoundPictures, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRoundPicture> ruagCoreRoundPictures = showRuagRoundPictures.getRuagCoreRoundPictures();
				int counter = 0;
				for (RuagCoreRoundPicture ruagCoreRoundPicture : ruagCoreRoundPictures) {
                    try {
					    if ( ! roundPictureDao.idExists(ruagCoreRoundPicture.getId()) ) {
                            counter++;
                            roundPictureDao.createOrUpdate(ruagCoreRoundPicture);
                            Log.d(TAG, "RuagCoreRoundPicture with id: " + ruagCoreRoundPicture.getId() + " created");
                        }
                    } catch(Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
				}
				history.setRoundPicture(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundPicture");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Ballistic data, same insert-if-absent pattern as rounds. With no catch, one failing record
	 * stops the thread before history and removeClass.
	 */
	public void createIfNotExists(final ShowRoundBallisticData showRoundBallisticData, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRoundBallisticData> ruagCoreRoundBallisticDatas = showRoundBallisticData.getRuagCoreRoundBallisticData();
				int counter = 0;
				for (RuagCoreRoundBallisticData ruagCoreRoundBallisticData : ruagCoreRoundBallisticDatas) {
					if ( ! roundBallisticDataDao.idExists(ruagCoreRoundBallisticData.getId()) ) {
						counter++;
						roundBallisticDataDao.createOrUpdate(ruagCoreRoundBallisticData);
						Log.d(TAG, "RoundBallisticData with id: " + ruagCoreRoundBallisticData.getId() + " created");
					}
				}
				history.setRoundBallisticData(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundBallisticData");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * The try wraps the whole loop: the first failing record stops the import of the ones after
	 * it. The count of rows inserted before the failure is still saved, and removeClass still
	 * runs.
	 */
	public void createIfNotExists(final ShowRoundHuntingTargetAbilities showRoundHuntingTargetAbilities, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRoundHuntingTargetAbilities> ruagCoreRoundHuntingTargetAbilitieses = showRoundHuntingTargetAbilities.getRuagCoreRoundHuntingTargetAbilities();
				int counter = 0;
				try {
					for (RuagCoreRoundHuntingTargetAbilities ruagCoreRoundHuntingTargetAbilities : ruagCoreRoundHuntingTargetAbilitieses) {
    					if ( ! roundHuntingTargetAbilitiesDao.idExists(ruagCoreRoundHuntingTargetAbilities.getId()) ) {
    						counter++;
    						roundHuntingTargetAbilitiesDao.createOrUpdate(ruagCoreRoundHuntingTargetAbilities);
    						Log.d(TAG, "RuagCoreRoundHuntingTargetAbilities with id: " + ruagCoreRoundHuntingTargetAbilities.getId() + " created");
    					}
    				}
				} catch(Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				history.setRoundHuntingTargetAbilities(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundHuntingTargetAbility");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Centerfire hunting data, same insert-if-absent pattern with no catch; a failure skips the
	 * history save and removeClass.
	 */
	public void createIfNotExists(final ShowRoundHuntingCenterfireData showRoundHuntingCenterfireData, final CatalogUpdateModule catalogUpdateModule) {
	 Runnable runnable = new Runnable() {
		 @Override
		 public void run() {
			List<RuagCoreRoundHuntingCenterfireData> ruagCoreRoundHuntingCenterfireDatas = showRoundHuntingCenterfireData.getRuagCoreRoundHuntingCenterfireDatas();
			int counter = 0;
			for (RuagCoreRoundHuntingCenterfireData ruagCoreRoundHuntingCenterfireData : ruagCoreRoundHuntingCenterfireDatas) {
				if ( ! roundHuntingCenterfireDataDao.idExists(ruagCoreRoundHuntingCenterfireData.getId()) ) {
					counter++;
					roundHuntingCenterfireDataDao.createOrUpdate(ruagCoreRoundHuntingCenterfireData);
					Log.d(TAG, "RuagCoreRoundHuntingCenterfireData with id: " + ruagCoreRoundHuntingCenterfireData.getId() + " created");
				}
			}
			history.setRuagCoreRoundHuntingCenterfierData(counter);
			historyRuntimeExceptionDaoProvider.update();
			catalogUpdateModule.removeClass("roundHuntingCenterfireData");
		 }
	 };
	 new Thread(runnable).start();
	}

	/**
	 * Case material texts, same insert-if-absent pattern with no catch.
	 */
	public void createIfNotExists(final ShowRuagCaseMaterialText showRuagCaseMaterialText, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreCaseMaterialText> ruagCoreCaseMaterialTexts = showRuagCaseMaterialText.getRuagCoreCaseMaterialText();
				int counter = 0;
				for (RuagCoreCaseMaterialText ruagCoreCaseMaterialText : ruagCoreCaseMaterialTexts) {
					if ( ! caseMaterialTextDao.idExists(ruagCoreCaseMaterialText.getId()) ) {
						counter++;
						caseMaterialTextDao.createOrUpdate(ruagCoreCaseMaterialText);
						Log.d(TAG, "RuagCoreCaseMaterialText with id: " + ruagCoreCaseMaterialText.getId() + " created");
					}
				}
				history.setRuagCoreCaseMaterialText(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("caseMaterialText");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Shotshell hunting data, same insert-if-absent pattern with no catch.
	 */
	public void createIfNotExists(final ShowRoundHuntingShotshellData showRoundHuntingShotshellData, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRoundHuntingShotshellData> ruagCoreRoundHuntingShotshellDatas = showRoundHuntingShotshellData.getRuagCoreRoundHuntingShotshellDatas();
				int counter = 0;
				for (RuagCoreRoundHuntingShotshellData ruagCoreRoundHuntingShotshellData : ruagCoreRoundHuntingShotshellDatas) {
					if ( ! roundHuntingShotshellDataDao.idExists(ruagCoreRoundHuntingShotshellData.getId()) ) {
						counter++;
						roundHuntingShotshellDataDao.createOrUpdate(ruagCoreRoundHuntingShotshellData);
						Log.d(TAG, "RuagCoreRoundHuntingShotshellData with id: " + ruagCoreRoundHuntingShotshellData.getId() + " created");
					}
				}
				history.setRuagCoreRoundHuntingShotshellData(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundHuntingShotshellData");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Wad texts, same insert-if-absent pattern with no catch.
	 */
	public void createIfNotExists(final ShowWadText showWadText, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreWadText> ruagCoreWadTexts = showWadText.getWadText();
				int counter = 0;
				for (RuagCoreWadText ruagCoreWadText : ruagCoreWadTexts) {
					if ( ! ruagCoreWadTextDao.idExists(ruagCoreWadText.getId()) ) {
						counter++;
						ruagCoreWadTextDao.createOrUpdate(ruagCoreWadText);
						Log.d(TAG, "RuagCoreWadText with id: " + ruagCoreWadText.getId() + " created");
					}
				}
				history.setRuagCoreWadText(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("wadText");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Round texts, same insert-if-absent pattern with no catch.
	 */
	public void createIfNotExists(final ShowRuagRoundText showRuagRoundText, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RuagCoreRoundText> ruagCoreRoundTexts = showRuagRoundText.getRuagCoreRoundTexts();
				int counter = 0;
				for (RuagCoreRoundText ruagCoreRoundText : ruagCoreRoundTexts) {
					if ( ! ruagCoreRoundTextDao.idExists(ruagCoreRoundText.getId()) ) {
						counter++;
						ruagCoreRoundTextDao.createOrUpdate(ruagCoreRoundText);
						Log.d(TAG, "RuagCoreRoundText with id: " + ruagCoreRoundText.getId() + " created");
					}
				}
				history.setRuagCoreRoundText(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundText");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Country texts, same insert-if-absent pattern with no catch.
	 */
	public void createIfNotExists(final ShowRoundCountryText response, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RoundCountryText> roundCountryTexts = response.getRoundCountryTexts();
				int counter = 0;
				for (RoundCountryText roundCountryText : roundCountryTexts) {
					if ( ! roundCountryTextDao.idExists(roundCountryText.getId()) ) {
						counter++;
						roundCountryTextDao.createOrUpdate(roundCountryText);
						Log.d(TAG, "RoundCountryText with id: " + roundCountryText.getId() + " created");
					}
				}
				history.setRoundCountryText(counter);
				historyRuntimeExceptionDaoProvider.update();
				catalogUpdateModule.removeClass("roundCountryText");
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Country mappings, inserted on a new thread with the same skip-if-present rule. The counter
	 * is computed but not written to History; the History row is still saved.
	 */
	public void createIfNotExists(final ShowRoundCountryMapping response, final CatalogUpdateModule catalogUpdateModule) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RoundCountryMapping> roundCountryMappings = response.getRoundCountryMappings();
				int counter = 0;
				for (RoundCountryMapping roundCountryMapping : roundCountryMappings) {
					if ( ! roundCountryMappingDao.idExists(roundCountryMapping.getId()) ) {
						counter++;
						roundCountryMappingDao.createOrUpdate(roundCountryMapping);
						Log.d(TAG, "RoundCountryMapping with id: " + roundCountryMapping.getId() + " created");
					}
				}
				historyRuntimeExceptionDaoProvider.update();
                // Only this overload accepts a null module; the other overloads call removeClass
                // on it unconditionally.
                if (catalogUpdateModule!=null) {catalogUpdateModule.removeClass("roundCountryMapping");}
			}
		};
		new Thread(runnable).start();
	}

    /**
     * Counts joined rows, not distinct rounds: a live round with two ballistic rows adds 2, and a
     * round with no ballistic row adds nothing.
     */
    public int getValidRuagRoundRifleCounter() {
        final String sql = "SELECT round.id FROM ruagcoreround round INNER JOIN ruagcoreroundballisticdata data ON round.id=data.roundId WHERE round.deleted=0";
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);

        int count = 0;
        // Yields 0 when no cursor comes back; the cursor is closed once it has been counted.
        if (cursor!=null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    /**
     * Counts live rounds with bulletId 0. That is the same rule getShotShowResultData and the shot
     * search use to select shot rounds.
     */
    public int getValidRuagRoundShotCounter() {
        final String sql = "SELECT round.id FROM ruagcoreround round WHERE round.deleted=0 AND round.bulletId = 0";
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);

        int count = 0;
        if (cursor!=null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    /**
     * Reads the "rifleMode" filters, turns each into an AND clause, runs one query and maps each
     * row to a ShowResultData. The fixed inner joins require both a ballistic row and a centerfire
     * row, so a round lacking either never appears, even with no filters. Example: a caliber
     * filter with id 5 and a target filter with id 3 append " AND round.caliberId=5 AND round.id
     * in (SELECT roundId ... huntingTargetId=3 )" and set selectedHuntingTarget to 3.
     */
    public LinkedList<ShowResultData> getRifleShowResultData() throws SQLException {

        LinkedList<SearchParamView> searchParamViewList = filterStore.getFilter("rifleMode");
        // Reset first, so a target from an earlier rifle or shot call doesn't carry over when no
        // target filter is present now.
        selectedHuntingTarget = -1;

        final StringBuilder where = new StringBuilder();
        // All clauses are joined with AND. Two caliber filters with different ids therefore match
        // no round.
        for (SearchParamView searchParamView : searchParamViewList) {
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportCaliberView) {
                where.append(" AND round.caliberId=").append(searchParamView.getValue().getId());
            }
            // The distance test is strict: a filter value of 100 keeps rounds with a live ability
            // entry above 100, not at exactly 100.
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportShootDistanceView) {
                where.append(" AND round.id in (SELECT roundId from ruagcoreroundhuntingtargetabilities where deleted=0 AND distance>").append(searchParamView.getValue().getValue()).append(" )");
            }
            if (searchParamView.getSearchParamViewType() instanceof HuntingTargetView) {
                where.append(" AND round.id in (SELECT roundId from ruagcoreroundhuntingtargetabilities where deleted=0 AND huntingTargetId=").append(searchParamView.getValue().getId()).append(" )");
                // With several target filters, the last one decides which target's ability text is
                // attached.
                selectedHuntingTarget = searchParamView.getValue().getId();
            }
            // The bullet type matches through a subquery on live bullets, comparing their
            // bulletTypeId with the filter value's id.
            if (searchParamView.getSearchParamViewType() instanceof BulletTypeTextView) {
                where.append(" AND round.bulletId in (SELECT id from ruagcorebullets where deleted=0 AND bulletTypeId = ").append(searchParamView.getValue().getId()).append(")");
            }
            // These filters are dispatched by entity name onto columns of the centerfire join; an
            // entity name not listed adds no clause.
            if (searchParamView.getSearchParamViewType() instanceof GenericBasicParamNameView) {
                if (searchParamView.getEntity().equals("protection_of_vension")) {
                    where.append(" AND centerfiredata.protectionOfVensionId=").append(searchParamView.getValue().getId());
                }
                if (searchParamView.getEntity().equals("shock_effect")) {
                    where.append(" AND centerfiredata.shockEffectId=").append(searchParamView.getValue().getId());
                }
                if (searchParamView.getEntity().equals("recoil")) {
                    where.append(" AND centerfiredata.recoilId=").append(searchParamView.getValue().getId());
                }
                if (searchParamView.getEntity().equals("penetration")) {
                    where.append(" AND centerfiredata.penetrationId=").append(searchParamView.getValue().getId());
                }
                if (searchParamView.getEntity().equals("exit_hole")) {
                    where.append(" AND centerfiredata.exitHoleId=").append(searchParamView.getValue().getId());
                }
                if (searchParamView.getEntity().equals("hair_at_impact")) {
                    where.append(" AND centerfiredata.hairAtImpactId=").append(searchParamView.getValue().getId());
                }
            }
        }
        // DISTINCT collapses duplicates from the joins only when all selected columns agree. A
        // round with two ballistic rows that differ in gee or v0 yields two result rows.
        final String sql = "SELECT DISTINCT round.id, round.name, round.caliberId, data.gee, data.v0, round.bulletId, round.sort FROM ruagcoreround round INNER JOIN ruagcoreroundballisticdata data ON round.id=data.roundId INNER JOIN ruagcoreroundhuntingcenterfiredata centerfiredata ON round.id=centerfiredata.roundId WHERE round.deleted=0" + where + " ORDER BY round.name";

        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);

        final LinkedList<ShowResultData> showResultDataList = new LinkedList<ShowResultData>();

        if (cursor!=null) {
            // Cleared only when a cursor exists, so a null cursor leaves the previous ids in
            // place.
            foundRifleRoundIdList.clear();
            if (cursor.moveToFirst()) {
                do {
                    ShowResultData showResultData = new ShowResultData();
                    showResultData.setRoundId(cursor.getInt(cursor.getColumnIndex("id")));
                    showResultData.setName(cursor.getString(cursor.getColumnIndex("name")));
                    // gee and v0 are read as ints from the ballistic row that belongs to this
                    // result row.
                    showResultData.setGee(cursor.getInt(cursor.getColumnIndex("gee")));
                    showResultData.setV0(cursor.getInt(cursor.getColumnIndex("v0")));
                    showResultData.setTypeId(2);
                    // Fetches ability text for each row in the current language. -1 stands for no
                    // chosen target, and the flag set next records whether one was chosen.
                    final FormVarsManager.TargetAbility targetAbility = formVarsManager.getAbilitiesText(showResultData.getRoundId(), selectedHuntingTarget, databaseHelper.getLanguageId());
                    showResultData.setSelectedAbility(selectedHuntingTarget != -1);
                    showResultData.setTargetAbility(targetAbility);
                    showResultDataList.add(showResultData);
                    // The contains check keeps ids unique when a round appears in several joined
                    // rows.
                    if (!foundRifleRoundIdList.contains(showResultData.getRoundId())){
                        foundRifleRoundIdList.add(showResultData.getRoundId());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Only a positive target id triggers the sort, which replaces the name order from SQL with
        // ShowResultData's natural ordering.
        if (selectedHuntingTarget>0){
            Collections.sort(showResultDataList);
        }
        return showResultDataList;
    }

    /**
     * Shot counterpart of the rifle search. It reads the "shotMode" filters, requires a shotshell
     * data row, and keeps only rounds with bulletId 0; the caliber, distance and target clauses
     * match the rifle ones.
     */
    public LinkedList<ShowResultData> getShotShowResultData() throws SQLException {

        List<SearchParamView> searchParamViewList = filterStore.getFilter("shotMode");
        selectedHuntingTarget = -1;

        final StringBuilder where = new StringBuilder();
        for (SearchParamView searchParamView : searchParamViewList) {
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportCaliberView) {
                where.append(" AND round.caliberId=").append(searchParamView.getValue().getId());
            }
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportShootDistanceView) {
                where.append(" AND round.id in (SELECT roundId from ruagcoreroundhuntingtargetabilities where deleted=0 AND distance>").append(searchParamView.getValue().getValue()).append(" )");
            }
            if (searchParamView.getSearchParamViewType() instanceof HuntingTargetView) {
                where.append(" AND round.id in (SELECT roundId from ruagcoreroundhuntingtargetabilities where deleted=0 AND huntingTargetId=").append(searchParamView.getValue().getId()).append(" )");
                selectedHuntingTarget = searchParamView.getValue().getId();
            }
            // Case material is compared with the shotshell row's caseMaterialId, using the filter
            // value's id.
            if ( searchParamView.getSearchParamViewType() instanceof CaseMaterialTextView ) {
                where.append(" AND shotshelldata.caseMaterialId=").append(searchParamView.getValue().getId());
            }
            // The lead filter compares the value's id, while the boolean filters below compare the
            // value's own value.
            if ( (searchParamView.getSearchParamViewType() instanceof GenericBasicParamNameView) && searchParamView.getEntity().equals("lead")) {
                where.append(" AND shotshelldata.lead=").append(searchParamView.getValue().getId());
            }
            // Two boolean entities map to shotshell columns; any other entity under this view adds
            // no clause.
            if ( searchParamView.getSearchParamViewType() instanceof BooleanBasicParamNameView  ) {
                if (searchParamView.getEntity().equals("excelent_dispersion")) {
                    where.append(" AND shotshelldata.excelentDispersion=").append(searchParamView.getValue().getValue());
                }
                if (searchParamView.getEntity().equals("high_velocity")) {
                    where.append(" AND shotshelldata.highVelocity=").append(searchParamView.getValue().getValue());
                }
            }
        }
        // Muzzle velocity is selected here and stored as v0 on the result, so rifle and shot rows
        // expose speed through the same field.
        final String sql = "SELECT DISTINCT round.id, round.name, round.caliberId, shotshelldata.shotWeight, shotshelldata.muzzleVelocity FROM ruagcoreround round INNER JOIN ruagcoreroundhuntingshotshelldata shotshelldata ON round.id=shotshelldata.roundId WHERE round.deleted=0 and round.bulletId = 0" + where + " ORDER BY round.name";

        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);

        final LinkedList<ShowResultData> showResultDataList = new LinkedList<ShowResultData>();

        if (cursor!=null) {
            // Cleared only when a cursor exists, as in the rifle search.
            foundShotRoundIdList.clear();
            if (cursor.moveToFirst()) {
                do {
                    ShowResultData showResultData = new ShowResultData();
                    showResultData.setRoundId(cursor.getInt(cursor.getColumnIndex("id")));
                    showResultData.setName(cursor.getString(cursor.getColumnIndex("name")));
                    // Shot weight is read as a double; the rifle search sets no shot weight.
                    showResultData.setShotWeight(cursor.getDouble(cursor.getColumnIndex("shotWeight")));
                    showResultData.setV0(cursor.getInt(cursor.getColumnIndex("muzzleVelocity")));
                    showResultData.setTypeId(2);
                    final FormVarsManager.TargetAbility targetAbility = formVarsManager.getAbilitiesText(showResultData.getRoundId(), selectedHuntingTarget, databaseHelper.getLanguageId());
                    showResultData.setSelectedAbility(selectedHuntingTarget != -1);
                    showResultData.setTargetAbility(targetAbility);
                    showResultDataList.add(showResultData);
                    if (!foundShotRoundIdList.contains(showResultData.getRoundId())){
                        foundShotRoundIdList.add(showResultData.getRoundId());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // The same positive-target rule as the rifle search decides whether the name order is
        // replaced.
        if (selectedHuntingTarget>0){
            Collections.sort(showResultDataList);
        }
        return showResultDataList;
    }

    /**
     * Turns each space-separated word into a prefix term for the full-text MATCH: "ten mag"
     * becomes "ten* mag*". Null or empty input is returned unchanged.
     */
    private String appendWildcard(String query) {
        if(!TextUtils.isEmpty(query)) {
            StringBuilder sb = new StringBuilder();
            String[] split = TextUtils.split(query, " ");
            for (String key : split) {
                sb.append(key).append("*").append(" ");
            }
            // trim removes the space that follows the last term.
            query = sb.toString().trim();
        }
        return query;
    }

    /**
     * module "rifleMode" keeps rounds with bulletId > 0 and "shotMode" keeps bulletId = 0. A null
     * or other module adds no filter. caliberId -1 means any caliber.
     */
    public LinkedList<ShowResultData> getSearchedShowResultData(final String module, final CharSequence constraint, final int caliberId) throws SQLException {

		String sql = "";
		Cursor cursor;
		String whereModule = "";
		String whereCaliber = "";

		if (module!=null) {
			if (module.equals("rifleMode")) {
				whereModule = " AND bulletId > 0 ";
			} else if (module.equals("shotMode")) {
				whereModule = " AND bulletId = 0 ";
			}
		}

		// A caliber id of -1 leaves out the caliber clause entirely.
		if (caliberId!=-1) {
			whereCaliber = " AND caliberId = "+caliberId;
		}

        // With no search text, every live round matching the module and caliber clauses is listed
        // straight from the round table, ordered by name.
        if (constraint == null || constraint.length() == 0) {
			sql = "SELECT DISTINCT round.id, round.name, round.bulletId, round.caliberId FROM ruagcoreround round WHERE round.deleted=0 "+whereModule+whereCaliber+" ORDER BY round.name";

			cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);

			// The generated SQL is logged at warning level on both branches.
			Log.w(TAG, sql);
        } else {
            // the search text is bound as a parameter of the full-text MATCH
            sql = "SELECT "+
				DatabaseHelperWrapper.KEY_ID+","+
				DatabaseHelperWrapper.KEY_NAME+","+
				DatabaseHelperWrapper.KEY_SEARCH+","+
				DatabaseHelperWrapper.KEY_BULLET_ID+","+
				DatabaseHelperWrapper.KEY_CALIBER_ID+
				" from "+DatabaseHelperWrapper.FTS_VIRTUAL_TABLE+
				" where "+ DatabaseHelperWrapper.KEY_SEARCH+" MATCH ? "+whereModule+whereCaliber+";";

            Log.w(TAG, sql);

			// The wildcard form of the text is what gets matched, so each typed word also finds
			// longer words that start with it.
			cursor = databaseHelper.getReadableDatabase().rawQuery(sql, new String[] { appendWildcard(constraint.toString()) });
        }
		if (cursor!=null) {
			cursor.moveToFirst();
		}

		LinkedList<ShowResultData> showResultDataList = new LinkedList<ShowResultData>();

		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				do {
					ShowResultData showResultData = new ShowResultData();
					showResultData.setRoundId(cursor.getInt(cursor.getColumnIndex("id")));
					showResultData.setName(cursor.getString(cursor.getColumnIndex("name")));
					showResultData.setTypeId(2);
					// No target applies to a free search: -1 is passed and the selection flag is
					// set to false, so every row gets its general ability text.
					FormVarsManager.TargetAbility targetAbility = formVarsManager.getAbilitiesText(showResultData.getRoundId(), -1, databaseHelper.getLanguageId());
					showResultData.setSelectedAbility(false);
					showResultData.setTargetAbility(targetAbility);
					showResultDataList.add(showResultData);
				} while (cursor.moveToNext());
			}
			// The cursor is closed after mapping; the returned list holds no reference to it.
			cursor.close();
		}
		return showResultDataList;
	}

	/**
	 * Works in two queries. The first gathers the ids of rounds with a live ability entry for the
	 * target; the second keeps the live rounds of the requested type among them. Example: ability
	 * rows for rounds 4, 7 and 9 give "4,7,9", and in "rifleMode" only those with typeId 1 come
	 * back. roundMode must be non-null, because equals is called on it.
	 */
	public ArrayList<Integer> getRoundsForHuntingTargetId(String roundMode, Integer huntingTargetId) {
		final String sql1 = "select distinct roundId from ruagcoreroundhuntingtargetabilities where huntingTargetId = "+huntingTargetId+" and deleted = 0";
		final ArrayList<Integer> roundIdList = new ArrayList<Integer>();
		GenericRawResults<String[]> results = roundDao.queryRaw(sql1);
		StringBuilder roundIds = new StringBuilder();
		for (String[] resultArray : results) {
			// Only the first column is read, which is the roundId the first query selects.
			roundIds.append(resultArray[0]).append(",");
		}
		// Drops the trailing comma, so "4,7,9," becomes "4,7,9".
		if (roundIds.length()>0) {
			roundIds.setLength(roundIds.length() - 1);
		}
		final String sql2;
		// Each type accepts two mode names (typeId 1 for rifle, 2 for shot); any other string
		// keeps live rounds of every type.
		if (roundMode.equals("rifleMode") || roundMode.equals("modeRifleFilter")) {
			sql2 = "select id from ruagcoreround where typeId = 1 and deleted = 0 and id in ("+roundIds+")";
		} else if (roundMode.equals("shotMode") || roundMode.equals("modeShotFilter")) {
			sql2 = "select id from ruagcoreround where typeId = 2 and deleted = 0 and id in ("+roundIds+")";
		} else {
			sql2 = "select id from ruagcoreround where deleted = 0 and id in ("+roundIds+")";
		}
		results = roundDao.queryRaw(sql2);
		for (String[] resultArray : results) {
			// The raw results arrive as strings and are parsed back into ints.
			roundIdList.add(Integer.parseInt(resultArray[0]));
		}
		return roundIdList;
	}

	/**
	 * Lists live rounds of one caliber in a single query, using the same mode-to-typeId mapping.
	 * roundMode must be non-null.
	 */
	public ArrayList<Integer> getRoundsForCaliberId(String roundMode, Integer caliberId) {
		final ArrayList<Integer> roundIdList = new ArrayList<Integer>();
		final GenericRawResults<String[]> results;
		if (roundMode.equals("rifleMode") || roundMode.equals("modeRifleFilter")) {
			results = roundDao.queryRaw("select id from ruagcoreround where typeId = 1 and deleted = 0 and caliberId="+caliberId);
		} else if (roundMode.equals("shotMode") || roundMode.equals("modeShotFilter")) {
			results = roundDao.queryRaw("select id from ruagcoreround where typeId = 2 and deleted = 0 and caliberId="+caliberId);
		} else {
			results = roundDao.queryRaw("select id from ruagcoreround where deleted = 0 and caliberId="+caliberId);
		}
		// Each row's first column is the round id, parsed from its string form.
		for (String[] res : results) {
			roundIdList.add(Integer.parseInt(res[0]));
		}
		return roundIdList;
	}
}
