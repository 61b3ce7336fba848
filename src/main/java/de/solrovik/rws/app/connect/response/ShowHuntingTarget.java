/*
 * Parses the "ruag_core_hunting_targets" key into a list of HuntingTarget, which is null when the
 * key is missing.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.HuntingTarget;

import java.util.List;

public class ShowHuntingTarget implements GenericResponse {

    @Key("ruag_core_hunting_targets")
    List<HuntingTarget> huntingTargets;

    public List<HuntingTarget> getHuntingTargets() {
        return huntingTargets;
    }

}
