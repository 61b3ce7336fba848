/*
 * Drives the hunting report search form and checks the query of the last GET /hunting_reports
 * request the server saw. Filters for game and distance narrow the grid, and two different picked
 * cartridges each appear once in the query. Range dialogs send the values of the chosen bounds,
 * not their positions. The person filter dialog stays open when text is typed before the friends
 * list arrives.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.solrovik.rws.app.ReportTest;

import java.util.List;

import org.junit.Test;

public class SearchHuntingReportsFragmentTest extends ReportTest {

	private String lastSearch() {
		// Keeps the search requests in the order they were recorded and returns the last one. If
		// no search was recorded, get(-1) throws.
		List<String> searches = host.server.requests().stream().filter(request -> request.startsWith("GET /hunting_reports?")).toList();
		return searches.get(searches.size() - 1);
	}

	@Test
	public void aSearchByGameAndByDistanceNarrowsTheList() throws Exception {
		signIn("jaeger1", "geheim1");
		// Creates two reports with different choices, so that a game filter and a distance filter
		// can each single out one of them.
		newReport(0, 1, "");
		newReport(2, 3, "");
		host.run("click:search_hunting_reports_button;click:hunting_report_search");
		assertEquals(2, host.texts("grid_item_label").size());

		host.run("back;click:searchparam_display_animal_cat;item:android:select_dialog_listview=1;item:wild_layout=2;"
				+ "click:hunting_report_search;item:report_gridview=0");
		assertTrue(lastSearch(), lastSearch().contains("&animal=2&"));
		assertEquals(List.of("Rotwild"), host.texts("animal_text").subList(0, 1));

		// filter_reset clears the game filter first, so only the distance range applies to this
		// search.
		host.run("back;back;click:filter_reset;click:searchparam_distance;item:minList=0;item:maxList=1;click:submit;"
				+ "click:hunting_report_search;item:report_gridview=0");
		// minList index 0 and maxList index 1 send 0 and 50.
		assertTrue(lastSearch(), lastSearch().contains("&distance_min=0&distance_max=50&"));
		assertEquals(List.of("Rehwild"), host.texts("animal_text").subList(0, 1));
	}

	@Test
	public void cartridgesPickedTwiceAreSearchedOnceEach() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("click:search_hunting_reports_button;click:searchparam_munition;item:show_result_listview=0;click:submit;"
				+ "click:searchparam_munition;item:show_result_listview=1;click:submit;click:hunting_report_search");

		// Splitting on "round[]=" gives one more part than the number of matches; for example
		// "a&round[]=1&round[]=2" gives three parts. A result of 2 means each of the two
		// cartridges was sent once.
		assertEquals(lastSearch(), 2, lastSearch().split("round\\[\\]=").length - 1);
	}

	@Test
	public void typingInThePersonFilterBeforeTheFriendsArriveKeepsItsDialog() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("click:search_hunting_reports_button");
		// The steps are taken one at a time, as the test name says, so the text is typed while the
		// friends request is still pending. The final settle then lets the answer arrive.
		host.step("click:searchparam_friendships");
		host.step("text:search=jae");
		host.settle();
		assertTrue(host.find("friendshipList").isShown());
	}

	@Test
	public void theRangeDialogsSendTheValuesOfTheChosenBounds() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("click:search_hunting_reports_button;click:searchparam_age;item:minList=2;item:maxList=4;click:submit;"
				+ "click:searchparam_weight;item:minList=1;item:maxList=3;click:submit;click:hunting_report_search");

		// For age, bound indices 2 and 4 send 5 and 15. For weight, bound indices 1 and 3 send 20
		// and 100.
		assertTrue(lastSearch(), lastSearch().contains("&age_min=5&age_max=15&weight_min=20&weight_max=100&"));
	}
}
