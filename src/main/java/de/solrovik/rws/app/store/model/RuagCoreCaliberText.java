/*
 * Holds one caliber description with a language id, a deleted flag and an update time, all as sent
 * in the JSON. Unlike most classes in this package, it declares these fields itself instead of
 * extending BasicParamsValue.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

public class RuagCoreCaliberText {
	@Key("caliber_id")
	@DatabaseField
	private Integer caliberId;

	@Key("description")
	@DatabaseField
	private String description;

	@Key("deleted")
	@DatabaseField
	private Boolean deleted;

	@Key("updated_at")
	@DatabaseField
	private String updatedAt;

	@Key("language_id")
	@DatabaseField
	private Integer languageId;

	/**
	 * The id is the primary key taken from JSON and is not generated by the database.
	 */
	@Key("id")
	@DatabaseField(id = true, index = true, generatedId = false)
	private Integer id;

	/**
	 * @return the caliberId
	 */
	public Integer getCaliberId() {
		return caliberId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the deleted
	 */
	public Boolean getDeleted() {
		return deleted;
	}

	/**
	 * @return the updatedAt
	 */
	public String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * @return the languageId
	 */
	public Integer getLanguageId() {
		return languageId;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
}
