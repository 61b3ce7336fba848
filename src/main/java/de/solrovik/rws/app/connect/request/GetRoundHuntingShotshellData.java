/*
 * Requests shotshell round hunting data for a datetime and maps the reply to
 * ShowRoundHuntingShotshellData.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingShotshellData;

public class GetRoundHuntingShotshellData extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundHuntingShotshellData";

    public GetRoundHuntingShotshellData(final String readUpdate) {
        // readUpdate is concatenated unencoded as the datetime query value.
        super("/RuagCore/RoundHuntingShotshellData?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundHuntingShotshellData.class;
    }
}
