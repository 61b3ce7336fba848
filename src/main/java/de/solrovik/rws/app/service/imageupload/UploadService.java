/*
 * Uploads the photos of one hunting report in the background and shows per-photo progress in the
 * notification bar. onHandleIntent reads a map of picture positions to file paths and starts one
 * thread per entry, then returns without waiting. Each BackgroundThread checks for a logged-in
 * account, posts an ongoing notification, and sends the file as a multipart POST. The response
 * handler's callbacks update that same notification while the upload runs, and then replace it
 * with a result. Each runnable owns its own notification id and file descriptor, and all of them
 * share the injected notification and account managers.
 */
package de.solrovik.rws.app.service.imageupload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import roboguice.service.RoboIntentService;

public class UploadService extends RoboIntentService {

    @Inject
    NotificationManager notificationManager;

    @Inject
    AccountManager accountManager;

    private static final String TAG = UploadService.class.getName();

    public UploadService() {
        super("HuntingReportUploadImagesService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Keys are picture positions and values are file paths. The caller must put this map under
        // "uploadPicture", because the log call below dereferences it.
        HashMap<Integer, String> imagePaths = (HashMap<Integer, String>) intent.getSerializableExtra("uploadPicture");
        // A missing id defaults to -1, and that value goes into the upload URL unchanged.
        int huntingReportId = intent.getIntExtra("uploadHuntingReportId", -1);

        Log.d(TAG, imagePaths.toString());
        Log.d(TAG, String.valueOf(huntingReportId));

        // Each picture gets its own thread, so uploads run in parallel and their progress
        // notifications appear side by side.
        for (Integer position : imagePaths.keySet()) {
            Uri uri = Uri.fromFile(new File(imagePaths.get(position)));

            Thread t = new Thread(new BackgroundThread(UploadService.this, uri, huntingReportId, position));
            t.start();
        }
    }

    /**
     * Performs one photo upload and owns the notification that reports it, from the first progress
     * bar to the final result.
     */
    private class BackgroundThread implements Runnable {

        Uri uri;
        Context context;
        private int huntingReportId;
        private int picturePosition;
        // Each upload's own descriptor, closed when its request has finished.
        private ParcelFileDescriptor fileDescriptor;

        public BackgroundThread(Context context, Uri uri, int huntingReportId, int picturePosition) {
            this.context = context;
            this.uri = uri;
            this.huntingReportId = huntingReportId;
            this.picturePosition = picturePosition;
        }

        @Override
        public void run() {

            // The account is looked up separately in every thread. Without one, the thread only
            // logs: no notification is shown and nothing is sent.
            final Account account = accountManager.getAuthenticatedAccountData();

            if (account == null) {

                Log.w(TAG, "User not logged in");

            } else {

                Intent notificationIntent = new Intent();

                // The request code is the millisecond clock cast to int, so PendingIntents created
                // at different times do not match one another.
                int requestCode = (int) System.currentTimeMillis();
                final PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, 0);

                final String contentText = "Photo " + picturePosition + " in arbeit";

                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                builder.setContentTitle("Photo Upload")
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.ic_menu_upload)
                        .setContentInfo("0 %");

                // The bar stays indeterminate until onProgress reports the first real percentage.
                builder.setProgress(100, 0, true);
                builder.setContentIntent(contentIntent);

                Notification notification = builder.build();
                // The ongoing flag keeps the entry from being swiped away while the upload runs.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;

                // notificationId is fixed per runnable, so progress updates and the final notification all
                // replace this one entry.
                notificationManager.notify(notificationId, notification);

                Log.i(TAG, "Notification started");

                // Uri.fromFile built this URI from a plain path, so getPath returns that same
                // path.
                File myFile = new File(uri.getPath());

                final RequestParams params = new RequestParams();

                try {

                    // If the file is missing here, or the descriptor below cannot be opened, the
                    // run ends before any request is made.
                    params.put("hunting_report_target[photo]", myFile);

                    // The descriptor serves only to read the file size in onProgress, and onFinish
                    // closes it.
                    fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");

                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage(), e);
                    return;
                }

                final AsyncHttpClient client = new AsyncHttpClient();

                // Lets the HTTP layer read the multipart body more than once.
                params.setHttpEntityIsRepeatable(true);

                client.setBasicAuth("YOUR_API_USER", "YOUR_API_PASSWORD");
                // For report 42 the URL becomes the server URL plus "/hrt_image/42?auth_token="
                // and the account's token.
                client.post(StaticValues.getServerUrl() + "/hrt_image/" + huntingReportId + "?auth_token=" + account.getAuthToken(), params, new AsyncHttpResponseHandler() {
                    int lastPercent = 0;

                    public void onProgress(int position, int length) {

                        // The percentage is taken against the file's size from the descriptor, not
                        // the length argument. For example, position 512000 of a 1024000-byte file
                        // gives 50.
                        int percent = (int) (((double) position / (double) fileDescriptor.getStatSize()) * 100);

                        // only refresh the notification every ten percent
                        if (percent > (lastPercent + 10) || percent == 100) {

                            // A refresh needs more than ten points of gain over the last shown
                            // value. Starting from 0, a callback at 11 updates the bar and the
                            // next update needs 22 or more; reaching 100 always updates it.
                            builder.setContentInfo(percent + "%");
                            builder.setProgress(100, percent, false);

                            Notification myNotification = builder.build();
                            // Reusing notificationId replaces the entry in place instead of adding
                            // a new one.
                            notificationManager.notify(notificationId, myNotification);

                            lastPercent = percent;

                            Log.d("progress", "pos: " + position + " len: " + length);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        Log.i(TAG, "onSuccess: statusCode: " + statusCode + " responseBody: " + Arrays.toString(responseBody));
                        // Any success status is passed on as 200, because showFinishNotification
                        // treats only 200 as success; a 201, for example, still shows the uploaded
                        // text.
                        showFinishNotification(contentIntent, HttpStatus.SC_OK);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.e(TAG, "failed With Error: " + statusCode + " " + Arrays.toString(responseBody), error);
                        // The real status is passed on, so the failure text is shown.
                        showFinishNotification(contentIntent, statusCode);
                    }

                    @Override
                    public void onFinish() {
                        try {
                            // onFinish runs after either onSuccess or onFailure, so the descriptor
                            // is closed whatever the outcome.
                            fileDescriptor.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            }
        }

        /**
         * A random id is drawn once when the runnable is built, and every notify and cancel for
         * this upload uses it.
         */
        private int notificationId = new Random().nextInt();

        /**
         * Swaps the ongoing progress notification for a dismissable result. Only statusCode 200
         * counts as success.
         */
        private void showFinishNotification(PendingIntent contentIntent, int statusCode) {

            Log.i(TAG, "All done");

            // Cancelling first removes the ongoing entry. The result is then posted under the same
            // id as a new, dismissable notification.
            notificationManager.cancel(this.notificationId);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_menu_upload);
            builder.setWhen(new Date().getTime());
            Notification notification = builder.build();

            String title = "Photo Upload";
            String description = "Photo " + picturePosition + " wurde hochgeladen";

            // Any status other than 200 replaces the success text with the failure text.
            if (statusCode != HttpStatus.SC_OK) {
                description = "Photo upload war leider nicht erfolgreich";
                Log.i(TAG, "Screw up with http - " + statusCode);
            }

            notification.setLatestEventInfo(context, title, description, contentIntent);
            // Auto-cancel removes the result notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(this.notificationId, notification);
        }

    }

}
