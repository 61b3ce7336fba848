/*
 * Holds one row that ties a round and a hunting target to an ability value at a given distance.
 * Each @Key field is filled from the matching JSON key, and each @DatabaseField is stored as its
 * own ORMLite column next to the inherited BasicParamsValue columns.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRoundHuntingTargetAbilities extends BasicParamsValue {

    @Key(value = "round_id")
    @DatabaseField
    private Integer roundId;

    @Key(value = "hunting_target_id")
    @DatabaseField
    private Integer huntingTargetId;

    @Key(value = "distance")
    @DatabaseField
    private Integer distance;

    @Key(value = "ability")
    @DatabaseField
    private Integer ability;

    /**
     * There are no setters, so these values arrive only through JSON parsing or ORMLite reading a
     * row, both of which set the fields directly.
     */
    public Integer getRoundId() {
        return roundId;
    }

    public Integer getHuntingTargetId() {
        return huntingTargetId;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getAbility() {
        return ability;
    }

}
