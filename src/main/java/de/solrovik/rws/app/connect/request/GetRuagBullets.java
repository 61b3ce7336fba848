/*
 * Requests bullets for a datetime and reads the reply as ShowRuagBullets.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBullets;

public class GetRuagBullets extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "bullet";

    public GetRuagBullets(final String readUpdate) {
        // readUpdate is appended raw after "/bullets?datetime=".
        super("/bullets?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBullets.class;
    }
}
