/*
 * Holds the length, diameter and two weights of one bullet together with its bullet type id, all
 * filled from JSON via the @Key names and stored by ORMLite.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreBullets extends BasicParamsValue {
	@Key("bullet_type_id")
	@DatabaseField
	private Integer bulletTypeId;

	@Key("lenght")
	@DatabaseField
	private Integer lenght;

	@Key("diameter")
	@DatabaseField
	private Integer diameter;

	@Key("weight_gram")
	@DatabaseField
	private Double WeightGram;

	@Key("weight_grain")
	@DatabaseField
	private Integer WeightGain;

	@Inject
	public RuagCoreBullets() {
	}

	public int getBulletTypeId() {
		// Unboxes the Integer, so a null bullet_type_id makes this throw a NullPointerException.
		return this.bulletTypeId;
	}

	public Double getWeightGram() {
		return WeightGram;
	}

	public int getWeightGain() {
		// The JSON key weight_grain fills this value, and it unboxes in the same way as
		// getBulletTypeId.
		return WeightGain;
	}

	public Integer getDiameter() {
		return diameter;
	}

	public Integer getLenght() {
		return lenght;
	}

}
