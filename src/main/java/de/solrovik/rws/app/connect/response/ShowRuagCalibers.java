/*
 * Holds the array under ruag_core_calibers, which the JSON parser turns into RuagCoreCaliber
 * objects for callers.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;

import java.util.List;

public class ShowRuagCalibers implements GenericResponse {

    /**
     * Stays null when the reply has no ruag_core_calibers key.
     */
    @Key("ruag_core_calibers")
    List<RuagCoreCaliber> ruagCoreCalibers;

    public List<RuagCoreCaliber> getRuagCoreCalibers() {
        return ruagCoreCalibers;
    }
}
