/*
 * Runs catalog work on the IntentService worker thread, one intent at a time. An intent with no
 * action starts the catalog update process. An "updateCatalogRequest" action posts a notification
 * that opens ShowHistoryActivity. Any other action is ignored.
 */
package de.solrovik.rws.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.present.activity.ShowHistoryActivity;
import de.solrovik.rws.app.store.model.History;

import java.util.Random;

import roboguice.service.RoboIntentService;

public class UpdateService extends RoboIntentService {

	private static final String TAG = UpdateService.class.getName();

	/**
	 * Chosen once per service instance, so repeated notifications from the same instance replace
	 * each other instead of stacking.
	 */
	private int notificationId = new Random().nextInt();

	@Inject
	NotificationManager notificationManager;

	@Inject
	History history;

	public UpdateService() {
		super("RuagUpdateService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		if (intent.getAction() == null) {
			final CatalogUpdateModule updateModule = new CatalogUpdateModule(this);
			updateModule.startUpdateProcess();
		} else if (intent.getAction().equals("updateCatalogRequest")) {

			final Intent historyIntent = new Intent(this, ShowHistoryActivity.class);
			historyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The current time in milliseconds is cast to int, keeping its low 32 bits, so request
			// codes differ from one call to the next.
			final int pendingIntentRequestCode = (int) System.currentTimeMillis();
			final PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingIntentRequestCode, historyIntent, 0);
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle("Katalog").setContentText("Katalog wurde aktualisiert").setSmallIcon(R.drawable.ic_menu_refresh);
			builder.setContentIntent(pendingIntent);
			final Notification notification = builder.build();
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(notificationId, notification);

		}

	}
}
