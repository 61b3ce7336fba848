/*
 * Holds the description and assembly texts of one round, parsed from JSON by their keys and
 * persisted as ORMLite columns next to the inherited id, name and language fields. It has getters
 * only, so values are set only by parsing or by loading a row.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreRoundText extends BasicParamsValue {

    @Key(value = "round_id")
    @DatabaseField
    private Integer roundId;

    @Key(value = "description")
    @DatabaseField
    private String description;


    @Key(value = "assembly")
    @DatabaseField
    private String assembly;


    public Integer getRoundId() {
        return roundId;
    }

    public String getDescription() {
        return description;
    }

    public String getAssembly() {
        return assembly;
    }

}
