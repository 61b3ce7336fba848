/*
 * Maps the JSON key did_user_greet to a boolean, which stays false when the key is absent.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class AdditionalInfo {

    @Key(value = "did_user_greet")
    boolean didUserGreet;

    public boolean isDidUserGreet() {
        return didUserGreet;
    }

}
