/*
 * Holds one Weidmannsheil message for a hunting report target, with the sender given both as a
 * plain user id and as a NanoUser object. Parsed JSON fills the user id, the message and the
 * nested nano_user object. The target link has no JSON key and is set in code.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class Weidmannsheil extends BasicParamsValue {

    @Key(value = "user_id")
    @DatabaseField
    private Integer userId;

    /**
     * The nested JSON object under nano_user is parsed into a NanoUser, but the row stores only
     * its id in nano_user_id; foreignAutoRefresh reloads the full NanoUser when this row is read.
     */
    @Key(value = "nano_user")
    @DatabaseField(columnName = "nano_user_id", foreign = true, foreignAutoRefresh = true)
    private NanoUser nanoUser;

    @Key(value = "message")
    @DatabaseField
    private String message;

    @DatabaseField(columnName = "hunting_report_target_id", foreign = true, foreignAutoRefresh = true)
    public HuntingReportTarget huntingReportTarget;

    public Integer getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public NanoUser getNanoUser() {
        return nanoUser;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setNanoUser(NanoUser nanoUser) {
        this.nanoUser = nanoUser;
    }

    public HuntingReportTarget getHuntingReportTarget() {
        return huntingReportTarget;
    }

    public void setHuntingReportTarget(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }

}
