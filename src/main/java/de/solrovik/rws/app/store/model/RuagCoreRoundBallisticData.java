package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

/**
 * Values of one round at one barrel length. Each series has seven entries, at suffixes 0 to 300 in
 * steps of 50: 300 / 50 + 1 = 7.
 */
public class RuagCoreRoundBallisticData extends BasicParamsValue {
	/**
	 * Matched to RuagCoreRound by value only; no foreign key is declared.
	 */
	@Key("round_id")
	@DatabaseField
	private Integer roundId;

	@Key("barrel_length")
	@DatabaseField
	private Integer barrelLength;

	/**
	 * A Double, unlike the Integer series.
	 */
	@Key("bc")
	@DatabaseField
	private Double bc;

	/**
	 * Every getter returns the wrapper, so a missing entry in a series comes back as null rather
	 * than 0.
	 */
	@Key("v0")
	@DatabaseField
	private Integer v0;

	@Key("v50")
	@DatabaseField
	private Integer v50;

	@Key("v100")
	@DatabaseField
	private Integer v100;

	@Key("v150")
	@DatabaseField
	private Integer v150;

	@Key("v200")
	@DatabaseField
	private Integer v200;

	@Key("v250")
	@DatabaseField
	private Integer v250;

	@Key("v300")
	@DatabaseField
	private Integer v300;

	@Key("e0")
	@DatabaseField
	private Integer e0;

	@Key("e50")
	@DatabaseField
	private Integer e50;

	@Key("e100")
	@DatabaseField
	private Integer e100;

	@Key("e150")
	@DatabaseField
	private Integer e150;

	@Key("e200")
	@DatabaseField
	private Integer e200;

	@Key("e250")
	@DatabaseField
	private Integer e250;

	@Key("e300")
	@DatabaseField
	private Integer e300;

	/**
	 * The base value has no suffix and its key is point_blank_shoot, while the suffixed keys use
	 * pb_shoot. Keep both spellings when editing keys.
	 */
	@Key("point_blank_shoot")
	@DatabaseField
	private Double pointBlankShoot;

	@Key("pb_shoot50")
	@DatabaseField
	private Double pointBlankShoot50;

	@Key("pb_shoot100")
	@DatabaseField
	private Double pointBlankShoot100;

	@Key("pb_shoot150")
	@DatabaseField
	private Double pointBlankShoot150;

	@Key("pb_shoot200")
	@DatabaseField
	private Double pointBlankShoot200;

	@Key("pb_shoot250")
	@DatabaseField
	private Double pointBlankShoot250;

	@Key("pb_shoot300")
	@DatabaseField
	private Double pointBlankShoot300;

	/**
	 * gee plus six suffixed entries, the same seven-entry layout as the other series.
	 */
	@Key("gee")
	@DatabaseField
	private Double gee;

	@Key("gee50")
	@DatabaseField
	private Double gee50;

	@Key("gee100")
	@DatabaseField
	private Double gee100;

	@Key("gee150")
	@DatabaseField
	private Double gee150;

	@Key("gee200")
	@DatabaseField
	private Double gee200;

	@Key("gee250")
	@DatabaseField
	private Double gee250;

	@Key("gee300")
	@DatabaseField
	private Double gee300;

	/**
	 * Injectable no-arg constructor. ORMLite also needs a no-arg constructor to build rows.
	 */
	@Inject
	public RuagCoreRoundBallisticData() {
	}

	/**
	 * @return the roundId
	 */
	public Integer getRoundId() {
		return roundId;
	}

	/**
	 * @return the barrelLength
	 */
	public Integer getBarrelLength() {
		return barrelLength;
	}

	/**
	 * @return the bc
	 */
	public Double getBc() {
		return bc;
	}

	/**
	 * @return the v0
	 */
	public Integer getV0() {
		return v0;
	}

	/**
	 * @return the v50
	 */
	public Integer getV50() {
		return v50;
	}

	/**
	 * @return the v100
	 */
	public Integer getV100() {
		return v100;
	}

	/**
	 * @return the v150
	 */
	public Integer getV150() {
		return v150;
	}

	/**
	 * @return the v200
	 */
	public Integer getV200() {
		return v200;
	}

	/**
	 * @return the v250
	 */
	public Integer getV250() {
		return v250;
	}

	/**
	 * @return the v300
	 */
	public Integer getV300() {
		return v300;
	}

	/**
	 * @return the e0
	 */
	public Integer getE0() {
		return e0;
	}

	/**
	 * @return the e50
	 */
	public Integer getE50() {
		return e50;
	}

	/**
	 * @return the e100
	 */
	public Integer getE100() {
		return e100;
	}

	/**
	 * @return the e150
	 */
	public Integer getE150() {
		return e150;
	}

	/**
	 * @return the e200
	 */
	public Integer getE200() {
		return e200;
	}

	/**
	 * @return the e250
	 */
	public Integer getE250() {
		return e250;
	}

	/**
	 * @return the e300
	 */
	public Integer getE300() {
		return e300;
	}

	/**
	 * @return the pointBlankShoot
	 */
	public Double getPointBlankShoot() {
		return pointBlankShoot;
	}

	/**
	 * @return the pointBlankShoot50
	 */
	public Double getPointBlankShoot50() {
		return pointBlankShoot50;
	}

	/**
	 * @return the pointBlankShoot100
	 */
	public Double getPointBlankShoot100() {
		return pointBlankShoot100;
	}

	/**
	 * @return the pointBlankShoot150
	 */
	public Double getPointBlankShoot150() {
		return pointBlankShoot150;
	}

	/**
	 * @return the pointBlankShoot200
	 */
	public Double getPointBlankShoot200() {
		return pointBlankShoot200;
	}

	/**
	 * @return the pointBlankShoot250
	 */
	public Double getPointBlankShoot250() {
		return pointBlankShoot250;
	}

	/**
	 * @return the pointBlankShoot300
	 */
	public Double getPointBlankShoot300() {
		return pointBlankShoot300;
	}

	/**
	 * @return the gee
	 */
	public Double getGee() {
		return gee;
	}

	/**
	 * @return the gee50
	 */
	public Double getGee50() {
		return gee50;
	}

	/**
	 * @return the gee100
	 */
	public Double getGee100() {
		return gee100;
	}

	/**
	 * @return the gee150
	 */
	public Double getGee150() {
		return gee150;
	}

	/**
	 * @return the gee200
	 */
	public Double getGee200() {
		return gee200;
	}

	/**
	 * @return the gee250
	 */
	public Double getGee250() {
		return gee250;
	}

	/**
	 * @return the gee300
	 */
	public Double getGee300() {
		return gee300;
	}

}
