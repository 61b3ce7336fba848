package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.type.Timestamps;

/**
 * Time for the last Update of the ruag data
 */
public class ShowRuagTimestamps implements GenericResponse {

    /**
     * Stays null when the response has no "timestamps" object, so check before reading it.
     */
    @Key("timestamps")
    private Timestamps timestamps;

    public Timestamps getTimestamps() {
        return timestamps;
    }

}
