/*
 * Checks saving and listing hunting reports with the network off. A SaveHuntingReport sent through
 * ConnectionService should be stored locally. It should be queued as an OutgoingSynchronization
 * row only when the form has a photo list. A later GetHuntingReports, also offline, should list
 * the queued report as local only and without a user.
 */
package de.solrovik.rws.app.connect.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.api.client.http.UrlEncodedContent;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetHuntingReports;
import de.solrovik.rws.app.connect.request.SaveHuntingReport;
import de.solrovik.rws.app.connect.response.ShowHuntingReports;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.present.activity.LoginActivity;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DatabaseTaskTest extends AppTest {

	private final List<Message> replies = new ArrayList<>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	/**
	 * Sends the form as a SaveHuntingReport with code 2101, waits for a reply with that code, then
	 * takes the last reply off the list so the next call starts without it. Each call binds the
	 * service again to the current top activity.
	 */
	private ShowSaveHuntingReportResult saveOffline(Map<String, String> form) {
		SaveHuntingReport request = new SaveHuntingReport();
		request.setHttpContent(new UrlEncodedContent(form));
		ConnectionService connectionService = inject(ConnectionService.class);
		connectionService.setup(host.top(), handler, false);
		connectionService.executeRequest(request, 2101, null);
		host.settleUntil(() -> replies.stream().anyMatch(msg -> msg.what == 2101), 10000);
		return (ShowSaveHuntingReportResult) replies.remove(replies.size() - 1).getData().get("response");
	}

	@Test
	public void offlineAReportIsQueuedWithItsFirstPhotoWhereverThePhotoListStands() {
		host.launch(LoginActivity.class);
		host.network(false);
		// A LinkedHashMap keeps the order of the fields and, unlike the Map.of result, can be
		// changed between sends.
		Map<String, String> form = new LinkedHashMap<>(Map.of("hunting_target_id", "1"));

		assertTrue(saveOffline(form).isLocalStore());
		// The photo list is the string form of a map. Only its first entry's path is expected in
		// the queue row.
		form.put("photo_url_list", "{0=/fotos/a.png, 1=/fotos/b.png}");
		assertTrue(saveOffline(form).isLocalStore());
		// A field added after the photo list checks that the list's place in the form does not
		// matter.
		form.put("shooting_datetime", "2014-05-01T10:00:00+0200");
		assertTrue(saveOffline(form).isLocalStore());

		List<OutgoingSynchronization> queue = inject(DatabaseHelper.class).get(OutgoingSynchronization.class).queryForAll();
		// Three sends but two rows, because the first form had no photo list.
		assertEquals("without a photo list nothing is queued", 2, queue.size());
		for (OutgoingSynchronization row : queue) {
			// /fotos/a.png URL-encoded: each slash becomes %2F.
			assertEquals("%2Ffotos%2Fa.png", row.getImagePath());
		}
	}

	@Test
	public void offlineAQueuedReportIsListedWhileNoOneIsSignedIn() {
		host.launch(LoginActivity.class);
		host.network(false);
		Map<String, String> form = new LinkedHashMap<>(Map.of("hunting_target_id", "1"));
		form.put("photo_url_list", "{0=/fotos/a.png}");
		saveOffline(form);

		ConnectionService connectionService = inject(ConnectionService.class);
		connectionService.setup(host.top(), handler, false);
		connectionService.executeRequest(new GetHuntingReports("0", "thumb", ""), 2100, null);
		host.settleUntil(() -> replies.stream().anyMatch(msg -> msg.what == 2100), 10000);

		Message reply = replies.stream().filter(msg -> msg.what == 2100).findFirst().get();
		List<HuntingReportNano> reports = ((ShowHuntingReports) reply.getData().get("response")).getHuntingReports();
		assertEquals(1, reports.size());
		assertTrue(reports.get(0).isLocalOnly());
		// No one is signed in, so the listed report has no user id.
		assertNull(reports.get(0).getUserId());
	}
}
