/*
 * Requests round country texts for a datetime and parses them as ShowRoundCountryText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundCountryText;

public class GetRoundCountyText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundCountryText";

    public GetRoundCountyText(final String readUpdate) {
        // The path uses RoundCountryText, and readUpdate is appended raw after "datetime=".
        super("/RuagCore/RoundCountryText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundCountryText.class;
    }
}
