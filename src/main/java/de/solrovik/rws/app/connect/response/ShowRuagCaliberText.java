/*
 * Holds the array under ruag_core_caliber_texts, which the JSON parser turns into
 * RuagCoreCaliberText objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreCaliberText;

import java.util.List;

public class ShowRuagCaliberText implements GenericResponse {

    /**
     * Named in the singular but holds every parsed entry; null when absent.
     */
    @Key("ruag_core_caliber_texts")
    List<RuagCoreCaliberText> ruagCoreCaliberText;

    public List<RuagCoreCaliberText> getRuagCoreCaliberText() {
        return ruagCoreCaliberText;
    }
}
