/*
 * Adds only a wad id to the inherited BasicParamsValue fields, so a row is the parent's id, name,
 * language and sort columns plus that wad id.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreWadText extends BasicParamsValue {

    @Key(value = "wad_id")
    @DatabaseField
    private Integer wadId;

    public Integer getWadId() {
        return wadId;
    }
}
