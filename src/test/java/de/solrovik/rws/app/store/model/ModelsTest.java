/*
 * Reads model objects from JSON with the Google API client's JacksonFactory, then checks how a
 * BasicParamsName subclass is stored and read through ORMLite, how a missing hunting target id
 * reads back, and how BasicParamsValue sorts.
 */
package de.solrovik.rws.app.store.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.api.client.json.jackson.JacksonFactory;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ModelsTest extends AppTest {

	/**
	 * This empty subclass gives the test its own type, and so its own table, for the fields
	 * BasicParamsName declares.
	 */
	public static class Named extends BasicParamsName {
	}

	@Test
	public void aNamedValueIsStoredAndATargetWithoutItsHuntingTargetIsRead() throws Exception {
		JacksonFactory json = new JacksonFactory();
		RuntimeExceptionDao<Named, Integer> dao = inject(DatabaseHelper.class).getRuntimeExceptionDao(Named.class);
		// createTable is called here because Named is declared only in this test.
		TableUtils.createTable(dao.getConnectionSource(), Named.class);
		dao.create(json.fromString("{\"id\":2,\"name\":\"Rehwild\",\"lang\":3}", Named.class));
		assertEquals("Rehwild", dao.queryForId(2).getName());
		// The JSON key lang ends up in the field that getLanguageId2 returns.
		assertEquals(Integer.valueOf(3), dao.queryForId(2).getLanguageId2());

		// A target whose JSON lacks a hunting target id reads back null rather than a number.
		assertNull(json.fromString("{\"id\":4}", HuntingReportTarget.class).getHuntingTargetId());
	}

	@Test
	public void valuesWithAndWithoutASortAreSortedByName() throws Exception {
		JacksonFactory json = new JacksonFactory();
		List<BasicParamsValue> values = new ArrayList<>(asList(
				json.fromString("{\"id\":2,\"name\":\"Rehwild\"}", BasicParamsValue.class),
				json.fromString("{\"id\":1,\"name\":\"Schwarzwild\",\"sort\":1}", BasicParamsValue.class)));
		// Rehwild has no sort while Schwarzwild has sort 1, yet Rehwild comes first, so the order
		// follows the names.
		Collections.sort(values);
		assertEquals("Rehwild", values.get(0).getName());
	}
}
