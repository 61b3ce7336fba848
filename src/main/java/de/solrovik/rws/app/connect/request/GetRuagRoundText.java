/*
 * Requests round texts for a datetime and parses them as ShowRuagRoundText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagRoundText;

public class GetRuagRoundText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundText";

    public GetRuagRoundText(final String readUpdate) {
        // readUpdate is placed after "datetime=" with no URL encoding.
        super("/RuagCore/RoundText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagRoundText.class;
    }
}
