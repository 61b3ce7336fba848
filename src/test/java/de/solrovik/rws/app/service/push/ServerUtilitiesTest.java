/*
 * Signs a user in through ProductAdviserActivity in community mode and follows the device requests
 * that the host's server records. After login GCMRegistrar already holds a registration id, and
 * the test checks each register_device and remove_device request line exactly, including the
 * device model and the signed-in account's auth token.
 */
package de.solrovik.rws.app.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;
import de.solrovik.rws.app.store.manager.AccountManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ServerUtilitiesTest extends AppTest {

	private List<String> deviceRequests() {
		// Keeps, in the order sent, the recorded request lines whose path ends in _device, such as
		// register_device and remove_device.
		return host.server.requests().stream().filter(request -> request.contains("_device?")).collect(Collectors.toList());
	}

	private String token() {
		return inject(AccountManager.class).getAuthenticatedAccountData().getAuthToken();
	}

	@Test
	public void theDeviceIsKnownToTheServerWhileAUserIsSignedIn() throws Exception {
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button");
		String regId = GCMRegistrar.getRegistrationId(host.app);
		assertFalse(regId.isEmpty());
		// The id exists right after login, yet no device request has reached the server.
		assertTrue(deviceRequests().isEmpty());

		// the next screen registers the device; the logout there removes it
		host.run("menu:login");
		// The model goes out with an A before Build.MODEL. token() reads the auth token of
		// whichever account is signed in when the assertion runs.
		assertEquals("GET /register_device?device_id=" + regId + "&device_model=A" + Build.MODEL + "&auth_token=" + token(), deviceRequests().get(0));
		assertTrue(GCMRegistrar.isRegisteredOnServer(host.app));
		// android:button1 is the positive button of the dialog on screen, and its tap leads to the
		// remove request checked next.
		host.run("click:android:button1");
		assertEquals("GET /remove_device?device_id=" + regId, deviceRequests().get(1));
		assertFalse(GCMRegistrar.isRegisteredOnServer(host.app));

		// a login with a known id registers at once, and a later screen not again
		host.run("tab:2;text:login_user=jaeger2;text:login_password=geheim2;click:login_button");
		// Index 2 is the third device request, and it must carry the token of the second user's
		// account.
		assertEquals("GET /register_device?device_id=" + regId + "&device_model=A" + Build.MODEL + "&auth_token=" + token(), deviceRequests().get(2));
		host.run("menu:login");
		assertEquals(3, deviceRequests().size());
	}
}
