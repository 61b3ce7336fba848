/*
 * Requests bullet types for a datetime and parses them as ShowRuagBulletTypes.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBulletTypes;

public class GetRuagBulletTypes extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "bulletType";

    public GetRuagBulletTypes(final String readUpdate) {
        // This path has no RuagCore prefix, and readUpdate is concatenated as given.
        super("/bullet_types?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBulletTypes.class;
    }
}
