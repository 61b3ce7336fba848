/*
 * Describes a PUT that updates one hunting report by id. The body is not built here. A caller sets
 * it through setHttpContent, and getHttpContent hands it on unchanged.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;

public class EditHuntingReport extends RuagGenericUrl implements GenericRequest {

    /**
     * Stays null until setHttpContent is called, and getHttpContent then returns null.
     */
    private HttpContent httpContent;

    public EditHuntingReport(Integer localHuntingReportId) {
        // A null id is concatenated as text, giving "/hunting_reports/null".
        super("/hunting_reports/" + localHuntingReportId);
    }

    @Override
    public Class getResponseClass() {
        return ShowSaveHuntingReportResult.class;
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public HttpContent getHttpContent() {
        return httpContent;
    }

    public void setHttpContent(HttpContent httpContent) {
        this.httpContent = httpContent;
    }
}
