/*
 * Tests the catalog import that UpdateService runs against the replacement server. The first start
 * should do a full import with its row counts, one notification and a closed dialog. A later run
 * should ask only for changes since the stored stop time. A run whose changed class sends no
 * request of its own should still end. Timestamps should be UTC on a zone ahead of UTC, a lasting
 * error should be resent only a few times, and concurrent class removals in CatalogUpdateModule
 * should end the phase once.
 */
package de.solrovik.rws.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.present.activity.StartActivity;
import de.solrovik.rws.app.service.UpdateService;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CatalogImportTest extends AppTest {

	/**
	 * Launches the start screen and waits up to 60 seconds until History has a stop time, the sign
	 * of a finished import. It then presses the dialog's positive button.
	 */
	private void firstStart() throws Exception {
		host.launch(StartActivity.class);
		host.settleUntil(() -> inject(History.class).getStopAt() != null, 60000);
		host.run("click:android:button1");
	}

	@Test
	public void theFirstStartImportsTheCatalogAndALaterRunAsksOnlyForChanges() throws Exception {
		firstStart();

		DatabaseHelper databaseHelper = inject(DatabaseHelper.class);
		History history = inject(History.class);
		// After the first import the test expects 8 rounds and 18 round/target ability rows, and
		// History keeps the count of 8 rounds.
		assertEquals(8, databaseHelper.get(RuagCoreRound.class).countOf());
		assertEquals(18, databaseHelper.get(RuagCoreRoundHuntingTargetAbilities.class).countOf());
		assertEquals(8, history.getRounds());
		NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// A single window root means the import dialog is gone.
		assertEquals("the import dialog has closed: " + host.roots(), 1, host.roots().size());

		// The stop time is formatted in UTC with the pattern the later request should carry.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String stopAt = utc.format(history.getStopAt());
		int before = host.server.requests().size();
		host.app.startService(new Intent(host.app, UpdateService.class));
		// Waits until more than two requests follow the count taken before the run.
		host.settleUntil(() -> host.server.requests().size() > before + 2, 10000);

		List<String> later = host.server.requests().subList(before, host.server.requests().size());
		assertTrue(later.toString(), later.contains("GET /form_vars2?datetime=" + stopAt));
		// No GET /rounds request: with nothing changed, the run asks form_vars2 only with the last
		// stop time.
		assertTrue(later.toString(), later.stream().noneMatch(request -> request.startsWith("GET /rounds")));
	}

	@Test
	public void theNotificationShowsTheNewRowsPerClass() throws Exception {
		firstStart();

		host.openNotification();
		host.settle();

		List<String> names = host.texts("name");
		// The name and count lists share indexes, so a class's count is found at the position of
		// its name.
		assertEquals("+8", host.texts("count").get(names.indexOf("Rounds")));
		assertEquals("+4", host.texts("count").get(names.indexOf("Caliber")));

		// Pressing OK closes the notification's dialog and leaves the start screen on top.
		host.run("click:dialogButtonOK");
		assertEquals(StartActivity.class, host.top().getClass());
	}

	/** The replacement server's rows of one catalog list, to change them. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> serverRows(String list) throws Exception {
		// Reflection reaches the server's private catalog field and its private rows(String)
		// method, to get the rows of the named list so a test can edit them.
		Field catalog = host.server.getClass().getDeclaredField("catalog");
		catalog.setAccessible(true);
		Method rows = catalog.getType().getDeclaredMethod("rows", String.class);
		rows.setAccessible(true);
		return (List<Map<String, Object>>) rows.invoke(catalog.get(host.server), list);
	}

	@Test
	public void aRunWhoseOnlyChangedClassHasNoRequestStillEnds() throws Exception {
		firstStart();
		History history = inject(History.class);
		Date firstStop = history.getStopAt();
		// An updated_at far in the future marks the first bullet type as changed since the last
		// run.
		serverRows("ruag_core_bullet_types").get(0).put("updated_at", "2099-01-01T00:00:00Z");

		int before = host.server.requests().size();
		host.app.startService(new Intent(host.app, UpdateService.class));
		host.settleUntil(() -> host.server.requests().size() > before + 1, 10000);
		host.settle();

		List<String> later = host.server.requests().subList(before, host.server.requests().size());
		// The test expects a /ccalibers request, and the run should still end with a stop time
		// later than the first.
		assertTrue(later.toString(), later.stream().anyMatch(request -> request.startsWith("GET /ccalibers")));
		assertTrue(history.getStopAt().after(firstStop));
	}

	@Test
	public void theServerTimestampsAreUtcOnADeviceAheadOfUtc() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Berlin is two hours ahead of UTC in June. A local time stored as 09:00 must therefore be
		// sent as 07:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// the last run stopped at 07:00 UTC, before the rounds' change at 08:30 UTC
			inject(DatabaseHelper.class).getWritableDatabase().execSQL("INSERT INTO history (stopAt) VALUES ('2014-06-15 09:00:00.000000')");
			importCatalog();
			// 09:00 in Berlin summer time minus two hours gives the 07:00 UTC in the query.
			assertTrue(host.server.requests().toString(), host.server.requests().contains("GET /rounds?datetime=2014-06-15 07:00:00"));
			assertTrue(inject(DatabaseHelper.class).get(RuagCoreRound.class).countOf() > 0);
		} finally {
			// The default zone applies to the whole JVM, so it is restored even when an assertion
			// fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aLastingErrorIsResentOnlyAFewTimes() {
		// Pointing the server URL at /gone sends every catalog request there instead of to the
		// working paths.
		PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putString(StaticValues.SERVER_URL, host.server.getBaseUrl() + "/gone").commit();
		host.app.startService(new Intent(host.app, UpdateService.class));
		host.settleUntil(() -> host.server.requests().contains("GET /gone/RuagCore/timestamps"), 10000);
		host.settle(2000, 10000);

		// Four of each means a first attempt plus three resends, not an endless retry.
		assertEquals(4, host.server.requests().stream().filter(request -> request.equals("GET /gone/RuagCore/timestamps")).count());
		assertEquals(4, host.server.requests().stream().filter(request -> request.startsWith("GET /gone/form_vars2")).count());
	}

	/** The managers store the per-class replies on threads of their own, which end together. */
	@Test
	public void perClassRepliesStoredAtOnceEndThePhaseOnce() throws Exception {
		AtomicInteger calibersRequests = new AtomicInteger();
		// the app's injector fills the statics of this app, as the import's service does
		ConnectionService shared = inject(ConnectionService.class);
		// The static connectionService is replaced by one that sends nothing and only counts
		// requests with code 2011.
		CatalogUpdateModule.connectionService = new ConnectionService() {
			@Override
			public void executeRequest(GenericRequest request, int requestCode, Serializable entity) {
				if (requestCode == 2011) {
					calibersRequests.incrementAndGet();
				}
			}
		};
		// The private classForUpdate field is filled with 17 fresh names on each run, so every
		// thread has one class to remove.
		Field classForUpdate = CatalogUpdateModule.class.getDeclaredField("classForUpdate");
		classForUpdate.setAccessible(true);
		List<String> keys = new ArrayList<>();
		for (int key = 0; key < 17; key++) {
			keys.add("class" + key);
		}
		try {
			// 500 runs make a race between the removals likely to show.
			for (int run = 0; run < 500; run++) {
				CatalogUpdateModule module = new CatalogUpdateModule(host.app);
				classForUpdate.set(module, new ArrayList<>(keys));
				calibersRequests.set(0);
				// The barrier releases all 17 threads at once, so their removeClass calls overlap.
				CyclicBarrier together = new CyclicBarrier(keys.size());
				List<Thread> threads = new ArrayList<>();
				for (String key : keys) {
					threads.add(new Thread(() -> {
						try {
							together.await();
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						module.removeClass(key);
					}));
				}
				threads.forEach(Thread::start);
				for (Thread thread : threads) {
					thread.join();
				}
				// Exactly one 2011 request per run: only the removal that empties the list may end
				// the phase.
				assertEquals("run " + run, 1, calibersRequests.get());
			}
		} finally {
			// The injected service is put back, so later code in the same process does not use the
			// counting one.
			CatalogUpdateModule.connectionService = shared;
		}
	}
}
