/*
 * Extends BasicParamsValue with a package-private Integer huntingTargetId, read from the JSON key
 * hunting_target_id and stored as a column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingTargetText extends BasicParamsValue {

    @Key("hunting_target_id")
    @DatabaseField
    Integer huntingTargetId;

    public Integer getHuntingTargetId() {
        return huntingTargetId;
    }
}
