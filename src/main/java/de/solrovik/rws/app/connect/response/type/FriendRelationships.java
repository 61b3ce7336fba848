/*
 * Carries one friend relationship read from a JSON response: confirmation date, username and uid.
 * The Google HTTP client fills each field through its Key annotation, and a field stays null when
 * its key is missing.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class FriendRelationships extends BasicParamsValue {

    @Key(value = "confirmed_date")
    private String confirmedDate = null;

    /**
     * The JSON key is username, all lower case, while the field and getter use userName.
     */
    @Key(value = "username")
    private String userName = null;

    @Key(value = "uid")
    private Integer uid = null;

    public String getConfirmedDate() {
        return confirmedDate;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUid() {
        return uid;
    }

}
