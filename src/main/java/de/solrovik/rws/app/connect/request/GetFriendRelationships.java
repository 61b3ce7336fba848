/*
 * Requests the friend relationships of one user and parses the result as ShowFriendRelationships.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowFriendRelationships;

public class GetFriendRelationships extends RuagGenericUrl implements GenericRequest {

    public static final String ENTITY = "roundText";

    public GetFriendRelationships(int sharingUserId) {
        // The user id is embedded in the path, so user 7 gives "/users/7/friend_relationships".
        super("/users/" + sharingUserId + "/friend_relationships");
    }

    @Override
    public Class getResponseClass() {
        return ShowFriendRelationships.class;
    }
}
