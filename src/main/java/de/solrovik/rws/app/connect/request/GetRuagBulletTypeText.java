/*
 * Requests bullet type texts for a datetime and maps the reply to ShowRuagBulletTypeText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBulletTypeText;

public class GetRuagBulletTypeText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "bulletTypeText";

    public GetRuagBulletTypeText(final String readUpdate) {
        // The datetime value is appended without encoding, under the RuagCore path.
        super("/RuagCore/BulletTypeText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBulletTypeText.class;
    }
}
