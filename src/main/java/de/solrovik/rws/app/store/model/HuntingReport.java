/*
 * Carries one hunting report that is parsed from JSON by the @Key field names and stored as a
 * table by ORMLite, on top of what BasicParamsValue provides. huntingReportTarget and nanoUser are
 * foreign fields: the table keeps only their ids, and foreignAutoRefresh makes ORMLite load the
 * full objects whenever a report is read.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReport extends BasicParamsValue {

    public boolean isLocalStore() {
        return localStore;
    }

    public void setLocalStore(boolean localStore) {
        this.localStore = localStore;
    }

    @Key("user_id")
    @DatabaseField
    private Integer userId;

    /**
     * The JSON key total_rating_id fills this field. With no columnName given, ORMLite names the
     * column after the field.
     */
    @Key("total_rating_id")
    @DatabaseField
    private Integer totalRantingId;

    /**
     * Saving a report stores only the target's id in hunting_report_target_id. A null target
     * stores a null id.
     */
    @Key("hunting_report_target")
    @DatabaseField(columnName = "hunting_report_target_id", foreign = true, foreignAutoRefresh = true)
    private HuntingReportTarget huntingReportTarget;

    @Key("username")
    @DatabaseField
    private String userName;

    @Key("comment")
    @DatabaseField
    private String comment;

    @Key("nano_user")
    @DatabaseField(columnName = "nano_user_id", foreign = true, foreignAutoRefresh = true)
    private NanoUser nanoUser;

    /**
     * Neither a JSON key nor a column, so this is false after every parse or load until
     * setLocalStore is called.
     */
    private boolean localStore;

    public NanoUser getNanoUser() {
        return nanoUser;
    }


    public String getUserName() {
        return userName;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getTotalRantingId() {
        return totalRantingId;
    }

    public String getComment() {
        return comment;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Takes a primitive int, so autoboxing always stores a non-null Integer; this setter can't
     * reset the field to null.
     */
    public void setTotalRantingId(int totalRantingId) {
        this.totalRantingId = totalRantingId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public HuntingReportTarget getHuntingReportTarget() {
        return huntingReportTarget;
    }

    public void setHuntingReportTarget(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }

    public void setNanoUser(NanoUser nanoUser) {
        this.nanoUser = nanoUser;
    }
}
