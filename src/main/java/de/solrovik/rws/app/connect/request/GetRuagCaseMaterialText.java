/*
 * Requests case material texts for a datetime and parses them as ShowRuagCaseMaterialText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagCaseMaterialText;

public class GetRuagCaseMaterialText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "caseMaterialText";

    public GetRuagCaseMaterialText(final String readUpdate) {
        // readUpdate is concatenated verbatim as the datetime query value under RuagCore.
        super("/RuagCore/CaseMaterialText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagCaseMaterialText.class;
    }
}
