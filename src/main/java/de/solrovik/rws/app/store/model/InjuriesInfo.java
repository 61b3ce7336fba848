/*
 * Holds the wound findings for one hunting report target, mapped to a table by ORMLite and
 * readable from JSON through the @Key names. The two Wound references and the target are stored as
 * foreign keys and loaded again automatically when a row is read, while the four Integer fields
 * hold plain ids. The target has no @Key, so JSON parsing never fills it and it is attached with
 * setHuntingReportTarget.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class InjuriesInfo extends BasicParamsValue {
	/**
	 * The column definition references marker(_id) with on delete cascade, so deleting that marker
	 * row removes this row too.
	 */
	@DatabaseField(columnName = "hunting_report_target_id", foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references marker(_id) on delete cascade")
	private HuntingReportTarget huntingReportTarget;
	
	@Key("entry_wound")
	@DatabaseField(columnName = "entry_wound_id", foreign = true, foreignAutoRefresh = true)
	private Wound entryWound;
	
	@Key("exit_wound")
	@DatabaseField(columnName = "exit_wound_id", foreign = true, foreignAutoRefresh = true)
	private Wound exitWound;
	
	@Key("bullet_channel_type_id")
	@DatabaseField
	private Integer bulletChannelTypeId;
	
	@Key("blood_amount_id")
	@DatabaseField
	private Integer bloodAmountId;
	
	@Key("exit_wound_size_id")
	@DatabaseField
	private Integer exitWoundSizeId;
	
	@Key("organ_injury_rating_id")
	@DatabaseField
	private Integer organInjuryRatingId;

	/**
	 * @return the exitWoundSizeId
	 */
	public Integer getExitWoundSizeId() {
		return exitWoundSizeId;
	}

	/**
	 * @return the bulletChannelTypeId
	 */
	public Integer getBulletChannelTypeId() {
		return bulletChannelTypeId;
	}

	/**
	 * @return the bloodAmountId
	 */
	public Integer getBloodAmountId() {
		return bloodAmountId;
	}


	/**
	 * @return the organInjuryRatingId
	 */
	public Integer getOrganInjuryRatingId() {
		return organInjuryRatingId;
	}

	/**
	 * @return the entryWound
	 */
	public Wound getEntryWound() {
		return entryWound;
	}

	/**
	 * @return the exitWound
	 */
	public Wound getExitWound() {
		return exitWound;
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
