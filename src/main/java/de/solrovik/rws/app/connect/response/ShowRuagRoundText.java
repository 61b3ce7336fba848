/*
 * Holds the array under ruag_core_round_texts, which the JSON parser turns into RuagCoreRoundText
 * objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreRoundText;

import java.util.List;

public class ShowRuagRoundText implements GenericResponse {

    /**
     * Stays null when the reply has no ruag_core_round_texts key.
     */
    @Key("ruag_core_round_texts")
    List<RuagCoreRoundText> ruagCoreRoundTexts;

    public List<RuagCoreRoundText> getRuagCoreRoundTexts() {
        return ruagCoreRoundTexts;
    }
}
