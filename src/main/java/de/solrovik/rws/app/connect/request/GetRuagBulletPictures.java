/*
 * Requests bullet pictures for a datetime and reads the reply as ShowRuagBulletPictures.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBulletPictures;

public class GetRuagBulletPictures extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "bulletPicture";

    public GetRuagBulletPictures(final String readUpdate) {
        // This path has no RuagCore prefix, and readUpdate is appended raw.
        super("/bullet_pictures?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBulletPictures.class;
    }
}
