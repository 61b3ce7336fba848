/*
 * Requests the timestamp list and parses it as ShowRuagTimestamps.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagTimestamps;

public class GetRuagTimestamps extends RuagGenericUrl implements GenericRequest {

    public GetRuagTimestamps() {
        // This path carries no query parameters, unlike the datetime-filtered requests.
        super("/RuagCore/timestamps");
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagTimestamps.class;
    }
}
