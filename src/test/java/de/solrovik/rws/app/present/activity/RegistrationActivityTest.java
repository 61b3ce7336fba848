/*
 * Covers registration, reached from the adviser in community mode. A new user reads the terms in a
 * web view, ticks the terms box to enable the submit button, registers and then logs in.
 * Mismatching passwords are refused in the form without any request to the server. A login that is
 * already taken gets the server's refusal as a toast, and the registration screen stays open.
 */
package de.solrovik.rws.app.present.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import de.solrovik.rws.app.AppTest;

import org.junit.Before;
import org.junit.Test;

public class RegistrationActivityTest extends AppTest {

	@Before
	public void openRegistration() throws Exception {
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
		host.run("click:registration_button");
	}

	private void fill(String login, String password, String confirmation) throws Exception {
		host.run("text:login_name=" + login + ";text:login_email=" + login + "@example.org;text:login_password=" + password
				+ ";text:login_password_confirm=" + confirmation);
	}

	@Test
	public void aNewUserReadsTheTermsRegistersAndLogsIn() throws Exception {
		host.run("click:show_agb");
		assertEquals("AGB", host.texts("web_view_title").get(0));
		// The terms page is loaded from the test server's base URL plus "/agb".
		assertEquals(host.server.getBaseUrl() + "/agb", shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
		host.run("click:web_view_close");

		fill("jaeger9", "geheim9", "geheim9");
		// The register button stays disabled, even with every field filled, until the terms box is
		// ticked.
		assertFalse(host.find("registration_button").isEnabled());
		host.run("click:agb_readed");
		assertTrue(host.find("registration_button").isEnabled());
		host.run("click:registration_button");

		assertEquals(LoginActivity.class, host.top().getClass());
		host.run("text:login_user=jaeger9;text:login_password=geheim9;click:login_button");
		assertTrue(host.find("show_inbox").isShown());
	}

	@Test
	public void unlikePasswordsStayInTheFormAndATakenLoginGetsTheServersAnswer() throws Exception {
		// A second click unticks the box again and disables the button once more.
		host.run("click:agb_readed;click:agb_readed");
		assertFalse("unticked again", host.find("registration_button").isEnabled());
		host.run("click:agb_readed");

		fill("jaeger9", "geheim9", "geheim8");
		host.run("click:registration_button");
		assertEquals("Passwörter stimmen nicht überein", host.lastToast());
		// Mismatching passwords are caught in the form, so no "POST /register" request is
		// recorded.
		assertFalse(host.server.requests().contains("POST /register"));

		fill("jaeger1", "geheim9", "geheim9");
		host.run("click:registration_button");
		// The refusal comes back from the server asynchronously, so the test waits up to 20
		// seconds for the toast naming the taken login.
		host.settleUntil(() -> host.lastToast().contains("Der Benutzername jaeger1 ist bereits vergeben"), 20000);
		assertEquals(RegistrationActivity.class, host.top().getClass());
	}
}
