/*
 * Holds shotshell details for one round, linked by the integer round_id. These are shot size and
 * number, brass height, wad and case material ids, muzzle velocity, shot weight and three Boolean
 * flags. All values come from JSON via @Key and are stored by ORMLite, and the class exposes only
 * getters.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRoundHuntingShotshellData extends BasicParamsValue {
	@Key("round_id")
	@DatabaseField
	private Integer roundId;

	/**
	 * shotSize is a Double while shotNumber is a String, so the two are separate values and
	 * neither is derived from the other here.
	 */
	@Key("shot_size")
	@DatabaseField
	private Double shotSize;

	@Key("shot_number")
	@DatabaseField
	private String shotNumber;

	@Key("brass_height")
	@DatabaseField
	private Integer brassHeight;

	@Key("wad_id")
	@DatabaseField
	private Integer wadId;

	@Key("muzzle_velocity")
	@DatabaseField
	private Integer muzzleVelocity;

	@Key("case_material_id")
	@DatabaseField
	private Integer caseMaterialId;

	@Key("shot_weight")
	@DatabaseField
	private Integer shotWeight;

	/**
	 * lead, highVelocity and excelentDispersion are Boolean objects, so each getter can return
	 * null when the JSON omitted the key.
	 */
	@Key("lead")
	@DatabaseField
	private Boolean lead;

	@Key("high_velocity")
	@DatabaseField
	private Boolean highVelocity;

	@Key("excelent_dispersion")
	@DatabaseField
	private Boolean excelentDispersion;

	/**
	 * @return the roundId
	 */
	public Integer getRoundId() {
		return roundId;
	}

	/**
	 * @return the shotSize
	 */
	public Double getShotSize() {
		return shotSize;
	}

	/**
	 * @return the shotNumber
	 */
	public String getShotNumber() {
		return shotNumber;
	}

	/**
	 * @return the brassHeight
	 */
	public Integer getBrassHeight() {
		return brassHeight;
	}

	/**
	 * @return the wadId
	 */
	public Integer getWadId() {
		return wadId;
	}

	/**
	 * @return the muzzleVelocity
	 */
	public Integer getMuzzleVelocity() {
		return muzzleVelocity;
	}

	/**
	 * @return the caseMaterialId
	 */
	public Integer getCaseMaterialId() {
		return caseMaterialId;
	}

	/**
	 * @return the shotWeight
	 */
	public Integer getShotWeight() {
		return shotWeight;
	}

	/**
	 * @return the lead
	 */
	public Boolean getLead() {
		return lead;
	}

	/**
	 * @return the highVelocity
	 */
	public Boolean getHighVelocity() {
		return highVelocity;
	}

	/**
	 * @return the excelentDispersion
	 */
	public Boolean getExcelentDispersion() {
		return excelentDispersion;
	}

}
