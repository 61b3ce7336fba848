/*
 * Holds the login reply as a GenericResponse; the Key annotations map the JSON keys auth_token,
 * user_id and username onto the fields, and the setters let the token be filled by hand.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;

/**
 * Response to Login: the token that signs the user's later requests.
 */
public class AuthenticationToken implements GenericResponse {

	@Key("auth_token")
	private String authToken;

	/**
	 * Stays 0 when the reply has no user_id, since an int field cannot be null.
	 */
	@Key("user_id")
	private int userId;

	@Key("username")
	private String userName;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
