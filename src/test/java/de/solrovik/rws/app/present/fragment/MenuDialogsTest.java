/*
 * Opens the two dialogs in the adviser's options menu. The info dialog shows the version and the
 * portal link, and closing it leaves a single window root. The newsletter dialog's subscribe
 * button starts disabled; once the form is filled, the subscription is posted to the server and
 * confirmed by a toast.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;

import org.junit.Before;
import org.junit.Test;

/** InfoFragment and NewsletterFragment, opened from the adviser's options menu. */
public class MenuDialogsTest extends AppTest {

	@Before
	public void openTheAdviser() {
		host.launch(ProductAdviserActivity.class);
	}

	@Test
	public void theInfoShowsTheVersionAndThePortalLinks() throws Exception {
		host.run("menu:about");
		assertEquals("1.0", host.texts("version").get(0));
		assertEquals("www.rws.example", host.texts("rws_portal").get(0));

		host.run("click:close");
		// Only the activity's own window root is left, which shows the dialog was dismissed.
		assertEquals(1, host.roots().size());
	}

	@Test
	public void theNewsletterFormSubscribesAtTheServer() throws Exception {
		host.run("menu:newsletter");
		// Subscribe starts disabled while the form is empty.
		assertFalse(host.find("subscribe").isEnabled());

		host.run("click:mrs;text:first_name=Anna;text:last_name=Jäger;text:email=anna@example.org;click:subscribe");
		// The full request list is the failure message, so a failure shows what was sent instead.
		assertTrue(host.server.requests().toString(),
				host.server.requests().stream().anyMatch(request -> request.startsWith("POST /mobile/newsletters/4/subscribe")));
		assertEquals("Newsletteranmledung erfolgreich", host.lastToast());
	}
}
