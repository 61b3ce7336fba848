/*
 * Records the weather and light conditions for a hunting report target, mapped to a table by
 * ORMLite and to JSON by the @Key names. Every value except the target link is read-only here, so
 * data arrives through JSON parsing or a database query, and the link is attached with
 * setHuntingReportTarget.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

public class OutsideCondition {
	@DatabaseField(columnName = "hunting_report_target_id", foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references marker(_id) on delete cascade")
	private HuntingReportTarget huntingReportTarget;

	@Key("time_id")
	@DatabaseField
	private Integer timeId;

	@Key("moon_shape_id")
	@DatabaseField
	private Integer moonShapeId;

	@Key("rain")
	@DatabaseField
	private Boolean rain;

	@Key("snow")
	@DatabaseField
	private Boolean snow;

	@Key("sun")
	@DatabaseField
	private Boolean sun;

	@Key("strong_wind")
	@DatabaseField
	private Boolean strongWind;

	@Key("temperature")
	@DatabaseField
	private String temperature;

	/**
	 * The primary key is taken from the JSON "id" value instead of being generated, so it must be
	 * present before the row is stored.
	 */
	@Key("id")
	@DatabaseField(id = true, index = true, generatedId = false)
	private Integer id;

	/**
	 * Guice can build instances through this no-argument constructor.
	 */
	@Inject
	public OutsideCondition() {
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the timeId
	 */
	public Integer getTimeId() {
		return timeId;
	}

	/**
	 * @return the moonShapeId
	 */
	public Integer getMoonShapeId() {
		return moonShapeId;
	}

	/**
	 * @return the rain
	 */
	public Boolean getRain() {
		return rain;
	}

	/**
	 * @return the snow
	 */
	public Boolean getSnow() {
		return snow;
	}

	/**
	 * @return the sun
	 */
	public Boolean getSun() {
		return sun;
	}

	/**
	 * @return the strongWind
	 */
	public Boolean getStrongWind() {
		return strongWind;
	}

	/**
	 * @return the temperature
	 */
	public String getTemperature() {
		return temperature;
	}

	/**
	 * @return the huntingReportTarget
	 */
	public HuntingReportTarget getHuntingReportTarget() {
		return huntingReportTarget;
	}

	public void setHuntingReportTarget(HuntingReportTarget huntingReportTarget) {
		this.huntingReportTarget = huntingReportTarget;
	}
}
