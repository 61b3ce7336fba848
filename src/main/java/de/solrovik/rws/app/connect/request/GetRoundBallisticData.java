/*
 * Requests round ballistic data for a datetime and parses the reply as ShowRoundBallisticData.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundBallisticData;

public class GetRoundBallisticData extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundBallisticData";

    public GetRoundBallisticData(final String readUpdate) {
        // readUpdate is placed after "datetime=" unencoded, so it must already be query-safe.
        super("/RuagCore/RoundBallisticData?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundBallisticData.class;
    }
}
