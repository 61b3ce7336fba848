/*
 * Links a BasicParamsValue record to a round country entry through round_country_id, read from
 * JSON and stored as an ORMLite column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RoundCountryText extends BasicParamsValue {
	@Key("round_country_id")
	@DatabaseField
	private Integer roundCountryId;

	/**
	 * @return the roundCountryId
	 */
	public Integer getRoundCountryId() {
		return roundCountryId;
	}
}
