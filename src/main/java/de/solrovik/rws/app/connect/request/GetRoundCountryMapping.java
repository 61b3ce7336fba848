/*
 * Requests the round-to-country mapping for a datetime and reads the reply as
 * ShowRoundCountryMapping.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundCountryMapping;

public class GetRoundCountryMapping extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundCountryMapping";

    public GetRoundCountryMapping(final String readUpdate) {
        // The readUpdate value is appended as is, with no URL encoding applied.
        super("/RuagCore/RoundCountryMapping?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundCountryMapping.class;
    }
}
