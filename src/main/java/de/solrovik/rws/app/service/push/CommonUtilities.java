package de.solrovik.rws.app.service.push;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Push registration of this device: at the push service first, then at the app's server.
 */
public final class CommonUtilities {

	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private CommonUtilities() {
	}

	/**
	 * Registers the device at the push service while it has no registration id (regId ""), else at
	 * the server.
	 */
	public static void register(Context context, String regId) {
		if (regId.equals("")) {
			GCMRegistrar.register(context, SENDER_ID);
		} else {
			ServerUtilities.register(context, regId);
		}
	}

	public static void unregister(Context context, String regId) {
		ServerUtilities.unregister(context, regId);
	}
}
