/*
 * Simulates opening a push notification. After jaeger1 logs in through community mode, a report is
 * created at the server through OtherUsers with jaeger1's token. StartActivity is then launched
 * with the report id and type extras, as a push would launch it. The adviser must come to the top,
 * fetch that report with its id and token, and show it. Backing out twice must return to the start
 * screen without the report being opened again.
 */
package de.solrovik.rws.app.present.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.OtherUsers;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;
import de.solrovik.rws.app.present.activity.StartActivity;
import de.solrovik.rws.app.store.manager.AccountManager;

import org.junit.Test;

public class PushIntentTest extends AppTest {

	@Test
	public void aPushIntentOpensItsReportInTheCommunityTab() throws Exception {
		importCatalog();
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button");
		String token = inject(AccountManager.class).getAuthenticatedAccountData().getAuthToken();
		int id = new OtherUsers(host).report(token);

		// Both extras are passed as strings, so the id is turned into text with "" + id.
		host.launch(new Intent(host.app, StartActivity.class).putExtra("huntingReportId", "" + id).putExtra("type", "1"));

		assertEquals(ProductAdviserActivity.class, host.top().getClass());
		// The request line must match exactly, including the query order of id and then
		// auth_token.
		assertTrue(host.server.requests().contains("GET /hunting_reports/" + id + "?id=" + id + "&auth_token=" + token));
		assertEquals("Rehwild", host.texts("animal_text").get(0));

		host.run("back;back");
		assertEquals("back at the start, the report not opened again", StartActivity.class, host.top().getClass());
	}
}
