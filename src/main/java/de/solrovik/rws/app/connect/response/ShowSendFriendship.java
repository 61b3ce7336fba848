/*
 * Exposes the message string parsed from the JSON key message.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;

public class ShowSendFriendship implements GenericResponse {

    @Key("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
