/*
 * Sends an explicit GET for one hunting report's details and reads the reply as
 * ShowHuntingReportDetails.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;

public class GetHuntingReportDetails extends RuagGenericUrl implements GenericRequest {

    public GetHuntingReportDetails(int globalHuntingReportId) {
        // The same id appears in both the path and the query, so id 5 gives
        // "/hunting_reports/5?id=5".
        super("/hunting_reports/" + globalHuntingReportId + "?id=" + globalHuntingReportId);
    }

    @Override
    public Class getResponseClass() {
        return ShowHuntingReportDetails.class;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
