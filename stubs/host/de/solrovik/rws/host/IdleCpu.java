package de.solrovik.rws.host;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.basic.BasicTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Stand-in for the device's CPU load under Robolectric: the device is idle. Without it the app
 * would read the load of the machine that runs Robolectric, and its picture download would wait
 * for that machine's other work. Set for every run in robolectric.properties.
 */
@Implements(BasicTask.class)
public class IdleCpu extends ShadowPausedAsyncTask<GenericRequest, Void, GenericResponse> {

	@Implementation
	protected static float readUsage() {
		return 0F;
	}
}
