/*
 * Checks FilterStore with bare SearchParamView rows that differ only in id and entity, using the
 * mode strings as keys of separate filter lists.
 */
package de.solrovik.rws.app.present.view.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.view.SearchParamView;

import org.junit.Test;

public class FilterStoreTest extends AppTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty
	 * store.
	 */
	private final FilterStore filterStore = new FilterStore();

	private SearchParamView view(int id, String entity) {
		SearchParamView view = new SearchParamView(host.app, null);
		view.setId(id);
		view.setEntity(entity);
		return view;
	}

	@Test
	public void eachModeKeepsOneFilterPerEntityAndRemovalReachesBothModes() {
		SearchParamView caliber = view(1, "caliber");
		SearchParamView target = view(2, "target");
		SearchParamView otherCaliber = view(3, "caliber");
		filterStore.addFilter(caliber, "rifleMode");
		filterStore.addFilter(target, "rifleMode");
		filterStore.addFilter(otherCaliber, "rifleMode");
		filterStore.addFilter(caliber, "shotMode");
		// otherCaliber replaced caliber in rifleMode because both share the caliber entity, while
		// caliber stays as the shotMode entry.
		assertEquals(asList(target, otherCaliber), filterStore.getFilter("rifleMode"));
		assertEquals(asList(caliber), filterStore.getFilter("shotMode"));

		// A row with a new id but the caliber entity removes the caliber rows from both modes.
		// Removal therefore matches by entity, not by row object or id.
		filterStore.removeFilter(view(4, "caliber"));
		assertEquals(asList(target), filterStore.getFilter("rifleMode"));
		assertEquals(asList(), filterStore.getFilter("shotMode"));

		filterStore.addFilter(caliber, "shotMode");
		filterStore.removeAllFilter("rifleMode");
		assertEquals(asList(), filterStore.getFilter("rifleMode"));
		assertEquals(asList(caliber), filterStore.getFilter("shotMode"));
	}

	@Test
	public void aNewLayoutsViewReplacesTheStoredOneWithTheSameIdOnly() {
		SearchParamView stored = view(1, "caliber");
		SearchParamView target = view(2, "target");
		filterStore.addFilter(stored, "rifleMode");
		filterStore.addFilter(target, "rifleMode");

		SearchParamView recreated = view(1, "caliber");
		// The recreated row takes the end of the list in place of the stored id 1. Id 5, which no
		// stored row has, is not added.
		filterStore.replaceFilter(recreated, "rifleMode");
		filterStore.replaceFilter(view(5, "distance"), "rifleMode");
		assertEquals(asList(target, recreated), filterStore.getFilter("rifleMode"));
	}
}
