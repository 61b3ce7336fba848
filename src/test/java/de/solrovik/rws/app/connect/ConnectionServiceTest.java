/*
 * Drives ConnectionService directly from a launched login screen. Each request goes out with a
 * request code and the entity "entity". Replies come back as messages to a handler on the main
 * looper. The tests check a successful login, a refused login, and that with the network off the
 * local store answers without the server being asked.
 */
package de.solrovik.rws.app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.connect.request.GetHuntingReports;
import de.solrovik.rws.app.connect.request.Login;
import de.solrovik.rws.app.connect.response.AuthenticationToken;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowHuntingReports;
import de.solrovik.rws.app.present.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ConnectionServiceTest extends AppTest {

	private final List<Message> replies = new ArrayList<>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message, because the looper recycles the original once
			// handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};

	private ConnectionService connectionService;

	@Before
	public void setUp() {
		host.launch(LoginActivity.class);
		connectionService = inject(ConnectionService.class);
		connectionService.setup(host.top(), handler, false);
	}

	/**
	 * The message's what carries the request code. Other messages, such as status notes, land in
	 * the same list, so the method waits up to 10 seconds for one with this code.
	 */
	private Message send(GenericRequest request, int requestCode) {
		connectionService.executeRequest(request, requestCode, "entity");
		host.settleUntil(() -> replies.stream().anyMatch(msg -> msg.what == requestCode), 10000);
		// If no message with this code arrived, get() throws NoSuchElementException and the test
		// fails here.
		return replies.stream().filter(msg -> msg.what == requestCode).findFirst().get();
	}

	@Test
	public void onlineTheServerAnswersToTheRequestsHandler() {
		Bundle reply = send(new Login("jaeger1", "geheim1"), 1501).getData();

		AuthenticationToken token = (AuthenticationToken) reply.get("response");
		assertEquals("jaeger1", token.getUserName());
		assertFalse(token.getAuthToken().isEmpty());
		assertNull(reply.get("error"));
		assertEquals("entity", reply.getSerializable("entity"));
	}

	@Test
	public void aFailedRequestComesBackAsError() {
		Bundle reply = send(new Login("jaeger1", "falsch"), 1501).getData();

		ShowError error = (ShowError) reply.get("error");
		// A refused login should come back with status 401 in error, a message that starts with
		// it, and no response.
		assertEquals(401, error.getStatus());
		assertTrue(error.getMessage().startsWith("401"));
		assertNull(reply.get("response"));
	}

	@Test
	public void offlineTheLocalStoreAnswers() {
		host.network(false);

		Bundle reply = send(new GetHuntingReports("0", "thumb", ""), 2100).getData();

		assertTrue(((ShowHuntingReports) reply.get("response")).getHuntingReports().isEmpty());
		// The offline path also posts a message that carries "Offline Modus" under msg.
		assertTrue(replies.stream().anyMatch(msg -> "Offline Modus".equals(msg.getData().getString("msg"))));
		// No hunting_reports request is in the server log, so the empty list came from the local
		// store.
		assertTrue(host.server.requests().stream().noneMatch(request -> request.contains("/hunting_reports")));
	}
}
