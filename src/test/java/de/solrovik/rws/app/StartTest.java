package de.solrovik.rws.app;

import static org.junit.Assert.assertTrue;

import de.solrovik.rws.app.present.activity.StartActivity;

import org.junit.Test;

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
}
