/*
 * Wraps the array under ruag_core_round_hunting_shotshell_data, which the JSON parser maps element
 * by element into RuagCoreRoundHuntingShotshellData objects for callers to read.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingShotshellData;

import java.util.List;

public class ShowRoundHuntingShotshellData implements GenericResponse {

    /**
     * No setter exists, so its content comes only from parsing or same-package code; it is null if
     * the key is missing.
     */
    @Key("ruag_core_round_hunting_shotshell_data")
    List<RuagCoreRoundHuntingShotshellData> ruagCoreRoundHuntingShotshellDatas;

    public List<RuagCoreRoundHuntingShotshellData> getRuagCoreRoundHuntingShotshellDatas() {
        return ruagCoreRoundHuntingShotshellDatas;
    }
}
