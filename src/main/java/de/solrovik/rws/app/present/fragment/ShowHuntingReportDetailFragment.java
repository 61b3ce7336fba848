/*
 * Shows one hunting report in detail: the hunter's names, the shot date and time, an avatar, the
 * round with its picture and satisfaction rating, and a pager of child pages built by
 * HuntingReportDetailAdapter. If the report did not come from the local store, onViewCreated first
 * writes the report and its object graph (hunter, target, ammunition, outside condition, injuries
 * info, wounds) to the local database through the injected DAOs. It then checks storage use
 * against the configured limit. When a connection is possible, it queues each target photo for
 * download and saves it. The options menu deletes the target and its photos, and the greeting
 * button sends a message through ConnectionService, whose reply comes back to the shared handler.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.viewpagerindicator.LinePageIndicator;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.RuagApplication;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.connect.request.Greetings;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;
import de.solrovik.rws.app.connect.response.ShowWeidmannsheil;
import de.solrovik.rws.app.present.activity.basic.RoboSherlockFragment;
import de.solrovik.rws.app.present.view.adapter.HuntingReportDetailAdapter;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.present.view.utils.StoreUtils;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadUtils;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.manager.FormVarsManager;
import de.solrovik.rws.app.store.model.Account;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.InjuriesInfo;
import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.OutsideCondition;
import de.solrovik.rws.app.store.model.Photo;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.UsedAmmunition;
import de.solrovik.rws.app.store.model.Wound;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout named in ContentView is the same one that onCreateView inflates itself.
 */
@ContentView(R.layout.fragment_hunting_report_detail)
public class ShowHuntingReportDetailFragment extends RoboSherlockFragment {

    private static final String TAG = ShowHuntingReportDetailFragment.class.getName();

    @InjectView(R.id.firstname)
    TextView firstname;

    @InjectView(R.id.datetime)
    TextView datetime;

    @InjectView(R.id.lastname)
    TextView lastname;

    @InjectView(R.id.nickname)
    TextView nickname;

    @InjectView(R.id.round)
    TextView round;

    @InjectView(R.id.photo)
    ImageView profilePhoto;

    @InjectView(R.id.roundImage)
    ImageView roundImage;

    @InjectView(R.id.indicator)
    LinePageIndicator linePageIndicator;

    @InjectView(R.id.pager)
    ViewPager viewPager;

    @InjectView(R.id.gruss)
    ImageButton gruss;

    @InjectView(R.id.munitionLayout)
    LinearLayout munitionLayout;

    @Inject
    SharedPreferences sharedPreferences;

    @InjectView(R.id.ratingBar)
    RatingBar ratingBar;

    /**
     * Index of the pager page shown first. The constructor sets it, and onViewCreated passes it to
     * both the pager and the line indicator.
     */
    private int page = 0;
    private HuntingReportDetailAdapter huntingReportDetailAdapter;
    /**
     * Supplies the report and the flag that tells whether it already came from the local store. It
     * is final, so only the constructor can set it.
     */
    private final ShowHuntingReportDetails showHuntingReportDetails;

