/*
 * Pairs a bullet id and a type id with picture bytes. The ids come from JSON via @Key, while the
 * bytes are set separately with setImage and stored by ORMLite as a blob.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreBulletPicture extends BasicParamsValue {
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] image;
	
	/**
	 * This is a primitive int, so it reads 0 when the JSON has no bullet_id.
	 */
	@Key("bullet_id")
	@DatabaseField
	private int bulletId;

	@Key("type_id")
	@DatabaseField
	private int typeId;

	@Inject
	public RuagCoreBulletPicture() {
	}

	/**
	 * @return the bulletId
	 */
	public int getBulletId() {
		return bulletId;
	}

	/**
	 * @return the typeId
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * @return the image
	 */
	public byte[] getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(byte[] image) {
		this.image = image;
	}

}
