/*
 * Requests wad texts for a datetime and parses the reply as ShowWadText.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowWadText;

public class GetWadText extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "wadText";

    public GetWadText(final String readUpdate) {
        // readUpdate is appended unencoded after "datetime=" under the RuagCore path.
        super("/RuagCore/WadText?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowWadText.class;
    }
}
