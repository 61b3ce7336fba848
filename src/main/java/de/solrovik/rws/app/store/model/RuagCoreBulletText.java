/*
 * Carries a description for the bullet given by bulletId; both values are filled from the JSON
 * keys bullet_id and description and stored as ORMLite columns.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreBulletText extends BasicParamsValue {
	@Key("bullet_id")
	@DatabaseField
	private Integer bulletId;

	@Key("description")
	@DatabaseField
	private String description;

	public Integer getBulletId() {
		return bulletId;
	}

	public String getDescription() {
		return description;
	}
}
