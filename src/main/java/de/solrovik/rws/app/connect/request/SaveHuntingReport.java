/*
 * Posts a hunting report to "/hunting_reports" and expects a ShowSaveHuntingReportResult. The
 * caller supplies the body through setHttpContent.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;

public class SaveHuntingReport extends RuagGenericUrl implements GenericRequest {

    public SaveHuntingReport() {
        super("/hunting_reports");
    }

    @Override
    public Class getResponseClass() {
        return ShowSaveHuntingReportResult.class;
    }

	@Override
    public String getHttpMethod() {
	    return "POST";
    }

    /**
     * This starts as null, so the POST has no body until setHttpContent is called; set it before
     * the request is executed.
     */
    private HttpContent httpContent;

    @Override
    public HttpContent getHttpContent() {
        return httpContent;
    }

    public void setHttpContent(HttpContent httpContent) {
        this.httpContent = httpContent;
    }
}
