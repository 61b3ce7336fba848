/*
 * Extends BasicParamsValue with one Integer, wlid, filled from the JSON key of that name and
 * stored as its own column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReportTargetInjuriesInfoWoundLocationText extends BasicParamsValue {

    @Key("wlid")
    @DatabaseField
    private Integer wlid;

    public Integer getWlid() {
        return wlid;
    }
}
