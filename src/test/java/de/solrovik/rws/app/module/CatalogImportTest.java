package de.solrovik.rws.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.StartActivity;
import de.solrovik.rws.app.service.UpdateService;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;

public class CatalogImportTest extends AppTest {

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
		assertEquals(8, databaseHelper.get(RuagCoreRound.class).countOf());
		assertEquals(18, databaseHelper.get(RuagCoreRoundHuntingTargetAbilities.class).countOf());
		assertEquals(8, history.getRounds());
		NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals("the import dialog has closed: " + host.roots(), 1, host.roots().size());

		String stopAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(history.getStopAt());
		int before = host.server.requests().size();
		host.app.startService(new Intent(host.app, UpdateService.class));
		host.settleUntil(() -> host.server.requests().size() > before + 2, 10000);

		List<String> later = host.server.requests().subList(before, host.server.requests().size());
		assertTrue(later.toString(), later.contains("GET /form_vars2?datetime=" + stopAt));
		assertTrue(later.toString(), later.stream().noneMatch(request -> request.startsWith("GET /rounds")));
	}

	@Test
	public void theNotificationShowsTheNewRowsPerClass() throws Exception {
		firstStart();

		host.openNotification();
		host.settle();

		List<String> names = host.texts("name");
		assertEquals("+8", host.texts("count").get(names.indexOf("Rounds")));
		assertEquals("+4", host.texts("count").get(names.indexOf("Caliber")));

		host.run("click:dialogButtonOK");
		assertEquals(StartActivity.class, host.top().getClass());
	}
}
