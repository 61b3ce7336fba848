/*
 * Shows the detail page for one hunting round: onViewCreated loads the round by the id in a
 * ShowResultData, then its caliber, bullet, shotshell, centerfire and ballistic rows and their
 * texts in the current language through ORMLite DAOs, and writes them into views of one inflated
 * layout. The ShowResultData and a mode string travel in the arguments Bundle set by the
 * constructors and read back in onCreate; when no data was passed, onViewCreated takes it from the
 * injected FilterStore. The mode "shotMode" switches the page to a shotshell layout, hiding the
 * ballistic and caliber sections and showing the cartridge construction; any other mode shows the
 * caliber description. Pictures are fetched from the server through one shared ImageDownloader,
 * and HTML texts are rendered with the inner ListTagHandler, which turns list items into bulleted
 * or numbered lines.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreBulletText;
import de.solrovik.rws.app.store.model.RuagCoreBulletTypeText;
import de.solrovik.rws.app.store.model.RuagCoreBullets;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;
import de.solrovik.rws.app.store.model.RuagCoreCaliberText;
import de.solrovik.rws.app.store.model.RuagCoreCaseMaterialText;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundBallisticData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingCenterfireData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingShotshellData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;
import de.solrovik.rws.app.store.model.RuagCoreRoundText;
import de.solrovik.rws.app.store.model.RuagCoreWadText;

import java.sql.SQLException;
import java.util.List;

import org.xml.sax.XMLReader;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ProduktAdvisorDetailFragment extends RoboFragment {
    /**
     * Log tag for the SQLExceptions caught around query builder calls in onViewCreated.
     */
    private static final String TAG = ProduktAdvisorDetailFragment.class.getName();
    /**
     * Summary of the selected round; its round id drives every database query, and its name and
     * ability fill the header directly. It is null after the mode-only constructor until
     * onViewCreated fills it from filterStore.
     */
    private ShowResultData showResultData;
    /**
     * Must be set through one of the mode constructors, because onViewCreated calls mode.equals
     * without a null check. The constructors keep it, and the result, in the arguments for a
     * fragment the system recreates.
     */
    private String mode;

    /**
     * The views below are bound by RoboGuice from fragment_rifle_details once the layout exists;
     * each is filled from one column in onViewCreated and keeps its layout text when the row is
     * missing or the value is skipped.
     */
    @InjectView(R.id.ausschuss)
    TextView ausschuss;

    @InjectView(R.id.brassHeight)
    TextView brassHeight;

    @InjectView(R.id.wildbeschrottung)
    TextView wildbeschrottung;

    @InjectView(R.id.roundItemNumber)
    TextView roundItemNumber;

    @InjectView(R.id.roundAssembly)
    TextView roundAssembly;

    @InjectView(R.id.shotSize)
    TextView shotSize;

    @InjectView(R.id.shotWeight)
    TextView shotWeight;

    @InjectView(R.id.shotNumber)
    TextView shotNumber;

    @InjectView(R.id.patrone_kaliber_description)
    TextView descriptionPatroneKaliber;

    @InjectView(R.id.stoppwirkung)
    TextView stoppwirkung;

    @InjectView(R.id.description_geschoss)
    TextView descriptionGeschoss;

    @InjectView(R.id.roundName)
    TextView roundName;

    @InjectView(R.id.muzzleVelocity)
    TextView muzzleVelocity;

    @InjectView(R.id.roundCaliber)
    TextView roundCaliber;

    @InjectView(R.id.geschossgewicht)
    TextView geschossgewicht;

    @InjectView(R.id.laufLaenge)
    TextView laufLaenge;

    @InjectView(R.id.roundGeschossLabel)
    TextView roundGeschossLabel;

    @InjectView(R.id.roundImage)
    ImageView roundImage;

    @InjectView(R.id.roundImage2)
    ImageView roundImage2;

    @InjectView(R.id.roundGeschoss)
    TextView roundGeschoss;

    @InjectView(R.id.bcWert)
    TextView bcWert;

    @InjectView(R.id.v0)
    TextView v0;

    @InjectView(R.id.v50)
    TextView v50;

    @InjectView(R.id.v100)
    TextView v100;

    @InjectView(R.id.v150)
    TextView v150;

    @InjectView(R.id.v200)
    TextView v200;

    @InjectView(R.id.v250)
    TextView v250;

    @InjectView(R.id.v300)
    TextView v300;

    @InjectView(R.id.e0)
    TextView e0;

    @InjectView(R.id.e50)
    TextView e50;

    @InjectView(R.id.e100)
    TextView e100;

    @InjectView(R.id.e150)
    TextView e150;

    @InjectView(R.id.e200)
    TextView e200;

    @InjectView(R.id.e250)
    TextView e250;

    @InjectView(R.id.e300)
    TextView e300;

    /**
     * Gets the point-blank distance with an "m" appended and no space, while the pb columns next
     * to it show bare numbers.
     */
    @InjectView(R.id.point_blank_shot)
    TextView pointBlankShot;

    @InjectView(R.id.pb50)
    TextView pb50;

    @InjectView(R.id.pb100)
    TextView pb100;

    @InjectView(R.id.pb150)
    TextView pb150;

    @InjectView(R.id.pb200)
    TextView pb200;

    @InjectView(R.id.pb250)
    TextView pb250;

    @InjectView(R.id.pb300)
    TextView pb300;

    /**
     * Header cell: the label_gee string, a space, then the gee value; the gee50 to gee300 cells
     * show bare numbers.
     */
    @InjectView(R.id.gee)
    TextView gee;

    @InjectView(R.id.gee50)
    TextView gee50;

    @InjectView(R.id.gee100)
    TextView gee100;

    @InjectView(R.id.gee150)
    TextView gee150;

    @InjectView(R.id.gee200)
    TextView gee200;

    @InjectView(R.id.gee250)
    TextView gee250;

    @InjectView(R.id.gee300)
    TextView gee300;

    /**
     * This layout and ballisticDataLayout are hidden in shotMode.
     */
    @InjectView(R.id.bottom_image_list)
    LinearLayout bottomImageList;

    @InjectView(R.id.ballisticDataLayout)
    LinearLayout ballisticDataLayout;

    @InjectView(R.id.shortDescriptionShot)
    LinearLayout shortDescriptionShot;

    @InjectView(R.id.shortDescriptionRifle)
    LinearLayout shortDescriptionRifle;

    @InjectView(R.id.caliberDescriptionLayout)
    LinearLayout caliberDescriptionLayout;

    @InjectView(R.id.constructionOfcartridge)
    LinearLayout constructionOfcartridge;

    /**
     * Filled from showResultData, not from the database.
     */
    @InjectView(R.id.roundAbilities)
    TextView roundAbilities;

    @InjectView(R.id.schnitthaar)
    TextView schnitthaar;

    @InjectView(R.id.tiefenwirkung)
    TextView tiefenwirkung;

    @InjectView(R.id.rueckstoss)
    TextView rueckstoss;

    @InjectView(R.id.contentPack)
    TextView contentPack;

    @InjectView(R.id.wadText)
    TextView wadText;

    @InjectView(R.id.bulletImage1)
    ImageView bulletImage1;

    @InjectView(R.id.bulletImage2)
    ImageView bulletImage2;

    @InjectView(R.id.bulletImage3)
    ImageView bulletImage3;

    @InjectView(R.id.patronenVerpackung)
    ImageView patronenVerpackung;

    @InjectView(R.id.constructionOfcartridgeImage)
    ImageView constructionOfcartridgeImage;

    /**
     * RuntimeExceptionDao wraps SQLException in a runtime exception for its own methods such as
     * queryForId and queryForEq, but queryBuilder().query() still throws the checked SQLException,
     * which is why builder queries below sit in try blocks.
     */
    @Inject
    RuntimeExceptionDao<RuagCoreRoundText, Integer> roundTextDao;

    @Inject
    RuntimeExceptionDao<RuagCoreCaliberText, Integer> caliberTextDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRound, Integer> ruagCoreRoundDao;

    @Inject
    RuntimeExceptionDao<RuagCoreCaliber, Integer> ruagCoreCaliberDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRoundBallisticData, Integer> ruagCoreRoundBallisticDataDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRoundHuntingCenterfireData, Integer> ruagCoreRoundHuntingCenterfireDataDao;

    @Inject
    RuntimeExceptionDao<RuagCoreWadText, Integer> wadTextDao;


    @Inject
    RuntimeExceptionDao<RuagCoreRoundHuntingShotshellData, Integer> ruagCoreRoundHuntingShotshellDataDao;

    @Inject
    RuntimeExceptionDao<RuagCoreCaseMaterialText, Integer> ruagCoreCaseMaterialTextDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRoundHuntingTargetAbilities, Integer> roundHuntingTargetAbilitiesDao;

    @Inject
    RuntimeExceptionDao<RuagCoreBullets, Integer> bulletsDao;

    @Inject
    RuntimeExceptionDao<RuagCoreBulletTypeText, Integer> bulletTypeTextDao;

    @Inject
    RuntimeExceptionDao<RuagCoreRoundBallisticData, Integer> roundBallisticDataDao;

    /**
     * Source of the ShowResultData when none came in through the arguments.
     */
    @Inject
    FilterStore filterStore;

    /**
     * One instance serves every picture on the page; its mode is set before each download.
     */
    @Inject
    ImageDownloader imageDownloader;

    /**
     * Supplies the language id for every text query and a generic DAO for the bullet text table.
     */
    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Needed by the framework to recreate the fragment; the fields are then restored from the
     * saved arguments in onCreate.
     */
    public ProduktAdvisorDetailFragment() {
    }

    /**
     * Passes null data, so onViewCreated falls back to filterStore for the round to show.
     */
    public ProduktAdvisorDetailFragment(String mode) {
        this(null, mode);
    }

    /**
     * Keeps both values in fields for immediate use and in the arguments Bundle so a recreated
     * instance gets them back; the result object goes in with putSerializable.
     */
    public ProduktAdvisorDetailFragment(ShowResultData showResultData, String mode) {
        this.showResultData = showResultData;
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putSerializable("showResultData", showResultData);
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-arg constructor ran without setArguments; the fields
        // then stay null.
        if (getArguments() != null) {
            showResultData = (ShowResultData) getArguments().getSerializable("showResultData");
            mode = getArguments().getString("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_rifle_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must come first, because RoboFragment fills the @InjectView fields there
        // and every setText below relies on them.
        super.onViewCreated(view, savedInstanceState);
        // Covers the mode-only constructor, whose arguments hold null data.
        if (showResultData == null) {
            showResultData = filterStore.getShowResultData();
        }
        // The round is loaded first; every later query keys on its id, caliber id or bullet id.
        final RuagCoreRound ruagCoreRound = ruagCoreRoundDao.queryForId(showResultData.getRoundId());
        RuagCoreCaliber ruagCoreCaliber = ruagCoreCaliberDao.queryForId(ruagCoreRound.getCaliberId());

        // May be null; the bullet type lookup and the weight text are both guarded against that.
        RuagCoreBullets ruagCoreBullets = bulletsDao.queryForId(ruagCoreRound.getBulletId());
        RuagCoreRoundHuntingShotshellData ruagCoreRoundHuntingShotshellData = null;
        try {
            // Only the first matching shotshell row is used; with no rows or an SQLException the
            // value stays null, which skips the case material lookup and the whole shotshell
            // section further down.
            List<RuagCoreRoundHuntingShotshellData> ruagCoreRoundHuntingShotshellDataList = ruagCoreRoundHuntingShotshellDataDao.queryBuilder().where().eq("roundId", ruagCoreRound.getId()).query();
            if (ruagCoreRoundHuntingShotshellDataList != null && ruagCoreRoundHuntingShotshellDataList.size() > 0) {
                ruagCoreRoundHuntingShotshellData = ruagCoreRoundHuntingShotshellDataList.get(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        RuagCoreBulletTypeText ruagCoreBulletTypeText = null;
        if (ruagCoreBullets != null) {
            try {
                // Looks up the bullet type name in the current language, ignoring rows marked
                // deleted, and keeps the first match.
                List<RuagCoreBulletTypeText> ruagCoreBulletTypeTextList = bulletTypeTextDao.queryBuilder().
                        where().
                        eq("languageId", databaseHelper.getLanguageId()).and().
                        eq("deleted", false).and().
                        eq("bulletTypeId", ruagCoreBullets.getBulletTypeId()).
                        query();
                if (ruagCoreBulletTypeTextList != null && ruagCoreBulletTypeTextList.size() > 0) {
                    ruagCoreBulletTypeText = ruagCoreBulletTypeTextList.get(0);
                }
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Builds the round picture URL from round id and type id; for round 12 and type 2 the path
        // is server URL plus "/round_picture/12/2".
        ImageUrl roundImageUrl = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" + this.showResultData.getRoundId() + "/" + this.showResultData.getTypeId(), ImageUrl.TYPE_ROUND, this.showResultData.getRoundId(), this.showResultData.getTypeId());
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(roundImageUrl, roundImage);

        // roundImage2 and bulletImage1 load the same first bullet picture.
        ImageUrl roundImage2Url = new ImageUrl(StaticValues.getServerUrl() + "/bullet_picture/" + ruagCoreRound.getBulletId() + "/1", ImageUrl.TYPE_BULLET, ruagCoreRound.getBulletId(), 1);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(roundImage2Url, roundImage2);

        ImageUrl bulletImageUrl1 = new ImageUrl(StaticValues.getServerUrl() + "/bullet_picture/" + ruagCoreRound.getBulletId() + "/1", ImageUrl.TYPE_BULLET, ruagCoreRound.getBulletId(), 1);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(bulletImageUrl1, bulletImage1);

        ImageUrl bulletImageUrl2 = new ImageUrl(StaticValues.getServerUrl() + "/bullet_picture/" + ruagCoreRound.getBulletId() + "/2", ImageUrl.TYPE_BULLET, ruagCoreRound.getBulletId(), 2);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(bulletImageUrl2, bulletImage2);

        ImageUrl bulletImageUrl3 = new ImageUrl(StaticValues.getServerUrl() + "/bullet_picture/" + ruagCoreRound.getBulletId() + "/3", ImageUrl.TYPE_BULLET, ruagCoreRound.getBulletId(), 3);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(bulletImageUrl3, bulletImage3);


        roundName.setText(this.showResultData.getName());
        roundAbilities.setText(this.showResultData.getAbility());

        roundItemNumber.setText(ruagCoreRound.getItemNumber());
        roundCaliber.setText(ruagCoreCaliber.getName());
        // The bullet type name is written first so that, in shotMode, the case material name below
        // can overwrite it; if no case material text is found the bullet type name stays under the
        // new label.
        if (ruagCoreBulletTypeText != null) {
            roundGeschoss.setText(ruagCoreBulletTypeText.getName());
        }

        // In shotMode the same field shows the case material of the shell, so its label is changed
        // to match.
        if (mode.equals("shotMode")) {
            roundGeschossLabel.setText(getString(R.string.searchparam_case_material) + ":");
            if (ruagCoreRoundHuntingShotshellData != null) {
                try {
                    List<RuagCoreCaseMaterialText> caseMaterialTexts = ruagCoreCaseMaterialTextDao.queryBuilder().where().eq("languageId", databaseHelper.getLanguageId()).and().eq("caseMaterialId", ruagCoreRoundHuntingShotshellData.getCaseMaterialId()).query();
                    if (caseMaterialTexts != null && caseMaterialTexts.size() > 0) {
                        roundGeschoss.setText(caseMaterialTexts.get(0).getName());
                    }
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        // Picture 3 of the round is shown as the packaging image in both modes.
        ImageUrl packagingImageUrl = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" + this.showResultData.getRoundId() + "/3", ImageUrl.TYPE_ROUND, this.showResultData.getRoundId(), 3);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(packagingImageUrl, patronenVerpackung);

        // Shotshell layout: ballistics, the bottom bullet pictures and the caliber texts are
        // hidden, and the construction section and shot description are shown.
        if (mode.equals("shotMode")) {
            bottomImageList.setVisibility(View.GONE);
            ballisticDataLayout.setVisibility(View.GONE);
            constructionOfcartridge.setVisibility(View.VISIBLE);
            shortDescriptionRifle.setVisibility(View.GONE);
            caliberDescriptionLayout.setVisibility(View.GONE);
            shortDescriptionShot.setVisibility(View.VISIBLE);

            // Picture 4 of the round shows the cartridge construction and is only downloaded in
            // shotMode.
            ImageUrl constructionImageUrl = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" + this.showResultData.getRoundId() + "/4", ImageUrl.TYPE_ROUND, this.showResultData.getRoundId(), 4);
            imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
            imageDownloader.download(constructionImageUrl, constructionOfcartridgeImage);

            List<RuagCoreRoundText> ruagCoreRoundTextList = null;

            try {
                ruagCoreRoundTextList = roundTextDao.queryBuilder().where().eq("languageId", databaseHelper.getLanguageId()).and().eq("deleted", false).and().eq("roundId", ruagCoreRound.getId()).query();
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (ruagCoreRoundTextList != null && ruagCoreRoundTextList.size() > 0) {
                RuagCoreRoundText ruagCoreRoundText = ruagCoreRoundTextList.get(0);
                // The Java literal "\\\\n" is the regex \\n, which matches a backslash followed by
                // n stored as two characters in the text; in the assembly text each such pair is
                // removed, while the description below turns it into a line break, so "a\nb"
                // becomes "ab" here and "a<br />b" there.
                roundAssembly.setText(Html.fromHtml(ruagCoreRoundText.getAssembly().replaceAll("\\\\n", ""),
                                null, new ListTagHandler()

                        )
                );
                descriptionPatroneKaliber.setText(Html.fromHtml(ruagCoreRoundText.getDescription().replaceAll("\\\\n", "<br />"),
                        null, new ListTagHandler()));
            }

        } else {

            // Outside shotMode the description view shows the caliber text instead of the round
            // text.
            List<RuagCoreCaliberText> ruagCoreCaliberTextList = null;
            try {
                ruagCoreCaliberTextList = caliberTextDao.queryBuilder().where().eq("languageId", databaseHelper.getLanguageId()).and().eq("deleted", false).and().eq("caliberId", ruagCoreRound.getCaliberId()).query();
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            if (ruagCoreCaliberTextList != null && ruagCoreCaliberTextList.size() > 0) {
                RuagCoreCaliberText ruagCoreCaliberText = ruagCoreCaliberTextList.get(0);
                descriptionPatroneKaliber.setText(Html.fromHtml(ruagCoreCaliberText.getDescription().replaceAll("\\\\n", "<br />"),
                        null, new ListTagHandler()));
            }

        }


        // Centerfire attributes come as ids; queryForEq throws a runtime exception on SQL failure
        // instead of the checked one, so there is no try block here.
        List<RuagCoreRoundHuntingCenterfireData> ruagCoreRoundHuntingCenterfireDataList =
                ruagCoreRoundHuntingCenterfireDataDao.queryForEq("roundId", ruagCoreRound.getId());
        if (ruagCoreRoundHuntingCenterfireDataList != null && ruagCoreRoundHuntingCenterfireDataList.size() > 0) {
            RuagCoreRoundHuntingCenterfireData ruagCoreRoundHuntingCenterfireData = ruagCoreRoundHuntingCenterfireDataList.get(0);
            Integer protectionOfVensionId = ruagCoreRoundHuntingCenterfireData.getProtectionOfVensionId();
            // A negative id leaves the view unchanged; other ids are turned into display names by
            // Filter.getName with the list for that attribute.
            if (protectionOfVensionId >= 0) {
                wildbeschrottung.setText(Filter.getName(Filter.getFilter1(getResources()), protectionOfVensionId));
            }
            Integer shockEffectId = ruagCoreRoundHuntingCenterfireData.getShockEffectId();
            if (shockEffectId >= 0) {
                stoppwirkung.setText(Filter.getName(Filter.getFilter2(getResources()), shockEffectId));
            }
            Integer recoilId = ruagCoreRoundHuntingCenterfireData.getRecoilId();
            if (recoilId >= 0) {
                rueckstoss.setText(Filter.getName(Filter.getFilter3(getResources()), recoilId));
            }
            Integer penetrationId = ruagCoreRoundHuntingCenterfireData.getPenetrationId();
            if (penetrationId >= 0) {
                tiefenwirkung.setText(Filter.getName(Filter.getFilter4(getResources()), penetrationId));
            }
            Integer exitHoleId = ruagCoreRoundHuntingCenterfireData.getExitHoleId();
            if (exitHoleId >= 0) {
                ausschuss.setText(Filter.getName(Filter.getFilter5(getResources()), exitHoleId));
            }
            Integer hairAtImpactId = ruagCoreRoundHuntingCenterfireData.getHairAtImpactId();
            if (hairAtImpactId >= 0) {
                schnitthaar.setText(Filter.getName(Filter.getFilter7(getResources()), hairAtImpactId));
            }
        }

        // Shows the bullet weight in grams and in grains, joined with their units.
        if (ruagCoreBullets != null) {
            geschossgewicht.setText(ruagCoreBullets.getWeightGram() + " g / " +
                    ruagCoreBullets.getWeightGain() + " gr");
        }

        // Shotshell values of zero, or an empty shot number, leave their views unchanged.
        if (ruagCoreRoundHuntingShotshellData != null) {
            if (ruagCoreRoundHuntingShotshellData.getShotSize() > 0) {
                shotSize.setText(ruagCoreRoundHuntingShotshellData.getShotSize() + " mm");
            }
            if (ruagCoreRoundHuntingShotshellData.getShotNumber().length() > 0) {
                shotNumber.setText(String.valueOf(ruagCoreRoundHuntingShotshellData.getShotNumber()));
            }
            if (ruagCoreRoundHuntingShotshellData.getBrassHeight() > 0) {
                brassHeight.setText(ruagCoreRoundHuntingShotshellData.getBrassHeight() + " mm");
            }
            try {
                List<RuagCoreWadText> ruagCoreWadTextList = wadTextDao.queryBuilder().
                        where().eq("languageId", databaseHelper.getLanguageId()).and().eq("deleted", false).and().
                        eq("wadId", ruagCoreRoundHuntingShotshellData.getWadId()).query();
                if (ruagCoreWadTextList != null && ruagCoreWadTextList.size() > 0) {
                    wadText.setText(ruagCoreWadTextList.get(0).getName());
                }
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (ruagCoreRoundHuntingShotshellData.getMuzzleVelocity() > 0) {
                muzzleVelocity.setText(ruagCoreRoundHuntingShotshellData.getMuzzleVelocity() + " m/s");
            }
            if (ruagCoreRoundHuntingShotshellData.getShotWeight() > 0) {
                shotWeight.setText(ruagCoreRoundHuntingShotshellData.getShotWeight() + " g");
            }
            // Concatenating with an empty string turns the package content count into text; this
            // count is only shown when shotshell data exists.
            contentPack.setText("" + ruagCoreRound.getContentSinglePackage());
        }

        // Only the first ballistic row is used; its velocity, energy, point-blank and gee values
        // at 0 to 300 fill the table cells one to one.
        List<RuagCoreRoundBallisticData> ruagCoreRoundBallisticDataList = ruagCoreRoundBallisticDataDao.queryForEq("roundId", ruagCoreRound.getId());
        if (ruagCoreRoundBallisticDataList != null && ruagCoreRoundBallisticDataList.size() > 0) {
            RuagCoreRoundBallisticData ruagCoreRoundBallisticData = ruagCoreRoundBallisticDataList.get(0);
            laufLaenge.setText(String.valueOf(ruagCoreRoundBallisticData.getBarrelLength()));
            bcWert.setText(String.valueOf(ruagCoreRoundBallisticData.getBc()));
            v0.setText(String.valueOf(ruagCoreRoundBallisticData.getV0()));
            v50.setText(String.valueOf(ruagCoreRoundBallisticData.getV50()));
            v100.setText(String.valueOf(ruagCoreRoundBallisticData.getV100()));
            v150.setText(String.valueOf(ruagCoreRoundBallisticData.getV150()));
            v200.setText(String.valueOf(ruagCoreRoundBallisticData.getV200()));
            v250.setText(String.valueOf(ruagCoreRoundBallisticData.getV250()));
            v300.setText(String.valueOf(ruagCoreRoundBallisticData.getV300()));
            e0.setText(String.valueOf(ruagCoreRoundBallisticData.getE0()));
            e50.setText(String.valueOf(ruagCoreRoundBallisticData.getE50()));
            e100.setText(String.valueOf(ruagCoreRoundBallisticData.getE100()));
            e150.setText(String.valueOf(ruagCoreRoundBallisticData.getE150()));
            e200.setText(String.valueOf(ruagCoreRoundBallisticData.getE200()));
            e250.setText(String.valueOf(ruagCoreRoundBallisticData.getE250()));
            e300.setText(String.valueOf(ruagCoreRoundBallisticData.getE300()));
            pointBlankShot.setText(ruagCoreRoundBallisticData.getPointBlankShoot() + "m");
            pb50.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot50()));
            pb100.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot100()));
            pb150.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot150()));
            pb200.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot200()));
            pb250.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot250()));
            pb300.setText(String.valueOf(ruagCoreRoundBallisticData.getPointBlankShoot300()));

            gee.setText(getString(R.string.label_gee) + " " + ruagCoreRoundBallisticData.getGee());
            gee50.setText(String.valueOf(ruagCoreRoundBallisticData.getGee50()));
            gee100.setText(String.valueOf(ruagCoreRoundBallisticData.getGee100()));
            gee150.setText(String.valueOf(ruagCoreRoundBallisticData.getGee150()));
            gee200.setText(String.valueOf(ruagCoreRoundBallisticData.getGee200()));
            gee250.setText(String.valueOf(ruagCoreRoundBallisticData.getGee250()));
            gee300.setText(String.valueOf(ruagCoreRoundBallisticData.getGee300()));
        }

        // The bullet text table is reached through the helper's generic DAO rather than an
        // injected one.
        List<RuagCoreBulletText> ruagCoreBulletTextList = null;
        try {
            ruagCoreBulletTextList = databaseHelper.get(RuagCoreBulletText.class).queryBuilder().where().eq("languageId", databaseHelper.getLanguageId()).and().eq("deleted", false).and().eq("bulletId", ruagCoreRound.getBulletId()).query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        if (ruagCoreBulletTextList != null && ruagCoreBulletTextList.size() > 0) {
            RuagCoreBulletText ruagCoreBulletText = ruagCoreBulletTextList.get(0);
            // Rendered without ListTagHandler, so list tags in the bullet text don't get the
            // bullet or number lines this class adds.
            descriptionGeschoss.setText(Html.fromHtml(ruagCoreBulletText.getDescription().replaceAll("\\\\n", "<br />")));
        }
    }


    /**
     * Renders list items of ul/ol lists as bulleted or numbered lines.
     */
    public class ListTagHandler implements Html.TagHandler {

        /**
         * Toggles between an opening and a closing li, since handleTag ignores its opening flag.
         */
        boolean first = true;
        /**
         * Last list tag seen, "ul" or "ol"; it decides whether items get a bullet or a number.
         */
        String parent = null;
        /**
         * Next number for an ol item, starting at 1 and counted up once per numbered item.
         */
        int index = 1;

        /**
         * Html.fromHtml calls this for each opening and closing tag it doesn't handle itself. For
         * "<ol><li>A</li><li>B</li></ol>" the opening li appends a line break, a tab and "1. ",
         * the closing li appends a line break, and the next item gets "2. ", giving "\n\t1.
         * A\n\n\t2. B\n".
         */
        @Override
        public void handleTag(final boolean opening, final String tag,
                              final Editable output, final XMLReader xmlReader) {
            // Both the opening and the closing list tag set parent to the same value.
            if (tag.equals("ul")) {
                parent = "ul";
            } else if (tag.equals("ol")) {
                parent = "ol";
            }
            if (tag.equals("li")) {
                if (parent.equals("ul")) {
                    if (first) {
                        // Opening ul item: a line break, a tab and a bullet character before the
                        // item text.
                        output.append("\n\t\u2022");
                        first = false;
                    } else {
                        output.append("\n");
                        first = true;
                    }
                } else {
                    if (first) {
                        output.append("\n\t" + index + ". ");
                        first = false;
                        index++;
                    } else {
                        output.append("\n");
                        first = true;
                    }
                }
            }
        }
    }
}
