package de.solrovik.rws.app;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: keeps its context for classes outside the injector and starts crash reporting.
 * RuagModule is registered for RoboGuice in res/values/roboguice.xml.
 */
@ReportsCrashes(formKey = "")
public class RuagApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		context = getApplicationContext();
		super.onCreate();
		ACRA.init(this);
	}

	public static Context getContext() {
		return context;
	}
}
