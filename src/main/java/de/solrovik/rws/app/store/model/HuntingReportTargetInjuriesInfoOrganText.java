/*
 * Extends BasicParamsValue with one Integer, ioid, filled from the JSON key of that name and
 * stored as its own column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReportTargetInjuriesInfoOrganText extends BasicParamsValue {

    @Key("ioid")
    @DatabaseField
    private Integer ioid;

    public Integer getIoid() {
        return ioid;
    }
}
