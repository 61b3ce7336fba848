/*
 * Requests round pictures for a datetime and reads the reply as ShowRuagRoundPictures.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagRoundPictures;

public class GetRuagRoundPictures extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundPicture";

    public GetRuagRoundPictures(final String readUpdate) {
        // This path has no RuagCore prefix, and readUpdate is appended as given.
        super("/round_pictures?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagRoundPictures.class;
    }
}
