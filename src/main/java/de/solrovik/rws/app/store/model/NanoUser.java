/*
 * The fields serve two mappings. The @Key names bind the server's JSON fields, and the
 * @DatabaseField annotations store the row locally with userId as the primary key. avatarImage has
 * no @Key, so it never comes from the JSON and is kept only locally as raw bytes.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A community user as the server names them, with the avatar once it was downloaded.
 */
public class NanoUser {

	@Key("user_id")
	@DatabaseField(id = true)
	private Integer userId;

	@Key("nickname")
	@DatabaseField
	private String nickname;

	@Key("first_name")
	@DatabaseField
	private String firstName;

	@Key("last_name")
	@DatabaseField
	private String lastName;

	/**
	 * Stays null until an avatar download sets it through setAvatarImage.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] avatarImage;

	public NanoUser() {
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public byte[] getAvatarImage() {
		return avatarImage;
	}

	public void setAvatarImage(byte[] avatarImage) {
		this.avatarImage = avatarImage;
	}
}
