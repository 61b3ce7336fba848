/*
 * Carries the array under ruag_core_round_country_mappings, which the JSON parser turns into
 * RoundCountryMapping objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RoundCountryMapping;

import java.util.List;

public class ShowRoundCountryMapping implements GenericResponse {

    /**
     * Null, not an empty list, when the reply has no such key.
     */
    @Key("ruag_core_round_country_mappings")
    List<RoundCountryMapping> roundCountryMappings;

    public List<RoundCountryMapping> getRoundCountryMappings() {
        return roundCountryMappings;
    }
}
