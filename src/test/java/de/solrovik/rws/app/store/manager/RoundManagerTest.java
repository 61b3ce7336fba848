/*
 * Checks RoundManager's counters, filter queries and text search against the catalog imported
 * before each test. Each filter is set up as a screen would set it up. A SearchParamView row is
 * handed to a controller view's constructor, whose instance is then dropped. choose() then gives
 * the row a value and adds it to the injected FilterStore, which RoundManager reads when it builds
 * its result lists. Filters removed from the store stop narrowing, and those left in place
 * combine.
 */
package de.solrovik.rws.app.store.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.BooleanBasicParamNameView;
import de.solrovik.rws.app.present.view.BulletTypeTextView;
import de.solrovik.rws.app.present.view.CaseMaterialTextView;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.HuntingReportCaliberView;
import de.solrovik.rws.app.present.view.HuntingReportShootDistanceView;
import de.solrovik.rws.app.present.view.HuntingTargetView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RoundManagerTest extends AppTest {

	private RoundManager roundManager;
	private FilterStore filterStore;

	@Before
	public void importTheCatalog() {
		// Every count and name asserted below depends on this imported catalog.
		importCatalog();
		roundManager = inject(RoundManager.class);
		filterStore = inject(FilterStore.class);
	}

	private SearchParamView view() {
		return new SearchParamView(host.app, null);
	}

	/** Sets the chosen value (id, value) on a filter row and stores it, as the filter screens do. */
	private void choose(SearchParamView view, int id, int value, String mode) {
		// The distance filter gets id 5 with value 200. The other filters pass their choice as the
		// id with value 0, except the dispersion row, which uses value 1.
		BasicParamsValue chosen = new BasicParamsValue();
		chosen.setId(id);
		chosen.setValue(value);
		view.setValue(chosen);
		filterStore.addFilter(view, mode);
	}

	/**
	 * Results are reduced to their names so that the assertions compare order as well as content.
	 */
	private static List<String> names(List<ShowResultData> results) {
		List<String> names = new ArrayList<>();
		for (ShowResultData result : results) {
			names.add(result.getName());
		}
		return names;
	}

	@Test
	public void theCountersCountTheUndeletedRoundsOfEachKind() {
		// Five rifle and three shot rounds are undeleted after the import.
		assertEquals(5, roundManager.getValidRuagRoundRifleCounter());
		assertEquals(3, roundManager.getValidRuagRoundShotCounter());

		// Marking rounds 1 and 6 deleted drops one from each counter, so a round with deleted=1 is
		// not counted.
		inject(DatabaseHelper.class).getWritableDatabase().execSQL("UPDATE ruagcoreround SET deleted=1 WHERE id IN (1, 6)");
		assertEquals(4, roundManager.getValidRuagRoundRifleCounter());
		assertEquals(2, roundManager.getValidRuagRoundShotCounter());
	}

	@Test
	public void theRifleFiltersNarrowByTheirColumnsAndATargetSortsByAbility() throws Exception {
		SearchParamView distance = view();
		new HuntingReportShootDistanceView(host.app, distance);
		choose(distance, 5, 200, "rifleMode");
		assertEquals(asList(".308 Win. KEGELSPITZ 11,7 g", "7 x 64 EVOLUTION 10,3 g"), names(roundManager.getRifleShowResultData()));
		// Removal goes by the row's entity, so the target check below runs without the distance
		// constraint.
		filterStore.removeFilter(distance);

		SearchParamView target = view();
		new HuntingTargetView(host.app, target, "rifleMode");
		choose(target, 2, 0, "rifleMode");
		// With target id 2 the four matching rounds come back ordered by their ability for that
		// target. The first is flagged as the selected ability with the text Rotwild, and the last
		// reports ability 2.
		LinkedList<ShowResultData> byAbility = roundManager.getRifleShowResultData();
		assertEquals(asList(".308 Win. DOPPELKERN 10,7 g", "7 x 64 EVOLUTION 10,3 g", "9,3 x 62 UNI CLASSIC 19,0 g", "7 x 64-R"), names(byAbility));
		assertTrue(byAbility.get(0).isSelectedAbility());
		assertEquals("Rotwild", byAbility.get(0).getTargetAbility().getSelectedText());
		assertEquals(2, byAbility.get(3).getTargetAbility().getAbility());
		filterStore.removeFilter(target);

		SearchParamView bulletType = view();
		new BulletTypeTextView(host.app, bulletType);
		choose(bulletType, 2, 0, "rifleMode");
		// The bullet-type row stays in the store, so it also constrains the caliber and recoil
		// checks below.
		assertEquals(asList(".308 Win. DOPPELKERN 10,7 g", "9,3 x 62 UNI CLASSIC 19,0 g"), names(roundManager.getRifleShowResultData()));

		SearchParamView caliber = view();
		new HuntingReportCaliberView(host.app, caliber, "rifleMode");
		choose(caliber, 3, 0, "rifleMode");
		SearchParamView recoil = view();
		// The first argument names recoil as the column this generic row filters on.
		new GenericBasicParamNameView("recoil", host.app, "", "", recoil, new LinkedList<BasicParamsValue>(), false);
		choose(recoil, 5, 0, "rifleMode");
		assertEquals(asList("9,3 x 62 UNI CLASSIC 19,0 g"), names(roundManager.getRifleShowResultData()));
		// Choosing again on the same row replaces its stored filter, since the store keeps one per
		// entity. Recoil id 4, combined with the bullet type and caliber, matches no round.
		choose(recoil, 4, 0, "rifleMode");
		assertEquals(asList(), names(roundManager.getRifleShowResultData()));
	}

	@Test
	public void theShotFiltersNarrowByTheirColumns() throws Exception {
		SearchParamView lead = view();
		new GenericBasicParamNameView("lead", host.app, "", "", lead, new LinkedList<BasicParamsValue>(), false);
		// With lead id 0 only one of the three shot rounds remains.
		choose(lead, 0, 0, "shotMode");
		assertEquals(asList("12/70 Stahlschrot 3,25 mm"), names(roundManager.getShotShowResultData()));
		filterStore.removeFilter(lead);

		SearchParamView caseMaterial = view();
		new CaseMaterialTextView(host.app, caseMaterial);
		choose(caseMaterial, 2, 0, "shotMode");
		assertEquals(asList("12/70 Hubertus 3,5 mm"), names(roundManager.getShotShowResultData()));
		filterStore.removeFilter(caseMaterial);

		// This row comes from the inflated fragment_shot_more_filter layout with an Activity as
		// context, unlike the rows above, which use the application.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View shotFilters = LayoutInflater.from(activity).inflate(R.layout.fragment_shot_more_filter, null);
		SearchParamView dispersion = (SearchParamView) shotFilters.findViewById(R.id.searchparam_display_excelent_dispersion);
		new BooleanBasicParamNameView("excelent_dispersion", activity, "", "", dispersion);
		choose(dispersion, 0, 1, "shotMode");
		// With value 1 on the dispersion row, two of the three shot rounds match.
		assertEquals(asList("12/70 Stahlschrot 3,25 mm", "12/70 Waidmannsheil 3,0 mm"), names(roundManager.getShotShowResultData()));
	}

	@Test
	public void theTextSearchMatchesWordPrefixesWithinTheModeAndCaliber() throws Exception {
		// The query 7x64 finds names written 7 x 64, so the match is not disturbed by the spaces.
		// A caliber of -1 puts no caliber limit on the search.
		assertEquals(asList("7 x 64 EVOLUTION 10,3 g", "7 x 64-R"), names(roundManager.getSearchedShowResultData("rifleMode", "7x64", -1)));
		// dopp matches the start of DOPPELKERN regardless of case.
		assertEquals(asList(".308 Win. DOPPELKERN 10,7 g"), names(roundManager.getSearchedShowResultData("rifleMode", "dopp", -1)));
		// With caliber 2 neither 7 x 64 round is found, and in shotMode no round matches 7x64 at
		// all.
		assertEquals(asList(), names(roundManager.getSearchedShowResultData("rifleMode", "7x64", 2)));
		assertEquals(asList(), names(roundManager.getSearchedShowResultData("shotMode", "7x64", -1)));
		assertEquals(asList("12/70 Hubertus 3,5 mm", "12/70 Stahlschrot 3,25 mm", "12/70 Waidmannsheil 3,0 mm"),
				names(roundManager.getSearchedShowResultData("shotMode", "", -1)));
		// With a null mode and empty text, caliber 2 alone selects the two .308 rounds.
		assertEquals(asList(".308 Win. DOPPELKERN 10,7 g", ".308 Win. KEGELSPITZ 11,7 g"), names(roundManager.getSearchedShowResultData(null, "", 2)));
	}
}
