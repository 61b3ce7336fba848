/*
 * Requests form variables for a datetime and maps the reply to FormVars.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.FormVars;

public class GetFormVars extends RuagGenericUrl implements GenericRequest {

    public GetFormVars(String date) {
        // The date is appended raw after "datetime=", with no encoding.
        super("/form_vars2?datetime=" + date);
    }

    @Override
    public Class getResponseClass() {
        return FormVars.class;
    }
}
