/*
 * Requests caliber texts for a datetime and parses them as ShowRuagCaliberText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagCaliberText;

public class GetRuagCaliberText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "caliberText";

    public GetRuagCaliberText(final String readUpdate) {
        // The datetime value goes into the query unencoded, so it must already be URL-safe.
        super("/RuagCore/CaliberText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagCaliberText.class;
    }
}
