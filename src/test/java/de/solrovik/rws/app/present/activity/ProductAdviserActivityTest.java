/*
 * Drives the product adviser over the imported catalog. The rifle and shot searches narrow a
 * "found cartridges" counter one filter at a time, then list and open the single remaining round.
 * Other tests check several more behaviours: each adviser screen survives being recreated, the
 * mode extra and a navigation target open the adviser, and the result list adapter clears a
 * recycled row's ability text. They also check that the settings toggles are written to shared
 * preferences and that the community button goes through the login. Every test starts from
 * StartActivity, launched after importCatalog in the setup.
 */
package de.solrovik.rws.app.present.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.present.view.adapter.RuagCoreRoundListAdapter;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.store.manager.FormVarsManager;

import java.io.IOException;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

public class ProductAdviserActivityTest extends AppTest {

	@Before
	public void startWithTheCatalog() {
		// The catalog has to be imported before launching, because the counters and result lists
		// below are computed from its cartridges.
		importCatalog();
		host.launch(StartActivity.class);
	}

	/** Opens a filter row's dialog and picks the entry with this label. */
	private void choose(String row, String label) throws IOException {
		host.run("click:" + row);
		// Looks up the index among the dialog's currently shown text1 labels, so the pick follows
		// the label and not a fixed position. A label that is not shown gives index -1.
		host.run("item:android:select_dialog_listview=" + host.texts("android:text1").indexOf(label));
	}

	private String counter() {
		// Returns the whole first counter text, such as "Gefundene Patronen: 5", so the assertions
		// compare the full line.
		return host.texts("cartridges_counter").get(0);
	}

	@Test
	public void theRifleFiltersNarrowTheCounterAndTheListUpToTheDetail() throws Exception {
		host.run("click:buechsen_button");
		assertEquals("Büchsenpatronen", host.texts("titel_text").get(0));
		assertEquals("Gefundene Patronen: 5", counter());

		choose("searchparam_display_hunting_target", "Rotwild");
		assertEquals("Gefundene Patronen: 4", counter());
		choose("searchparam_display_distance", "150 m");
		assertEquals("Gefundene Patronen: 3", counter());
		choose("searchparam_display_caliber", "7 x 64");
		assertEquals("Gefundene Patronen: 2", counter());
		// Bullet type sits behind the "more filter" page. It is picked by hand so the dialog's
		// title can be checked before choosing, which choose cannot do.
		host.run("click:searchparam_display_more_filter;click:searchparam_display_bullet_type");
		assertEquals("Geschosstyp", host.texts("qustom_title").get(0));
		host.run("item:android:select_dialog_listview=" + host.texts("android:text1").indexOf("Teilzerleger"));
		// Teilzerleger leaves the counter at 2, so this pick narrows nothing further.
		assertEquals("Gefundene Patronen: 2", counter());
		choose("searchparam_display_hair_at_impact", "Ja");
		assertEquals("Gefundene Patronen: 1", counter());

		// Back leaves the "more filter" page, and submit shows the result list with the one
		// remaining round.
		host.run("back;click:submit");
		assertEquals(asList("7 x 64 EVOLUTION 10,3 g"), host.texts("txtTitle"));
		// Opens the first result row. The detail shows the round's name, 880 for v0 and -42.6 for
		// pb300.
		host.run("item:show_result_listview=0");
		assertEquals("7 x 64 EVOLUTION 10,3 g", host.texts("roundName").get(0));
		assertEquals("880", host.texts("v0").get(0));
		assertEquals("-42.6", host.texts("pb300").get(0));
	}

	@Test
	public void theShotFiltersNarrowTheCounterAndTheListUpToTheDetail() throws Exception {
		host.run("click:schrot_button");
		assertEquals("Schrotpatronen", host.texts("titel_text").get(0));
		assertEquals("Gefundene Patronen: 3", counter());

		choose("searchparam_display_hunting_target", "Fuchs");
		assertEquals("Gefundene Patronen: 2", counter());
		host.run("click:searchparam_display_more_filter");
		choose("searchparam_display_case_material", "Papier");
		assertEquals("Gefundene Patronen: 1", counter());

		host.run("back;click:submit");
		assertEquals(asList("12/70 Hubertus 3,5 mm"), host.texts("txtTitle"));
		host.run("item:show_result_listview=0");
		assertEquals("Papier", host.texts("roundGeschoss").get(0));
		assertEquals("3.5 mm", host.texts("shotSize").get(0));
		assertEquals("390 m/s", host.texts("muzzleVelocity").get(0));
	}

	/** The system recreates the top activity, e.g. after a configuration change. */
	private void recreate() {
		// Rebuilds the top activity the way the system does. The settle lets the new instance
		// finish starting before anything is read from it.
		host.top().recreate();
		host.settle();
	}

