/*
 * Checks the double back press on the start screen after the catalog is imported: the first press
 * only shows a hint toast and keeps the app running, and the second press ends it.
 */
package de.solrovik.rws.app.present.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.StartActivity;

import org.junit.Test;

public class BasicActivityTest extends AppTest {

	@Test
	public void onTheStartScreenASecondBackPressEndsTheApp() throws Exception {
		importCatalog();
		host.launch(StartActivity.class);

		host.run("back");
		assertEquals("Zum Beenden noch einmal Zurück drücken", host.lastToast());
		assertFalse(host.ended());

		host.run("back");
		assertTrue(host.ended());
	}
}
