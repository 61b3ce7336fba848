/*
 * Wraps the array under ruag_core_round_hunting_centerfire_data, which the JSON parser maps
 * element by element into RuagCoreRoundHuntingCenterfireData objects for callers to read.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingCenterfireData;

import java.util.List;

public class ShowRoundHuntingCenterfireData implements GenericResponse {

    /**
     * No setter exists, so its content comes only from parsing or same-package code; it is null if
     * the key is missing.
     */
    @Key("ruag_core_round_hunting_centerfire_data")
    List<RuagCoreRoundHuntingCenterfireData> ruagCoreRoundHuntingCenterfireDatas;

    public List<RuagCoreRoundHuntingCenterfireData> getRuagCoreRoundHuntingCenterfireDatas() {
        return ruagCoreRoundHuntingCenterfireDatas;
    }
}
