/*
 * Holds the array under ruag_core_rounds, which the JSON parser turns into RuagCoreRound objects
 * for callers.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRound;

import java.util.List;

public class ShowRuagRounds implements GenericResponse {

    /**
     * Stays null when the reply has no ruag_core_rounds key.
     */
    @Key("ruag_core_rounds")
    List<RuagCoreRound> ruagCoreRounds;

    public List<RuagCoreRound> getRuagCoreRounds() {
        return ruagCoreRounds;
    }
}
