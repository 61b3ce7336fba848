/*
 * register and unregister each set up the shared, injected ConnectionService with a new
 * main-thread Handler and then send one request tagged with its own request code. setup has to
 * come before each executeRequest. The handler gets the server's answer and, when there is a
 * response, records the registered state in GCMRegistrar according to which code came back.
 */
package de.solrovik.rws.app.service.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.google.inject.Inject;

import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.RegisterDevice;
import de.solrovik.rws.app.connect.request.UnRegisterDevice;

/**
 * Tells the app's server which push registration id this device has, and when it has none.
 */
public final class ServerUtilities {

	private static final String TAG = ServerUtilities.class.getSimpleName();

	/**
	 * Request codes come back as msg.what and tell the handler which call was answered.
	 */
	private static final int REGISTER_DEVICE = 2024;

	private static final int UNREGISTER_DEVICE = 2025;

	@Inject
	static ConnectionService connectionService;

	private ServerUtilities() {
	}

	static void register(Context context, String regId) {
		connectionService.setup(context, handler(context), false);
		connectionService.executeRequest(new RegisterDevice(regId, Build.MODEL), REGISTER_DEVICE);
	}

	static void unregister(Context context, String regId) {
		connectionService.setup(context, handler(context), false);
		connectionService.executeRequest(new UnRegisterDevice(regId), UNREGISTER_DEVICE);
	}

	/**
	 * Marks the device as known to the server, or no longer known, once the server answered.
	 */
	private static Handler handler(final Context context) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.getData().get("response") != null) {
					// Sets true after REGISTER_DEVICE was answered and false after
					// UNREGISTER_DEVICE; a message without a response only logs the error and
					// leaves the stored state as it was.
					GCMRegistrar.setRegisteredOnServer(context, msg.what == REGISTER_DEVICE);
				} else {
					Log.w(TAG, "device registration failed: " + msg.getData().get("error"));
				}
			}
		};
	}
}
