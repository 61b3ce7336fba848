/*
 * Holds seven Integer rating ids for one round, keyed by round_id, each filled from its snake_case
 * JSON key and stored as an ORMLite column. The fields are read-only here, and a getter returns
 * null for any key the JSON lacked.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRoundHuntingCenterfireData extends BasicParamsValue {
	/**
	 * round_id is a plain integer and not a foreign field, so the round itself has to be found by
	 * a separate lookup.
	 */
	@Key("round_id")
	@DatabaseField
	private Integer roundId;

	/**
	 * The JSON key protection_of_vension_id is spelled the same way as the field.
	 */
	@Key("protection_of_vension_id")
	@DatabaseField
	private Integer protectionOfVensionId;

	@Key("shock_effect_id")
	@DatabaseField
	private Integer shockEffectId;

	@Key("recoil_id")
	@DatabaseField
	private Integer recoilId;

	@Key("penetration_id")
	@DatabaseField
	private Integer penetrationId;

	@Key("bullet_weight_id")
	@DatabaseField
	private Integer bulletWeightId;

	@Key("exit_hole_id")
	@DatabaseField
	private Integer exitHoleId;

	@Key("hair_at_impact_id")
	@DatabaseField
	private Integer hairAtImpactId;

	/**
	 * @return the roundId
	 */
	public Integer getRoundId() {
		return roundId;
	}

	/**
	 * @return the protectionOfVensionId
	 */
	public Integer getProtectionOfVensionId() {
		return protectionOfVensionId;
	}

	/**
	 * @return the shockEffectId
	 */
	public Integer getShockEffectId() {
		return shockEffectId;
	}

	/**
	 * @return the recoilId
	 */
	public Integer getRecoilId() {
		return recoilId;
	}

	/**
	 * @return the penetrationId
	 */
	public Integer getPenetrationId() {
		return penetrationId;
	}

	/**
	 * @return the exitHoleId
	 */
	public Integer getExitHoleId() {
		return exitHoleId;
	}

	/**
	 * @return the hairAtImpactId
	 */
	public Integer getHairAtImpactId() {
		return hairAtImpactId;
	}

	/**
	 * @return the bulletWeightId
	 */
	public Integer getBulletWeightId() {
		return bulletWeightId;
	}

}
