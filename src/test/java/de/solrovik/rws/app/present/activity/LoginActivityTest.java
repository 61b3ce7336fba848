/*
 * Tests the community login. It covers the path from the start screen to the dashboard, the app's
 * checks for empty fields, the server's refusal of a wrong password, logout from the menu, and the
 * renewal of a stored token once it is an hour old. Logins are counted in the server's request
 * log, and the token is read through AccountManager.
 */
package de.solrovik.rws.app.present.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;

import java.util.Date;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

	private void openCommunityTab() {
		// The community tab is reached by starting ProductAdviserActivity in communityMode.
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
	}

	/**
	 * Each POST to /auth_tokens in the server log counts as one login attempt.
	 */
	private long logins() {
		return host.server.requests().stream().filter(request -> request.startsWith("POST /auth_tokens")).count();
	}

	private String token() {
		// Needs a signed-in account, because getAuthenticatedAccountData is null otherwise, as the
		// refusal and logout tests assert.
		return inject(AccountManager.class).getAuthenticatedAccountData().getAuthToken();
	}

	@Test
	public void aUserLogsInAtTheCommunityTabAndSeesTheDashboard() throws Exception {
		host.launch(StartActivity.class);
		host.run("click:community_button;text:login_user=jaeger1;text:login_password=geheim1;click:login_button");

		assertEquals(ProductAdviserActivity.class, host.top().getClass());
		for (String button : new String[] { "search_hunting_reports_button", "new_hunting_report_button", "show_inbox", "search_friendship" }) {
			assertTrue(button, host.find(button).isShown());
		}
		// The login reached the server as a POST with the user name in the query.
		assertTrue(host.server.requests().contains("POST /auth_tokens?id=jaeger1"));
		assertEquals("jaeger1", inject(AccountManager.class).getAuthenticatedAccountData().getUsername());
	}

	@Test
	public void emptyFieldsGiveTheAppsMessagesAndAWrongPasswordTheServersRefusal() throws Exception {
		openCommunityTab();

		host.run("click:login_button");
		assertEquals("Anmeldename darf nicht leer sein", host.lastToast());
		host.run("text:login_user=jaeger1;click:login_button");
		assertEquals("Passwort darf nicht leer sein", host.lastToast());
		// Both empty-field checks happen in the app, so no login request reached the server.
		assertEquals(0, logins());

		host.run("text:login_password=falsch;click:login_button");
		// The refusal arrives asynchronously, so the test settles for up to 20 seconds until its
		// toast appears.
		host.settleUntil(() -> "Anmeldung war leider nicht erfolgreich".equals(host.lastToast()), 20000);
		assertEquals(1, logins());
		assertEquals(LoginActivity.class, host.top().getClass());
		assertNull(inject(AccountManager.class).getAuthenticatedAccountData());
	}

	@Test
	public void afterLogoutFromTheMenuTheCommunityTabAsksForALoginAgain() throws Exception {
		openCommunityTab();
		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button");
		String token = token();

		host.run("menu:login");
		assertEquals("Sie sind als jaeger1 angemeldet. Möchten Sie sich abmelden?", host.texts("android:message").get(0));
		// button1 is the dialog's positive button, which confirms the logout.
		host.run("click:android:button1");

		assertEquals("Sie wurden abgemeldet", host.lastToast());
		// Logout should delete the token on the server, addressed by its value.
		assertTrue(host.server.requests().contains("DELETE /auth_tokens/" + token));
		assertNull(inject(AccountManager.class).getAuthenticatedAccountData());
		host.run("tab:2");
		assertEquals(LoginActivity.class, host.top().getClass());
		// The tab should show the login form alone, with no dialog over it.
		assertEquals("only the login form, no logout question", 1, host.roots().size());
		// The user name stays in the login form after logout.
		assertEquals("jaeger1", host.texts("login_user").get(0));
	}

	/**
	 * Sets the date column of every account row back by the given minutes to make the stored token
	 * look older. For example, 61 gives now minus 3,660,000 ms.
	 */
	private void tokenAge(int minutes) throws Exception {
		RuntimeExceptionDao<Account, Integer> accounts = inject(DatabaseHelper.class).getRuntimeExceptionDao(Account.class);
		UpdateBuilder<Account, Integer> update = accounts.updateBuilder();
		update.updateColumnValue("date", new Date(System.currentTimeMillis() - minutes * 60000L));
		update.update();
	}

	@Test
	public void theCommunityTabRenewsATokenOnlyOnceItIsAnHourOld() throws Exception {
		openCommunityTab();
		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button");
		String token = token();

		// At 50 minutes the token is kept, so reopening the tab sends no new login.
		tokenAge(50);
		host.run("tab:2");
		assertEquals(1, logins());

		// At 61 minutes the token is past the hour. Reopening the tab should log in again, store a
		// different token and show the dashboard.
		tokenAge(61);
		host.run("tab:2");
		assertEquals(2, logins());
		assertNotEquals(token, token());
		assertTrue(host.find("show_inbox").isShown());
	}
}
