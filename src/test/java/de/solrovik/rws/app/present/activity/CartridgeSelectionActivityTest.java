/*
 * Tests round selection after a catalog import. A search should find an RWS round and take it with
 * its rating. A foreign round should need manufacturer, caliber and description. The list screen,
 * narrowed by caliber, should return the rounds that were checked.
 */
package de.solrovik.rws.app.present.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CartridgeSelectionActivityTest extends AppTest {

	@Before
	public void importTheCatalog() {
		importCatalog();
	}

	@Test
	public void aSearchFindsTheRoundAndItIsTakenWithItsRating() throws Exception {
		Activity selection = host.launch(CartridgeSelectionActivity.class);
		host.run("click:choose_rws;search:7x64");
		assertTrue(host.texts("txtTitle").toString(), host.texts("txtTitle").contains("7 x 64-R"));

		// The item is clicked at the title's position in the result list, so the test does not
		// depend on the list's order.
		host.run("item:show_result_listview=" + host.texts("txtTitle").indexOf("7 x 64-R"));
		assertEquals(selection, host.top());
		assertEquals("7 x 64-R", host.texts("round_name").get(0));
		host.run("rating:ratingBar=4;click:choose");
		// The rating of 4 should come back in the result intent. The round's id, 2 for 7 x 64-R in
		// the imported catalog, should be kept in FilterStore.
		assertEquals(4f, shadowOf(selection).getResultIntent().getFloatExtra("rating", 0), 0);
		assertEquals(2, (int) inject(FilterStore.class).getShowResultData().getRoundId());
	}

	@Test
	public void aForeignRoundNeedsAllFields() throws Exception {
		host.launch(CartridgeSelectionActivity.class);
		host.run("click:choose_foreign;text:manufacture=Norma;click:choose_foreign");
		// Only the manufacturer is filled, so the foreign form stays open and shows the message
		// that all fields are needed.
		assertEquals("Sie müssen alle Felder ausfüllen!", host.lastToast());
		assertEquals(ForeignCartridgeSelectionActivity.class, host.top().getClass());

		host.run("click:searchparam_display_caliber");
		// The caliber is picked at the position of ".308 Win." in the dialog's list.
		host.run("item:android:select_dialog_listview=" + host.texts("android:text1").indexOf(".308 Win."));
		host.run("text:description=Oryx 10 g;click:choose_foreign");
		assertEquals(CartridgeSelectionActivity.class, host.top().getClass());
		assertEquals("Norma .308 Win. Oryx 10 g", host.texts("round_name").get(0));
		// A foreign round cannot be rated, but it can still be chosen.
		assertFalse(host.find("ratingBar").isEnabled());
		assertTrue(host.find("choose").isEnabled());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theListNarrowsByCaliberAndReturnsTheCheckedRounds() throws Exception {
		Activity list = host.launch(CartridgeSelectionListActivity.class);
		host.run("click:searchparam_display_caliber");
		host.run("item:android:select_dialog_listview=" + host.texts("android:text1").indexOf("12/70"));
		// Three 12/70 rounds remain after the caliber filter.
		assertEquals(asList("12/70 Hubertus 3,5 mm", "12/70 Stahlschrot 3,25 mm", "12/70 Waidmannsheil 3,0 mm"), host.texts("txtTitle"));

		// Checking items 0 and 2 should return round ids 7 and 6, in that order.
		host.run("item:show_result_listview=0;item:show_result_listview=2;click:submit");
		// Android hands a result over as a parcel
		Parcel parcel = Parcel.obtain();
		shadowOf(list).getResultIntent().writeToParcel(parcel, 0);
		// Reading starts where writing stopped, so the position is set back to 0 first.
		parcel.setDataPosition(0);
		Intent result = Intent.CREATOR.createFromParcel(parcel);
		List<ShowResultData> ids = (List<ShowResultData>) result.getSerializableExtra("ids");
		assertEquals(asList(7, 6), asList(ids.get(0).getRoundId(), ids.get(1).getRoundId()));
	}
}
