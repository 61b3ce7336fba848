/*
 * Holds the array under ruag_core_bullets, which the JSON parser turns into RuagCoreBullets
 * objects for callers.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreBullets;

import java.util.List;

public class ShowRuagBullets implements GenericResponse {
    /**
     * Stays null when the reply has no ruag_core_bullets key.
     */
    @Key("ruag_core_bullets")
    List<RuagCoreBullets> ruagCoreBullets;

    public List<RuagCoreBullets> getRuagCoreBullets() {
        return ruagCoreBullets;
    }
}
