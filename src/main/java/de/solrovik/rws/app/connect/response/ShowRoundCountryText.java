/*
 * Carries the array under ruag_core_round_country_texts, which the JSON parser turns into
 * RoundCountryText objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RoundCountryText;

import java.util.List;

public class ShowRoundCountryText implements GenericResponse {

    /**
     * Stays null when the reply lacks the key.
     */
    @Key("ruag_core_round_country_texts")
    List<RoundCountryText> roundCountryTexts;

    public List<RoundCountryText> getRoundCountryTexts() {
        return roundCountryTexts;
    }
}
