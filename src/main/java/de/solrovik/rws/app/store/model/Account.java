package de.solrovik.rws.app.store.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * The signed-in user of this device. Only the first row is read.
 */
public class Account {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String username;

	@DatabaseField
	private String password;

	@DatabaseField
	private String authToken;

	@DatabaseField
	private int userId;

	/**
	 * When the token was stored.
	 */
	@DatabaseField
	private Date date;

	public Account() {
	}

	public Account(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
		this.date = new Date();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Signs out: the token and password are dropped, the username stays for the next login.
	 */
	public void reset() {
		this.authToken = null;
		this.password = null;
		this.date = null;
	}
}