	/** Each screen of the adviser in turn; the recreated activity opens its first tab again. */
	@Test
	public void theAdviserScreensComeBackAfterTheSystemRecreatesThem() throws Exception {
		// The steps build on each other, because each entry starts from the screen the previous
		// recreation left. Since a recreated activity returns to its first tab, every check
		// expects the rifle title. The step string is the assertion message, so a failure names
		// the screen that broke.
		for (String steps : asList("click:buechsen_button", "click:searchparam_display_more_filter", "click:submit",
				"click:submit;item:show_result_listview=0", "tab:1;click:searchparam_display_more_filter")) {
			host.run(steps);
			recreate();
			assertEquals(steps, "Büchsenpatronen", host.texts("titel_text").get(0));
		}
	}

	@Test
	public void theRifleModeExtraOpensTheRifleTab() throws Exception {
		// Launching the adviser directly with the rifle mode extra must show the rifle tab's
		// title, without going through the start screen.
		host.launch(new Intent(host.app, ProductAdviserActivity.class).putExtra("productAdviserMode", ProductAdviserActivity.MODE_RIFLE));
		assertEquals("Büchsenpatronen", host.texts("titel_text").get(0));
	}

	@Test
	public void theShowHuntingReportsTargetOpensTheAdviser() throws Exception {
		// Navigating to SHOW_HUNTING_REPORTS must leave the adviser activity on top once the
		// switch has settled.
		inject(NavigationUtils.class).switchActivity(host.top(), NavigationUtils.Activities.SHOW_HUNTING_REPORTS);
		host.settle();
		assertEquals(ProductAdviserActivity.class, host.top().getClass());
	}

	@Test
	public void aRecycledResultRowShowsOnlyItsOwnRoundsAbility() throws Exception {
		FormVarsManager forms = inject(FormVarsManager.class);
		LinkedList<ShowResultData> rounds = new LinkedList<ShowResultData>();
		// Builds two rounds, the first with ability text "- Rotwild" and the second with a null
		// text. Rendering the second into the first one's recycled row shows whether stale text is
		// left behind.
		for (String text : new String[] { "- Rotwild", null }) {
			// TargetAbility is an inner class of FormVarsManager, so it is created through the
			// injected manager instance.
			FormVarsManager.TargetAbility ability = forms.new TargetAbility();
			ability.setText(text);
			ShowResultData round = new ShowResultData();
			round.setName("Runde " + rounds.size());
			round.setRoundId(rounds.size() + 1);
			round.setTargetAbility(ability);
			rounds.add(round);
		}
		ListView list = new ListView(host.top());
		RuagCoreRoundListAdapter adapter = new RuagCoreRoundListAdapter(host.top(), inject(ImageDownloader.class),
				R.layout.view_ruag_core_round, ProductAdviserActivity.MODE_RIFLE, rounds, null, ListView.CHOICE_MODE_MULTIPLE);

		View row = adapter.getView(0, null, list);
		TextView ability = (TextView) row.findViewById(R.id.textAbility);
		// For the text "- Rotwild" the row shows just "Rotwild".
		assertEquals("Rotwild", ability.getText().toString());
		// The recycled row passed in as convertView must be returned. Its ability text must then
		// be empty for the null ability, not still "Rotwild".
		assertEquals(row, adapter.getView(1, row, list));
		assertEquals("", ability.getText().toString());
	}

	@Test
	public void theSettingsTogglesPersist() throws Exception {
		host.run("click:buechsen_button;menu:settings");
		// The #0 and #1 suffixes pick toggle buttons by their order. The two clicks turn "push"
		// off and "onlyWlan" on, while the third toggle is left alone.
		host.run("click:searchparam_toggle_button#0;click:searchparam_toggle_button#1;click:close");

		SharedPreferences preferences = inject(SharedPreferences.class);
		// Each default is the opposite of the expected value, so a preference that was never
		// written makes the assertion fail.
		assertFalse(preferences.getBoolean("push", true));
		assertTrue(preferences.getBoolean("onlyWlan", false));
		host.run("menu:settings");
		assertFalse(((ToggleButton) host.find("searchparam_toggle_button#0")).isChecked());
		assertTrue(((ToggleButton) host.find("searchparam_toggle_button#1")).isChecked());
		// Reopening the settings must show the stored states, with the untouched third toggle
		// still checked.
		assertTrue(((ToggleButton) host.find("searchparam_toggle_button#2")).isChecked());
	}

	@Test
	public void theCommunityButtonSelectsTheCommunityTabThroughTheLogin() throws Exception {
		// The community tab requires a login. After logging in, the adviser comes back with the
		// inbox button shown, which means the community tab was selected.
		host.run("click:community_button");
		assertEquals(LoginActivity.class, host.top().getClass());

		host.run("text:login_user=jaeger1;text:login_password=geheim1;click:login_button");
		assertEquals(ProductAdviserActivity.class, host.top().getClass());
		assertTrue(host.find("show_inbox").isShown());
	}
}
