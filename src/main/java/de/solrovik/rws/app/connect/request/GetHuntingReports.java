/*
 * Builds a GET for a list of hunting reports, with one constructor for the first request and one
 * that adds a page number. Both read the reply as ShowHuntingReports.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowHuntingReports;

public class GetHuntingReports extends RuagGenericUrl implements GenericRequest {

    public GetHuntingReports(String myReports, String imageSize, String dateTime) {
        // dateTime is appended directly after the image value with no separator. It must therefore
        // carry its own "&name=" prefix, or be empty: ("a", "thumb", "") gives
        // "/hunting_reports?nano=a&image=thumb".
        super("/hunting_reports?nano=" + myReports + "&image=" + imageSize + dateTime);
    }

    public GetHuntingReports(String type, String imageSize, int page, String dateTime) {
        // Page 3 places "&page=3" before any dateTime suffix.
        super("/hunting_reports?nano=" + type + "&image=" + imageSize + "&page=" + page + dateTime);
    }

    @Override
    public Class getResponseClass() {
        return ShowHuntingReports.class;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
