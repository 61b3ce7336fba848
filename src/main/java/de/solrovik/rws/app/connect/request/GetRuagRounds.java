/*
 * Requests rounds for a datetime and maps the reply to ShowRuagRounds.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagRounds;

public class GetRuagRounds extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "round";

    public GetRuagRounds(final String readUpdate) {
        // This path has no RuagCore prefix, and readUpdate is appended raw.
        super("/rounds?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagRounds.class;
    }
}
