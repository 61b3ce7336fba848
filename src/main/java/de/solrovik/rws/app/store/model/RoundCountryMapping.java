package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

/**
 * Verknuepft eine Munition (round_id) mit einem Laendereintrag (round_country_id).
 */
public class RoundCountryMapping extends BasicParamsValue {
	/**
	 * Both ids are plain integers, not declared foreign keys, and stay null when their key is
	 * missing.
	 */
	@Key("round_id")
	@DatabaseField
	private Integer roundId;
	@Key("round_country_id")
	@DatabaseField
	private Integer roundCountryId;

	/**
	 * @return the roundCountryId
	 */
	public Integer getRoundCountryId() {
		return roundCountryId;
	}

	/**
	 * @return the roundId
	 */
	public Integer getRoundId() {
		return roundId;
	}
}
