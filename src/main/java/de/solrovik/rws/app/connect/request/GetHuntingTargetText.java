/*
 * Requests the hunting target texts for a datetime and maps the reply to ShowHuntingTargetText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowHuntingTargetText;

public class GetHuntingTargetText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "huntingTargetText";

    public GetHuntingTargetText(String date) {
        // The date is concatenated as given, so any characters that need encoding must be encoded
        // by the caller.
        super("/RuagCore/HuntingTargetText?datetime=" + date);
    }

    @Override
    public Class getResponseClass() {
        return ShowHuntingTargetText.class;
    }
}
