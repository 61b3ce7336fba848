/*
 * Describes one reported target, read from JSON through the @Key names and stored by ORMLite. The
 * id is not generated, so its value must arrive from JSON or the caller before the row is created.
 * The used weapon, used ammunition, outside condition and injuries info fields are foreign rows,
 * loaded automatically when a target is read. photos has no column and exists only for JSON.
 * setPhotos is the only setter; every other value comes in through JSON parsing or ORMLite
 * reflection.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class HuntingReportTarget {

    /**
     * id = true without generatedId makes ORMLite use this value as the primary key exactly as
     * given. Two targets with the same id map to the same row, so createOrUpdate replaces the
     * earlier one.
     */
    @Key("id")
    @DatabaseField(generatedId = false, id = true, index = true)
    private Integer id;

    /**
     * usedWeapon and usedAmmunition are both UsedAmmunition but sit in separate columns.
     * Auto-refresh loads each one with its own query when a target is read.
     */
    @Key("used_weapon")
    @DatabaseField(columnName = "used_weapon_id", foreign = true, foreignAutoRefresh = true)
    private UsedAmmunition usedWeapon;

    @Key("used_ammunition")
    @DatabaseField(columnName = "used_ammunition_id", foreign = true, foreignAutoRefresh = true)
    private UsedAmmunition usedAmmunition;

    @Key("weight_id")
    @DatabaseField
    private Integer weightId;

    @Key("trophy_weight")
    @DatabaseField
    private Integer trophyWeight;

    @Key("game_rating_id")
    @DatabaseField
    private Integer gameRatingId;

    @Key("outside_condition")
    @DatabaseField(columnName = "outside_condition_id", foreign = true, foreignAutoRefresh = true)
    private OutsideCondition outsideCondition;

    @Key("condition_id")
    @DatabaseField
    private Integer conditionId;

    /**
     * Existing rows hold the link in the column spelled injuriesInfon_id, so changing columnName
     * would detach them from their injuries info.
     */
    @Key("injuries_info")
    @DatabaseField(columnName = "injuriesInfon_id", foreign = true, foreignAutoRefresh = true)
    private InjuriesInfo injuriesInfo;

    @Key("pre_shoot_behavior_id")
    @DatabaseField
    private Integer preShootBehaviorId;

    @Key("after_shoot_behavior_id")
    @DatabaseField
    private Integer afterShootBehaviorId;

    @Key("escape_distance_id")
    @DatabaseField
    private Integer escapeDistanceId;

    @Key("hunting_target_id")
    @DatabaseField
    private Integer huntingTargetId;

    @Key("deer_abnorm")
    @DatabaseField
    private Boolean deerAbnorm;

    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    @Key("shooting_datetime")
    @DatabaseField
    private String shootingDatetime;

    @Key("shoot_distance_id")
    @DatabaseField
    private Integer shootDistanceId;

    /**
     * Latitude and longitude stay strings as received, so any numeric use needs the caller to
     * parse them.
     */
    @Key("latitude")
    @DatabaseField
    private String latitude;

    @Key("longitude")
    @DatabaseField
    private String longitude;

    @Key("photos")
    private List<Photo> photos;

    @Key("age_id")
    @DatabaseField
    private Integer ageId;

    @Inject
    public HuntingReportTarget() {

    }

    public Integer getId() {
        return id;
    }

    public Integer getHuntingTargetId() {
        return huntingTargetId;
    }

    public Boolean getDeerAbnorm() {
        return deerAbnorm;
    }

    public String getShootingDatetime() {
        return shootingDatetime;
    }

    public Integer getShootDistanceId() {
        return shootDistanceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public UsedAmmunition getUsedAmmunition() {
        return usedAmmunition;
    }

    public UsedAmmunition getUsedWeapon() {
        return usedWeapon;
    }

    public OutsideCondition getOutsideCondition() {
        return outsideCondition;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Integer getAgeId() {
        return ageId;
    }

    public Integer getWeightId() {
        return weightId;
    }

    public Integer getTrophyWeight() {
        return trophyWeight;
    }

    public Integer getPreShootBehaviorId() {
        return preShootBehaviorId;
    }

    public Integer getAfterShootBehaviorId() {
        return afterShootBehaviorId;
    }

    public Integer getEscapeDistanceId() {
        return escapeDistanceId;
    }

    public Integer getGameRatingId() {
        return gameRatingId;
    }

    public Integer getConditionId() {
        return conditionId;
    }

    public InjuriesInfo getInjuriesInfo() {
        return injuriesInfo;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
