/*
 * Start screen that starts the catalog update and routes to the product adviser. onCreate starts
 * UpdateService. When exactly one history record exists and the injected History has no stop time,
 * it also shows a progress dialog and a welcome dialog. A Timer polls that History every second;
 * once a stop time appears, the task dismisses the progress dialog, marks image downloads as
 * ready, starts image download handling and cancels itself. Three buttons open the product
 * adviser, two with a mode string in the bundle and one without.
 */
package de.solrovik.rws.app.present.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.service.UpdateService;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadUtils;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_start)
public class StartActivity extends BasicActivity {
    private static final String TAG = StartActivity.class.getName();
    @Inject
    History history;
    @InjectView(R.id.community_button)
    ImageButton communityButton;
    @InjectView(R.id.buechsen_button)
    ImageButton buechsenButton;
    @InjectView(R.id.schrot_button)
    ImageButton schrotButton;
    @Inject
    HistoryRuntimeExceptionDaoProvider historyDao;
    private ProgressDialog progressDialog;
    private Timer updateCatalogDoneTaker;
    private TimerTask action;

    @Override
    public void onCreate(Bundle savedInstance) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstance);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // The progress dialog is shown only in this case. Otherwise progressDialog stays null,
        // which the timer task checks before dismissing it.
        if (historyDao.queryAllHistory() != null) {
            if (historyDao.queryAllHistory().size() == 1 && history.getStopAt() == null) {
                progressDialog = ProgressDialog.show(StartActivity.this, "", getString(R.string.text_import_catalog), true);
                showWelcomeDialog();
            }
        }

        Intent intent = new Intent(this, UpdateService.class);
        startService(intent);

        communityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two mode buttons differ only in the productAdviserMode string they pass. The
                // third button passes no bundle at all.
                Bundle bundle = new Bundle();
                bundle.putString("productAdviserMode", "communityMode");
                navigationUtils.switchActivity(StartActivity.this, NavigationUtils.Activities.PRODUCT_ADVISER, bundle);
            }
        });
        schrotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productAdviserMode", "shotMode");
                navigationUtils.switchActivity(StartActivity.this, NavigationUtils.Activities.PRODUCT_ADVISER, bundle);
            }
        });
        buechsenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationUtils.switchActivity(StartActivity.this, NavigationUtils.Activities.PRODUCT_ADVISER);
            }
        });

        // polls every second until the catalog import has finished
        action = new TimerTask() {
            // Runs on the Timer's own thread, not the UI thread. Until getStopAt() returns
            // non-null, each run does nothing.
            public void run() {
                if (history.getStopAt() != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The shared static flag is set first, so it is already true when
                    // handleImageDownloadService runs.
                    ImageDownloadUtils.readyForDownload = true;
                    handleImageDownloadService();

                    // Cancelling the timer stops all further runs, and purge drops its cancelled
                    // tasks. Cancelling and clearing action also ends this task's own schedule.
                    updateCatalogDoneTaker.cancel();
                    updateCatalogDoneTaker.purge();

                    action.cancel();
                    action = null;
                }
            }
        };

        updateCatalogDoneTaker = new Timer();
        // Delay 0 and period 1000 ms: the first check is immediate, then one runs every second. If
        // no stop time is ever set, the timer keeps running until the activity is destroyed.
        updateCatalogDoneTaker.schedule(action, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Timer.cancel may be called again after the task has already cancelled the timer; the
        // second call has no effect.
        super.onDestroy();
        // A new instance (e.g. after rotation) starts its own timer in onCreate.
        updateCatalogDoneTaker.cancel();
    }

    /**
     * Copies the app's database file from the data directory to the root of external storage under
     * the same file name. It copies only when external storage is writable and the source file
     * exists. FileOutputStream truncates any earlier backup, and transferFrom copies src.size()
     * bytes from position 0. Any exception ends the copy without a report.
     */
    private void backupDatabaseToSdCard() {

        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//de.solrovik.rws.app//databases//ruag.db";
                String backupDBPath = "ruag.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the dialog on the UI thread, so this method can be called from any thread. The
     * message joins three string resources. The OK listener adds nothing beyond the dialog's
     * default closing on click.
     */
    private void showWelcomeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(
                        StartActivity.this).create();
                alertDialog.setTitle("");
                alertDialog.setMessage(
                        getString(R.string.text_welcome)
                                + getString(R.string.text_welcome3)
                                + getString(R.string.text_welcome4)
                );
                alertDialog.setButton(
                        getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                alertDialog.show();
            }
        });
    }
}
