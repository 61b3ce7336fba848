/*
 * Describes one round by its caliber, type and bullet ids, item number, lead value and package
 * counts, filled from JSON and stored by ORMLite. Only the caliber and bullet ids can be changed
 * afterwards, through their setters.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRound extends BasicParamsValue {
	@Key("caliber_id")
	@DatabaseField
	private Integer caliberId;

	@Key("type_id")
	@DatabaseField
	private Integer typeId;

	@Key("bullet_id")
	@DatabaseField
	private Integer bulletId;

	@Key("item_number")
	@DatabaseField
	private String itemNumber;

	@Key("lead")
	@DatabaseField
	private Integer lead;

	@Key("content_single_package")
	@DatabaseField
	private Integer contentSinglePackage;

	@Key("content_outer_package")
	@DatabaseField
	private Integer contentOuterPackage;

	/**
	 * Guice can create instances through this no-argument constructor.
	 */
	@Inject
	public RuagCoreRound() {
	}

	public String getItemNumber() {
		return this.itemNumber;
	}

	public int getCaliberId() {
		// getCaliberId and getBulletId unbox their Integer fields, so each throws a
		// NullPointerException while its id is null, and the setters do accept null.
		return this.caliberId;
	}

	public int getBulletId() {
		return this.bulletId;
	}

	public void setCaliberId(Integer caliberId) {
		this.caliberId = caliberId;
	}

	public void setBulletId(Integer bulletId) {
		this.bulletId = bulletId;
	}

	/**
	 * @return the typeId
	 */
	public Integer getTypeId() {
		return typeId;
	}

	/**
	 * @return the lead
	 */
	public Integer getLead() {
		return lead;
	}

	/**
	 * @return the contentSinglePackage
	 */
	public Integer getContentSinglePackage() {
		return contentSinglePackage;
	}

	/**
	 * @return the contentOuterPackage
	 */
	public Integer getContentOuterPackage() {
		return contentOuterPackage;
	}
}
