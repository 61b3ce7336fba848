/*
 * Wraps the array under ruag_core_round_ballistic_data, from which the JSON parser builds one
 * RuagCoreRoundBallisticData per element.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundBallisticData;

import java.util.List;

public class ShowRoundBallisticData implements GenericResponse {

    /**
     * Package-private with no setter, so only the parser or same-package code fills it; it stays
     * null if the key is absent.
     */
    @Key("ruag_core_round_ballistic_data")
    List<RuagCoreRoundBallisticData> ruagCoreRoundBallisticData;


    public List<RuagCoreRoundBallisticData> getRuagCoreRoundBallisticData() {
        return ruagCoreRoundBallisticData;
    }
}
