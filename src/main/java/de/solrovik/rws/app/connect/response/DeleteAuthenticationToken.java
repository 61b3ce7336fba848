/*
 * Holds the logout reply: the "auth_token" and "message" keys are parsed into fields, and toString
 * returns only the token.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;

public class DeleteAuthenticationToken implements GenericResponse {

	@Key("auth_token")
	private String authToken;

	@Key("message")
	private String message;

	public String getAuthToken() {
		return authToken;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return authToken;
	}

}