    @Inject
    RuntimeExceptionDao<HuntingReportTarget, Integer> huntingReportTargetDao;
    @Inject
    RuntimeExceptionDao<UsedAmmunition, Integer> usedAmmunitionDao;
    @Inject
    RuntimeExceptionDao<OutsideCondition, Integer> outsideConditionDao;
    @Inject
    RuntimeExceptionDao<InjuriesInfo, Integer> injuriesInfoDao;
    @Inject
    RuntimeExceptionDao<NanoUser, Integer> nanoUserDao;
    @Inject
    RuntimeExceptionDao<Wound, Integer> woundDao;
    @Inject
    RuntimeExceptionDao<HuntingReport, Integer> huntingReportDao;
    @Inject
    RuntimeExceptionDao<RuagCoreRound, Integer> ruagCoreRoundDao;
    @Inject
    RuntimeExceptionDao<Photo, Integer> photoDao;
    @Inject
    ConnectionService connectionService;
    @Inject
    ImageDownloader imageDownloader;
    @Inject
    AccountManager accountManager;
    @Inject
    FormVarsManager formVarsManager;
    @Inject
    FilterStore filterStore;
    /**
     * Parses the target's shooting timestamp, whose zone part is a numeric offset such as +0200.
     * dateFormat and timeFormat below then render it in the device zone as "dd.MM.yy | HH:mm".
     */
    private final SimpleDateFormat shootingDatetimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * server replies are handled on that thread, where the Toast can be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 2016 is the request code the greeting submit passes to executeRequest, so only
                // that reply is handled here and other codes are ignored.
                case 2016:
                    // The reply is expected in the message bundle under "response". A missing
                    // reply is dropped without any message.
                    ShowWeidmannsheil showWeidmannsheil = (ShowWeidmannsheil) msg.getData().get("response");
                    if (showWeidmannsheil != null) {
                        // A reply with an error text is logged and shown to the user as a long
                        // toast. A successful reply is only logged.
                        if (showWeidmannsheil.getError() != null) {
                            Log.e(TAG, showWeidmannsheil.getError());
                            Toast.makeText(getActivity(), showWeidmannsheil.getError(), Toast.LENGTH_LONG).show();
                        } else {
                            Log.d(TAG, showWeidmannsheil.toString());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Instantiates a new Show hunting report detail fragment.
     *
     * @param showHuntingReportDetails the show hunting report details
     * @param page                     the actual page
     */
    public ShowHuntingReportDetailFragment(final ShowHuntingReportDetails showHuntingReportDetails, int page) {
        // These values are only read later, in onViewCreated and removeHuntingReport, so the
        // fragment needs no arguments bundle.
        this.showHuntingReportDetails = showHuntingReportDetails;
        this.page = page;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called, and the delete and report entries
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hunting_report_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The report, its target and its hunter are read once and shared by the store step, the
        // view binding and the click listeners below.
        final HuntingReport huntingReport = showHuntingReportDetails.getHuntingReport();
        final HuntingReportTarget huntingReportTarget = huntingReport.getHuntingReportTarget();
        final NanoUser nanoUser = huntingReport.getNanoUser();

        //Check if the hunting report is not a local storage
        if (!showHuntingReportDetails.isLocalStore()) {
            //Save hunting report to local store
            huntingReportDao.createOrUpdate(huntingReport);
            //Save hunter to local store
            nanoUserDao.createOrUpdate(nanoUser);
            //Save hunting target to local store
            Dao.CreateOrUpdateStatus status = huntingReportTargetDao.createOrUpdate(huntingReportTarget);
            // Logs how many rows the target save changed, so you can see whether a row was
            // inserted or updated.
            Log.d(TAG, String.valueOf(status.getNumLinesChanged()));
            //Get the used ammunition
            UsedAmmunition usedAmmunition = huntingReportTarget.getUsedAmmunition();
            if (usedAmmunition != null) {
                // The target is stored before its children. Each child gets its back reference set
                // before its own createOrUpdate, so the stored child row points to the target.
                usedAmmunition.setHuntingReportTarget(huntingReportTarget);
                //Save used ammunition to local store
                usedAmmunitionDao.createOrUpdate(usedAmmunition);
            }
            //Get the outside condition
            OutsideCondition outsideCondition = huntingReportTarget.getOutsideCondition();
            if (outsideCondition != null) {
                outsideCondition.setHuntingReportTarget(huntingReportTarget);
                //Save outside condition to local store
                outsideConditionDao.createOrUpdate(outsideCondition);
            }
            //Get the injuries info
            InjuriesInfo injuriesInfo = huntingReportTarget.getInjuriesInfo();
            if (injuriesInfo != null) {
                injuriesInfo.setHuntingReportTarget(huntingReportTarget);
                //Save injuries info to local store
                injuriesInfoDao.createOrUpdate(injuriesInfo);

                //Get the entry wound
                Wound entryWound = injuriesInfo.getEntryWound();
                if (entryWound != null) {
                    // Wounds hang off the injuries info, not the target, so they are saved only
                    // after the injuries info has been stored.
                    entryWound.setInjuriesInfo(injuriesInfo);
                    //Save entry wound to local store
                    woundDao.createOrUpdate(entryWound);
                }

                //Get the exit wound
                Wound exitWound = injuriesInfo.getExitWound();
                if (exitWound != null) {
                    exitWound.setInjuriesInfo(injuriesInfo);
                    //Save exit wound to local store
                    woundDao.createOrUpdate(exitWound);
                }

                // This check runs only for a freshly stored report that has injuries info. The
                // limit falls back to 300 when "limitSpaceMb" is unset. For example, a usage of
                // 305.5 against a limit of 300 shows the alert. Nothing is blocked or deleted; the
                // report has already been saved.
                double usedStorage = StoreUtils.getUsedStorage();
                long usedStorageLimit = sharedPreferences.getLong("limitSpaceMb", 300L);
                if (usedStorage >= usedStorageLimit) {
                    // The message tells the user that the configured storage limit is reached, and
                    // asks them to delete hunting reports or raise the limit.
                    String errorMessage = "Eingestellter Wert für Speicherplatznutzung wurde erreicht,\n" +
                            "bitte Jagderfolge löschen,\n" +
                            "oder Speicherplatz Limit anheben.";
                    ViewUtils.showAlertDialog(getActivity(), errorMessage);
                    Log.d(TAG, "HuntApp Memory Usage: " + usedStorage + ", Limit: " + usedStorageLimit);
                }
            }
        }

        // The photo download runs whether or not the report came from the local store, but only
        // when ImageDownloadUtils reports that a connection is possible.
        if (ImageDownloadUtils.canConnect()) {
            List<Photo> photos = huntingReportTarget.getPhotos();
            if (photos != null && photos.size() > 0) {
                for (Photo photo : photos) {
                    photo.setHuntingReportTarget(huntingReportTarget);
                    //Download the photo and store its data
                    String uri = StaticValues.getServerUrl() + "/hunting_report_target_photos/" +
                            photo.getId() + "/original?auth_token=" + accountManager.getAuthenticatedAccountData().getAuthToken();
                    // Each photo URL is built from the photo id and the signed-in account's auth
                    // token. The download is started without a target view, and the photo row is
                    // saved right after the request is queued.
                    ImageUrl imageUrl = new ImageUrl(uri, ImageUrl.TYPE_HUNTING_TARGET_PHOTO_ORIGINAL, photo.getId(), -1);
                    imageDownloader.download(imageUrl);
                    photoDao.createOrUpdate(photo);
                }
            }
        }

        // The downloader mode is set again before each download call in this method, so each call
        // runs in CORRECT mode.
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        firstname.setText(nanoUser.getFirstName());
        lastname.setText(nanoUser.getLastName());
        nickname.setText(nanoUser.getNickname());
        try {
            // If parsing fails, only a warning is logged and the datetime view keeps the text from
            // its layout.
            Date shootingDatetime = shootingDatetimeFormat.parse(huntingReportTarget.getShootingDatetime());
            datetime.setText(dateFormat.format(shootingDatetime) + " | " + timeFormat.format(shootingDatetime));
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage(), e);
        }

        //Download the profile photo of the hunter
        Account account = accountManager.getAuthenticatedAccountData();
        // The avatar URL uses the hunter's user id but the auth token of the signed-in account,
        // not the hunter's.
        String uri = StaticValues.getServerUrl() + "/avatar/" +
                nanoUser.getUserId() + "/thumb?auth_token=" + account.getAuthToken();
        ImageUrl imageUrl = new ImageUrl(uri, ImageUrl.TYPE_NANO_USER_IMAGE, nanoUser.getUserId(), -1);

        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(imageUrl, profilePhoto);

        final UsedAmmunition usedAmmunition = huntingReportTarget.getUsedAmmunition();
        // The catalog round is looked up only for a positive round id. The round must exist in the
        // local round table, because its name and id are read without a null check.
        if (usedAmmunition.getRuagRoundId() != null && usedAmmunition.getRuagRoundId() > 0) {
            RuagCoreRound ruagCoreRound = ruagCoreRoundDao.queryForId(usedAmmunition.getRuagRoundId());
            round.setText(ruagCoreRound.getName());

            uri = StaticValues.getServerUrl() + "/round_picture/" + ruagCoreRound.getId() + "/2";
            imageUrl = new ImageUrl(uri, ImageUrl.TYPE_ROUND, ruagCoreRound.getId(), 2);

            imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
            imageDownloader.download(imageUrl, roundImage);
        }

        // Because this runs after the catalog lookup, a non-empty free-text round replaces the
        // catalog name. The round picture loaded above stays.
        if (usedAmmunition.getMiscRound() != null && usedAmmunition.getMiscRound().length() > 0) {
            round.setText(usedAmmunition.getMiscRound());
        }
        // The satisfaction value goes through intValue, so fractions are dropped: 3.7 shows as 3
        // stars.
        if (huntingReport.getHuntingReportTarget().getUsedAmmunition().getRoundSatisfaction() != null) {
            ratingBar.setRating(huntingReport.getHuntingReportTarget().getUsedAmmunition().getRoundSatisfaction().intValue());
        }

        // The adapter gets the child fragment manager, so the pager's pages are nested fragments
        // of this one.
        huntingReportDetailAdapter = new HuntingReportDetailAdapter(getChildFragmentManager(), huntingReport);

        viewPager.setAdapter(huntingReportDetailAdapter);
        viewPager.setOffscreenPageLimit(0);
        // The pager jumps to the requested start page with a smooth scroll. The indicator below is
        // then bound to the pager and set to the same page.
        viewPager.setCurrentItem(page, true);

        linePageIndicator.setViewPager(viewPager);
        linePageIndicator.setCurrentItem(page);
        linePageIndicator.setGapWidth(10.0f);
        linePageIndicator.setLineWidth(40.0f);
        linePageIndicator.setStrokeWidth(10.0f);
        linePageIndicator.setSelectedColor(getResources().getColor(R.color.filter_color));
        linePageIndicator.setUnselectedColor(getResources().getColor(R.color.filter_background_pressed));

        // The greeting button opens the dialog for this report. The report is captured as final
        // for use in the listener.
        gruss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showGreetingsDialog(huntingReport);
            }
        });

        // Tapping the avatar only shows an HTML alert saying that this feature is available only
        // in the web community.
        profilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = "Diese Funktion können Sie nur in der <a href='http://community.hunting-app.example'>Web Community</a> nutzen";
                ViewUtils.showHtmlAlertDialog(getActivity(), comment);
            }
        });

        // Opens the product advisor for the used round. If the round id is not in the local round
        // table, the click does nothing.
        munitionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowResultData showResultData = new ShowResultData();
                showResultData.setRoundId(huntingReport.getHuntingReportTarget().getUsedAmmunition().getRuagRoundId());
                showResultData.setCaliberId(huntingReport.getHuntingReportTarget().getUsedAmmunition().getCaliberId());

                RuagCoreRound ruagRound = ruagCoreRoundDao.queryForId(huntingReport.getHuntingReportTarget().getUsedAmmunition().getRuagRoundId());
                if (ruagRound != null) {
                    showResultData.setName(ruagRound.getName());
                    showResultData.setTypeId(2);
                    try {
                        // If loading the ability text fails, the error is only logged, and the
                        // advisor still opens without a target ability.
                        FormVarsManager.TargetAbility abilitiesText = formVarsManager.getAbilitiesText(showResultData.getRoundId(), -1, 2);
                        showResultData.setSelectedAbility(false);
                        showResultData.setTargetAbility(abilitiesText);
                    } catch (SQLException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    String mode = "rifleMode";
                    // A bullet id of 0 selects "shotMode". Any other id keeps "rifleMode".
                    if (ruagRound.getBulletId() == 0) {
                        mode = "shotMode";
                    }
                    // The advisor fragment is switched into the R.id.layout container, with the
                    // round data and the chosen mode.
                    NavigationUtils.getInstance().switchFragment(getFragmentManager(), true, R.id.layout, new ProduktAdvisorDetailFragment(showResultData, mode));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Add the menu for deleting hunting report
        menu.add(0, 1, 1, "Jagderfolg löschen");
        //Add the menu for reporting a hunting report, which is not implemented yet
        menu.add(0, 2, 2, "Jagderfolg melden");
        // Item ids 1 and 2 set above are the ids that onOptionsItemSelected checks.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After either id is handled, the call still falls through to super and returns its
        // result, rather than returning true here.
        if (item.getItemId() == 1) {
            removeHuntingReport();
        }
        if (item.getItemId() == 2) {
            Toast.makeText(getActivity(), "Jagderfolg melden ist noch nicht implementiert!", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the current target row, then each of its photo rows and its cached original image
     * file. It then clears the result data held in FilterStore and logs the storage use
     * afterwards.
     */
    private void removeHuntingReport() {
        HuntingReport huntingReport = showHuntingReportDetails.getHuntingReport();
        HuntingReportTarget huntingReportTarget = huntingReport.getHuntingReportTarget();
        int status = huntingReportTargetDao.delete(huntingReportTarget);
        Log.d(TAG, "huntingReportTarget with id: " + huntingReportTarget.getId() + " deleted with status: " + status);
        List<Photo> photos = huntingReportTarget.getPhotos();
        if (photos != null && photos.size() > 0) {
            for (Photo photo : photos) {
                photo.setHuntingReportTarget(huntingReportTarget);
                photoDao.delete(photo);
                // The image file sits in the app's external "photo" directory and is named from
                // the photo id, for example 57_original.png for photo 57. A missing file is
                // skipped.
                File file = new File(RuagApplication.getContext().getExternalFilesDir("photo"), photo.getId() + "_original.png");
                if (file.exists()) {
                    Log.d(TAG, "huntingReportTarget Photo with id: " + photo.getId() + " deleted with status: " + file.delete());
                }
            }
        }
        filterStore.deleteHuntingReportResultData();
        Toast.makeText(getActivity(), "Report wurde gelöscht!", Toast.LENGTH_LONG).show();
        Log.d(TAG, "HuntApp Memory Usage: " + StoreUtils.getUsedStorage());
    }

    /**
     * Builds the greeting dialog from the dialog_weidmannsheils layout. The text field and the
     * buttons are looked up only after show(), and their listeners are attached afterwards.
     */
    private void showGreetingsDialog(final HuntingReport huntingReport) {
        final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        qustomDialogBuilder.setCustomView(R.layout.dialog_weidmannsheils, getActivity());
        qustomDialogBuilder.setTitle("Waidmannsheil-Gruß");
        qustomDialogBuilder.setTitleColor(getResources().getString(R.color.button_text));
        qustomDialogBuilder.setDividerColor(getResources().getString(R.color.filter_color));
        final Dialog dialog = qustomDialogBuilder.create();
        dialog.show();
        final EditText message = (EditText) dialog.findViewById(R.id.text);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Greetings greetings = null;
                // The message is URL-encoded as UTF-8 before it is wrapped with the report id. For
                // example, "Guten Tag!" becomes "Guten+Tag%21".
                try {
                    greetings = new Greetings(huntingReport.getId(), URLEncoder.encode(message.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The service is given this fragment's handler, so the reply arrives in
                // handleMessage under request code 2016.
                connectionService.setup(getActivity(), handler, true);
                connectionService.executeRequest(greetings, 2016, null);

                // The dialog closes as soon as the request has been handed off. The outcome is
                // reported later by the handler.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //Destroys the views of the child fragments held by the view pager adapter
    @Override
    public void onDestroyView() {
        // This relies on the pager's adapter being the HuntingReportDetailAdapter set in
        // onViewCreated. onDestroyView is called directly on every fragment in the adapter's
        // holder map.
        super.onDestroyView();

        HuntingReportDetailAdapter adapter = (HuntingReportDetailAdapter) viewPager.getAdapter();
        //Grab the fragments created by the view pager adapter
        HashMap<Integer, RoboFragment> fragmentHolder = adapter.getFragmentHolder();
        for (Integer key : fragmentHolder.keySet()) {
            RoboFragment fragment = fragmentHolder.get(key);
            fragment.onDestroyView();
        }
    }
}
