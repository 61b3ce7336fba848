package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

/**
 * An image of a hunting target (htid) of a given type; the bytes are downloaded separately.
 */
public class RuagCoreCommunityHuntingTargetImages extends BasicParamsValue {

	@Key("htid")
	@DatabaseField
	private Integer huntingTargetId;

	@Key("image_type")
	@DatabaseField
	private Integer imageType;

	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] image;

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
