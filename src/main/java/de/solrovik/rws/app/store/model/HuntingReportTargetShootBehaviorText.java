/*
 * Extends BasicParamsValue with an int bhid column from JSON. Because the field is primitive, a
 * missing key leaves it 0 rather than null.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReportTargetShootBehaviorText extends BasicParamsValue {

    @Key("bhid")
    @DatabaseField
    private int bhid;

    public int getBhid() {
        return bhid;
    }
}
