package de.solrovik.rws.app;

import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared across the app.
 */
public class StaticValues {

	/** Request code with which the login screen is started for a result. */
	public static final int REQUEST_CODE_LOGIN = 1500;

	/** Int methods of History that are no counters. */
	public static final List<String> HISTORY_IGNORED_METHODS = Arrays.asList("getId", "hashCode");

	/** Preference key of the server's base address. */
	public static final String SERVER_URL = "serverUrl";

	public static final String DEFAULT_SERVER_URL = "https://community.example/api/v1";

	/**
	 * The server's base address, e.g. "https://community.example/api/v1", as set under the
	 * preference SERVER_URL.
	 */
	public static String getServerUrl() {
		return PreferenceManager.getDefaultSharedPreferences(RuagApplication.getContext()).getString(SERVER_URL, DEFAULT_SERVER_URL);
	}
}
