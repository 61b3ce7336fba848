/*
 * Wraps the array under ruag_core_round_hunting_target_abilities, which the JSON parser maps
 * element by element into RuagCoreRoundHuntingTargetAbilities objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;

import java.util.List;

public class ShowRoundHuntingTargetAbilities implements GenericResponse {

    @Key("ruag_core_round_hunting_target_abilities")
    List<RuagCoreRoundHuntingTargetAbilities> ruagCoreRoundHuntingTargetAbilitieses;

    /**
     * Returns the parsed list itself, or null if the key was absent.
     */
    public List<RuagCoreRoundHuntingTargetAbilities> getRuagCoreRoundHuntingTargetAbilities() {
        return ruagCoreRoundHuntingTargetAbilitieses;
    }
}
