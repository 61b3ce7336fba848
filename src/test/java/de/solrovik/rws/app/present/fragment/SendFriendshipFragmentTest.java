/*
 * Sends friendship requests from jaeger1's friendship form and follows them to the other side. The
 * sender sees a toast. After signing in as jaeger2, the request shows in the inbox with its
 * message, and accepting it posts a confirmation. A message containing & and + arrives as typed.
 * An unknown login and one's own login are refused by the server in an alert, an empty name is
 * refused in the form, and only those two server-checked attempts are posted.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SendFriendshipFragmentTest extends AppTest {

	@Before
	public void signInAsJaeger1() throws Exception {
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button;click:search_friendship");
	}

	@Test
	public void aUserAsksAnotherForFriendshipWhoAcceptsItInTheNews() throws Exception {
		host.run("text:login_name=jaeger2;text:message=Waidmannsheil;click:send_friendship");
		assertEquals("Freundschaftsanfrage an jaeger2 wurde gesendet", host.lastToast());

		// Closes the form, opens the login from the menu, confirms the dialog with its positive
		// button and switches to tab 2 to sign in as jaeger2.
		host.run("click:close;menu:login;click:android:button1;tab:2");
		host.run("text:login_user=jaeger2;text:login_password=geheim2;click:login_button;click:show_inbox");
		assertEquals(Arrays.asList("jaeger1"), host.texts("nickname"));
		assertEquals(Arrays.asList("Waidmannsheil"), host.texts("message"));
		// Accepting confirms request 1 at the server and removes the row from the inbox.
		host.run("click:btn_accept");

		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /friends/confirm/1?")));
		assertTrue(host.texts("nickname").isEmpty());
	}

	@Test
	public void aMessageWithFormCharactersArrivesAsTyped() throws Exception {
		// & and + are separators and encoded spaces in a form body, so this message shows whether
		// it is encoded correctly.
		host.run("text:login_name=jaeger2;text:message=Gruß & 1+1;click:send_friendship");

		host.run("click:close;menu:login;click:android:button1;tab:2");
		host.run("text:login_user=jaeger2;text:login_password=geheim2;click:login_button;click:show_inbox");
		assertEquals(Arrays.asList("Gruß & 1+1"), host.texts("message"));
	}

	/** The alert's text, once the server's refusal has come (the app reports it at length first). */
	private String alert() {
		// Waits up to 20 seconds until an alert message view exists, then returns its text.
		host.settleUntil(() -> !host.views("android:message").isEmpty(), 20000);
		return host.texts("android:message").get(0);
	}

	@Test
	public void anUnknownLoginOneselfAndNoNameAreRefused() throws Exception {
		host.run("text:login_name=niemand;click:send_friendship");
		assertEquals("Benutzer niemand wurde nicht gefunden!", alert());
		host.run("click:android:button1;text:login_name=jaeger1;click:send_friendship");
		assertEquals("Sie können sich selbst keine Freundschaftanfragen schicken", alert());
		host.run("click:android:button1;text:login_name=;click:send_friendship");
		assertEquals("Anmeldename darf nicht leer sein", host.lastToast());
		// Only the unknown and the own login reached the server; the empty name was stopped before
		// any request.
		assertEquals(2, host.server.requests().stream().filter(request -> request.startsWith("POST /friends/")).count());
	}
}
