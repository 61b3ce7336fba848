/*
 * Requests centerfire round hunting data for a datetime and maps the reply to
 * ShowRoundHuntingCenterfireData.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingCenterfireData;

public class GetRoundHuntingCenterfireData extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundHuntingCenterfireData";

    public GetRoundHuntingCenterfireData(final String readUpdate) {
        // readUpdate becomes the datetime query value verbatim, so the caller must supply it
        // already encoded.
        super("/RuagCore/RoundHuntingCenterfireData?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundHuntingCenterfireData.class;
    }
}
