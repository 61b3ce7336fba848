/*
 * Tests jaeger2's news inbox against server state built through OtherUsers. Friendship requests,
 * confirmations and reports are posted straight to the server before the app opens the inbox. The
 * tests check paging past the first page, opening a report item, marking a swiped item read, and
 * sending each accept or dismiss to the request on its own row. The others field is set either by
 * friendOfJaeger2 or at the start of a test, and later calls in the same test depend on it.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.OtherUsers;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;

import java.util.Arrays;

import org.junit.Test;

public class NewsFragmentTest extends AppTest {

	/**
	 * Null until friendOfJaeger2 or the test itself assigns it.
	 */
	private OtherUsers others;

	/** jaeger2's inbox, after jaeger1 (a friend) and the others did at the server what they do. */
	private void openInbox() throws Exception {
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", "communityMode"));
		host.run("text:login_user=jaeger2;text:login_password=geheim2;click:login_button;click:show_inbox");
	}

	/**
	 * jaeger1 asks jaeger2 for friendship, and jaeger2 confirms it as request 1, which assumes it
	 * is the server's first request. The method returns jaeger1's token so reports can be posted
	 * as the friend.
	 */
	private String friendOfJaeger2() throws Exception {
		others = new OtherUsers(host);
		String token = others.login("jaeger1", "geheim1");
		others.post("/friends/named_request/jaeger2", token, "message=Servus");
		others.post("/friends/confirm/1", others.login("jaeger2", "geheim2"), "message=");
		return token;
	}

	@Test
	public void theInboxShowsEveryPageAndAReportItemOpensItsReport() throws Exception {
		importCatalog();
		String friend = friendOfJaeger2();
		int first = others.report(friend);
		// One report plus ten more makes eleven report news items, more than one inbox page, so
		// page 2 has to be requested.
		for (int i = 0; i < 10; i++) {
			others.report(friend);
		}

		openInbox();
		assertEquals(11, host.texts("message").size());
		// The eleventh message in the list belongs to one of the friend's reports and names its
		// game.
		assertEquals("Neuer Jagderfolg: Rehwild", host.texts("message").get(10));
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("GET /news?image=thumb&page=2&read=0")));

		// Opening the item_layout view at index 20 must fetch the first report by its id and show
		// it.
		host.run("item:item_layout=20");
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("GET /hunting_reports/" + first + "?")));
		assertEquals("Rehwild", host.texts("animal_text").get(0));
	}

	@Test
	public void aSwipedItemIsMarkedReadAndDoesNotComeBack() throws Exception {
		String friend = friendOfJaeger2();
		others.report(friend);
		others.report(friend);
		openInbox();

		host.run("swipe:item_layout=0");
		assertEquals("Eintrag wurde entfernt", host.lastToast());
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /news/read")));
		assertEquals(1, host.texts("message").size());

		host.run("back;click:show_inbox");
		assertEquals(1, host.texts("message").size());
	}

	@Test
	public void eachFriendshipAnswerGoesToTheRowItWasGivenOn() throws Exception {
		others = new OtherUsers(host);
		// Two requests reach jaeger2, first from jaeger1 and then from the newly registered
		// jaeger9. The inbox lists them in reverse order of sending, so "Von Neun" is on row 0.
		others.post("/friends/named_request/jaeger2", others.login("jaeger1", "geheim1"), "message=Von Jens");
		others.post("/register", null, "login=jaeger9&pwd1=geheim9&pwd2=geheim9&email=j9@example.org");
		others.post("/friends/named_request/jaeger2", others.login("jaeger9", "geheim9"), "message=Von Neun");
		openInbox();
		assertEquals(Arrays.asList("Von Neun", "Von Jens"), host.texts("message"));

		// Accept on row 0 must confirm request 2, which is jaeger9's. The dismiss on the one row
		// left must then deny request 1, even though that row has moved to the top.
		host.run("click:btn_accept#0");
		assertEquals(Arrays.asList("Von Jens"), host.texts("message"));
		host.run("click:btn_dismiss");
		assertTrue(host.texts("message").isEmpty());
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /friends/confirm/2?")));
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("POST /friends/deny/1?")));

		host.run("back;click:show_inbox");
		// With both requests answered, a freshly loaded inbox shows only the empty text.
		assertEquals("Keine neuen News vorhanden", host.texts("empty").get(0));
	}
}
