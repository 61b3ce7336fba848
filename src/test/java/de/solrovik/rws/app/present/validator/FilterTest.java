/*
 * Checks Filter's lookups built from resources. getName gives an id's label within a filter list,
 * or "-" when the list has no such id. getDistanceFilterNames maps distance keys given as strings
 * to their labels.
 */
package de.solrovik.rws.app.present.validator;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import de.solrovik.rws.app.AppTest;

import org.junit.Test;

public class FilterTest extends AppTest {

	@Test
	public void aRatingIdNamesItsEntryAndAnUnknownIdADash() {
		Resources resources = host.app.getResources();
		assertEquals("Sehr stark", Filter.getName(Filter.getFilter3(resources), 5));
		assertEquals("Sehr schwach", Filter.getName(Filter.getFilter3(resources), 1));
		assertEquals("Nein", Filter.getName(Filter.getFilter7(resources), 0));
		assertEquals("Bleifrei", Filter.getName(Filter.getFilter9(resources), 0));
		assertEquals("Mittel", Filter.getName(Filter.getFilter4(resources), 3));
		assertEquals("Unterschiedlich", Filter.getName(Filter.getFilter1(resources), 3));
		// Id 3 is not in filter 5, so getName gives the dash.
		assertEquals("-", Filter.getName(Filter.getFilter5(resources), 3));
		// Distance labels are keyed by strings, so the lookup uses "501" and not a number.
		assertEquals("mehr als 500 m", Filter.getDistanceFilterNames(resources).get("501"));
	}
}
