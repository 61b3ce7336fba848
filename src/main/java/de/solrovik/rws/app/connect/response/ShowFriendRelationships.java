/*
 * Holds the "friend_relationships" entries of a reply, parsed into FriendRelationships objects;
 * the list is null if the key is missing.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.type.FriendRelationships;

import java.util.List;

public class ShowFriendRelationships implements GenericResponse {

    @Key("friend_relationships")
    List<FriendRelationships> friendRelationshipsList;

    public List<FriendRelationships> getFriendRelationshipsList() {
        return friendRelationshipsList;
    }
}
