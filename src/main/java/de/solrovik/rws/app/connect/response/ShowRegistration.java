/*
 * Receives a registration reply from the JSON names id and created_at, exposes both through
 * getters, and prints both in toString.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;

public class ShowRegistration implements GenericResponse {

    /**
     * Primitive int, so a reply without id leaves it at 0, not null.
     */
    @Key("id")
    private int id;

    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    @Key("created_at")
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return "ShowRegistration{" +
            "id=" + id +
            ", createdAt='" + createdAt + '\'' +
            '}';
    }
}
