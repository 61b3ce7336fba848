/*
 * Requests calibers for a datetime and maps the reply to ShowRuagCalibers.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagCalibers;

public class GetRuagCalibers extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "caliber";

    public GetRuagCalibers(final String readUpdate) {
        // This path has no RuagCore prefix, and readUpdate is appended without encoding.
        super("/calibers?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagCalibers.class;
    }
}
