/*
 * Describes one wound of an InjuriesInfo by body part and wound type ids, both taken from JSON.
 * The owning InjuriesInfo is not in the JSON and is attached with setInjuriesInfo before the row
 * is saved.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class Wound extends BasicParamsValue {

    @Key(value = "wound_body_part_id")
    @DatabaseField
    private Integer woundBodyPartId;

    /**
     * Stored as the InjuriesInfo id in injuries_Info_id and reloaded whole on read. The column
     * definition declares the reference against marker(_id) with on delete cascade.
     */
    @DatabaseField(columnName = "injuries_Info_id", columnDefinition = "integer references marker(_id) on delete cascade",
            foreign = true, foreignAutoRefresh = true)
    private InjuriesInfo injuriesInfo;

    @Key(value = "wound_type_id")
    @DatabaseField
    private Integer woundTypeId;

    public Integer getWoundTypeId() {
        return woundTypeId;
    }

    public Integer getWoundBodyPartId() {
        return woundBodyPartId;
    }

    public InjuriesInfo getInjuriesInfo() {
        return injuriesInfo;
    }

    public void setInjuriesInfo(InjuriesInfo injuriesInfo) {
        this.injuriesInfo = injuriesInfo;
    }

}
