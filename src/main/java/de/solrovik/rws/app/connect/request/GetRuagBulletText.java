/*
 * Requests bullet texts for a datetime and parses them as ShowRuagBulletText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBulletText;

public class GetRuagBulletText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "bulletText";

    public GetRuagBulletText(final String readUpdate) {
        // readUpdate goes verbatim after "datetime=", so it must already be URL-safe.
        super("/RuagCore/BulletText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBulletText.class;
    }
}
