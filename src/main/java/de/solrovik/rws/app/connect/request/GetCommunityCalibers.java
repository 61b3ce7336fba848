/*
 * Requests the community calibers for a given datetime and parses the reply as
 * ShowCommunityCalibers.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowCommunityCalibers;

public class GetCommunityCalibers extends RuagGenericUrl implements GenericRequest {

    public GetCommunityCalibers(String date) {
        // The date goes into the query unencoded, so it must already be URL-safe.
        super("/ccalibers?datetime=" + date);
    }

    @Override
    public Class getResponseClass() {
        return ShowCommunityCalibers.class;
    }
}
