/*
 * Checks the start screen in two ways. A launch under the host should show its three buttons, with
 * the app's application and module in place. Closing the screen before the import ends should
 * cancel the timer that polls for that end.
 */
package de.solrovik.rws.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.solrovik.rws.app.present.activity.StartActivity;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void theAppStartsWithItsThreeButtons() throws Exception {
		host.launch(StartActivity.class);

		assertTrue(host.app instanceof RuagApplication);
		assertTrue(RuagModule.getRuagModule() != null);
		for (String button : new String[] { "buechsen_button", "schrot_button", "community_button" }) {
			assertTrue(button, host.find(button).isShown());
		}
	}

	@Test
	public void closingTheStartScreenBeforeTheImportEndsStopsItsPolling() throws Exception {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		Field field = StartActivity.class.getDeclaredField("updateCatalogDoneTaker");
		field.setAccessible(true);
		// The timer is read by reflection from the private field, so it can still be used after
		// the activity is destroyed.
		Timer polling = (Timer) field.get(start.get());

		start.pause().stop().destroy();
		// Timer.schedule throws IllegalStateException on a cancelled timer. A schedule that
		// succeeds therefore means the poll still runs.
		try {
			polling.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the import poll still runs after the start screen was closed");
		} catch (IllegalStateException cancelled) {
			// the timer was cancelled
		}
	}
}
