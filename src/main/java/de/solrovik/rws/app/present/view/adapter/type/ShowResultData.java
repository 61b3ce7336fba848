/*
 * Holds one result row for display: name, image, V0 and gee values, a target ability, and ids for
 * type, round and caliber, plus shot weight and a selection flag. Instances are Serializable, and
 * compareTo orders them by the ability's numeric score, highest first.
 */
package de.solrovik.rws.app.present.view.adapter.type;

import de.solrovik.rws.app.store.manager.FormVarsManager;

import java.io.Serializable;

public class ShowResultData implements Serializable, Comparable<ShowResultData> {
	private static final String TAG = ShowResultData.class.getSimpleName();
	String name;
	String image;
	int vo;
	int gee;
	/**
	 * Transient, so a deserialized copy holds null here, and setTargetAbility must run again
	 * before getAbility or compareTo is used.
	 */
	transient FormVarsManager.TargetAbility ability;

	private int typeId;
	private Integer roundId;
	private Integer caliberId;
	private double shotWeight;
	private boolean selectedAbility;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getV0() {
		return vo;
	}

	public void setV0(int v0) {
		this.vo = v0;
	}

	public int getGee() {
		return gee;
	}

	public void setGee(int gee) {
		this.gee = gee;
	}

	/**
	 * Returns the ability text without its first two characters, so a text of length 6 yields its
	 * last 4; a null text gives null.
	 */
	public String getAbility() {
		return ability.getText() != null ? ability.getText().substring(2) : null;
	}

	public FormVarsManager.TargetAbility getTargetAbility() {
		return ability;
	}

	public void setTargetAbility(FormVarsManager.TargetAbility targetAbility) {
		this.ability = targetAbility;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setRoundId(Integer roundId) {
		this.roundId = roundId;
	}

	public Integer getRoundId() {
		return roundId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setShotWeight(double shotWeight) {
		this.shotWeight = shotWeight;
	}

	public double getShotWeight() {
		return shotWeight;
	}

	public void setCaliberId(Integer caliberId) {
		this.caliberId = caliberId;
	}

	public Integer getCaliberId() {
		return caliberId;
	}

	public void setSelectedAbility(boolean selectedAbility) {
		this.selectedAbility = selectedAbility;
	}

	public boolean isSelectedAbility() {
		return selectedAbility;
	}

	/**
	 * Descending order: if this score is 5 and the other is 3 it returns -1, so a sort puts the
	 * higher score first; equal scores give 0.
	 */
	@Override
	public int compareTo(ShowResultData showResultData) {
		if(this.ability.getAbility() > showResultData.ability.getAbility()) {
			return -1;
		} else if(this.ability.getAbility() < showResultData.ability.getAbility()) {
			return 1;
		} else {
			return 0;
		}
	}
}
