/*
 * Decides whether image downloads may start, based on the active network, the "onlyWlan"
 * preference and a static readiness flag.
 */
package de.solrovik.rws.app.service.imagedownload;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.inject.Inject;

public class ImageDownloadUtils {

	private static final String TAG = ImageDownloadUtils.class.getName();
	@Inject
	static ConnectivityManager connectivityManager;
	@Inject
	static SharedPreferences sharedPreferences;

	/**
	 * Starts false, and while it stays false canConnect returns false whatever the network state.
	 */
	public static boolean readyForDownload = false;

	/**
	 * Wi-Fi is always accepted, and any other connected network is accepted unless "onlyWlan" is
	 * true. No active network, or one that is not connected, gives false.
	 */
	public static boolean canConnect() {
		boolean onlyWlan = sharedPreferences.getBoolean("onlyWlan", false);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		boolean connected = false;
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				connected = true;
			} else if (info.getType() != ConnectivityManager.TYPE_WIFI && !onlyWlan) {
				connected = true;
			} else {
				connected = false;
			}
		}
		if (!readyForDownload) {
			connected = false;
		}

		Log.i(TAG, "canConnect: " + connected);
		return connected;

	}

}
