package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google's push registration client, which is not served and whose push service is
 * not rebuilt here. register() gives the device a registration id at once and delivers no
 * messages; whether the id is known to the app's server is kept as the real client keeps it.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";

	private static final String PROPERTY_REG_ID = "regId";

	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		preferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
	}

	/** The registration id, or "" while the device is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
