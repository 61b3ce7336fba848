/*
 * Records the ammunition used for one hunting report target: a round id, a free-text round,
 * caliber, batch number and a satisfaction id. Unlike the other models it does not extend
 * BasicParamsValue and declares its own id. The scalar fields come from JSON by their keys and are
 * read through getters only. The link to the target is set in code with setHuntingReportTarget
 * before saving.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

public class UsedAmmunition {

    /**
     * UsedAmmunition ID
     */
    @DatabaseField(id = true, index = true, generatedId = false)
    @Key(value = "id")
    private Integer id;

    /**
     * round_satisfaction_id
     */
    @DatabaseField
    @Key(value = "round_satisfaction_id")
    private Integer roundSatisfaction;

    /**
     * ruag_round_id
     */
    @DatabaseField
    @Key(value = "ruag_round_id")
    private Integer ruagRoundId;

    /**
     * misc_round
     */
    @DatabaseField
    @Key(value = "misc_round")
    private String miscRound;

    /**
     * caliber_id
     */
    @DatabaseField
    @Key(value = "caliber_id")
    private Integer caliberId;

    /**
     * batch_number
     */
    @DatabaseField
    @Key(value = "batch_number")
    private String batchNumber;

    /**
     * HuntingReportTarget
     */
    @DatabaseField(columnName = "hunting_report_target_id", columnDefinition = "integer references marker(_id) on delete cascade",
            foreign = true, foreignAutoRefresh = true)
    private HuntingReportTarget huntingReportTarget;

    @Inject
    public UsedAmmunition() {
        super();
    }

    /**
     * The id is not generated by ORMLite, so it must already hold the parsed JSON id before the
     * row is created.
     */
    public Integer getId() {
        return id;
    }

    public Integer getRuagRoundId() {
        return ruagRoundId;
    }

    public String getMiscRound() {
        return miscRound;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public Integer getRoundSatisfaction() {
        return roundSatisfaction;
    }

    public Integer getCaliberId() {
        return caliberId;
    }

    public HuntingReportTarget getHuntingReportTarget() {
        return huntingReportTarget;
    }

    public void setHuntingReportTarget(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }


}
