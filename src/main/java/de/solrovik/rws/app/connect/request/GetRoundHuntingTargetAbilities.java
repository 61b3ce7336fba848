/*
 * Requests round hunting target abilities for a datetime and parses them as
 * ShowRoundHuntingTargetAbilities.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingTargetAbilities;

public class GetRoundHuntingTargetAbilities extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundHuntingTargetAbility";

    public GetRoundHuntingTargetAbilities(final String readUpdate) {
        // The path uses the singular RoundHuntingTargetAbility, and readUpdate is appended without
        // encoding.
        super("/RuagCore/RoundHuntingTargetAbility?datetime=" + readUpdate);
    }

    @Override
    public Class getResponseClass() {
        return ShowRoundHuntingTargetAbilities.class;
    }
}
