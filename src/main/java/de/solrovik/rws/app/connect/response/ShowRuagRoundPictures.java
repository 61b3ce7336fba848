/*
 * Holds the array under ruag_core_round_pictures, which the JSON parser turns into
 * RuagCoreRoundPicture objects for callers.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;

import java.util.List;

public class ShowRuagRoundPictures implements GenericResponse {

    /**
     * Stays null when the reply has no ruag_core_round_pictures key.
     */
    @Key("ruag_core_round_pictures")
    List<RuagCoreRoundPicture> ruagCoreRoundPictures;

    public List<RuagCoreRoundPicture> getRuagCoreRoundPictures() {
        return ruagCoreRoundPictures;
    }
}
