package de.solrovik.rws.app;

import de.solrovik.rws.host.Host;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What other users do at the server meanwhile, straight through its HTTP interface. */
public final class OtherUsers {

	private final Host host;

	public OtherUsers(Host host) {
		this.host = host;
	}

	/** Posts a form as the user with this token; returns the reply. */
	public String post(String path, String token, String form) throws IOException {
		URL url = new URL(host.server.getBaseUrl() + path + (token == null ? "" : "?auth_token=" + token));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public String login(String login, String password) throws IOException {
		return post("/auth_tokens?id=" + login, null, "login=" + login + "&password=" + password)
				.replaceAll(".*\"auth_token\":\"(\\w+)\".*", "$1");
	}

	/** A new hunting report of Rehwild at 50 m; returns its id. */
	public int report(String token) throws IOException {
		String reply = post("/hunting_reports", token, "hunting_target_id=1&shoot_distance_id=2");
		return Integer.parseInt(reply.replaceAll("^\\{\"hunting_report\":\\{\"id\":(\\d+),.*", "$1"));
	}
}
