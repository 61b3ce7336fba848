/*
 * Requests hunting targets for a datetime and parses them as ShowHuntingTarget.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowHuntingTarget;

public class GetHuntingTarget extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "huntingTarget";

    public GetHuntingTarget(String date) {
        // For a date d the path is "/RuagCore/HuntingTarget?datetime=" followed by d, with no
        // encoding.
        super("/RuagCore/HuntingTarget?datetime=" + date);
    }

    @Override
    public Class getResponseClass() {
        return ShowHuntingTarget.class;
    }
}
