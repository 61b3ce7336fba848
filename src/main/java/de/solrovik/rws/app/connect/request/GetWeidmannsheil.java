/*
 * Requests the greetings for one hunting report and one report target, parsed as
 * ShowWeidmannsheil.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowWeidmannsheil;

public class GetWeidmannsheil extends RuagGenericUrl implements GenericRequest {

    public GetWeidmannsheil(int huntingReportId, Integer remoteHuntingReportTargetId) {
        // Report 12 with target 3 gives "/greetings/12?hrtid=3", and a null target becomes
        // "hrtid=null".
        super("/greetings/" + huntingReportId + "?hrtid=" + remoteHuntingReportTargetId);
    }

    @Override
    public Class getResponseClass() {
        return ShowWeidmannsheil.class;
    }
}
