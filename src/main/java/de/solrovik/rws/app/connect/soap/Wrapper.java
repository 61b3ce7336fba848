/*
 * Holds a log tag and a GenericRequest field that no code here sets, and getGenericResponse
 * returns null for any soapResult, so callers must handle a null response.
 */
package de.solrovik.rws.app.connect.soap;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.GenericResponse;

public class Wrapper {

    /**
     * Android Tag: LOG.D
     */
    public static final String TAG = Wrapper.class.getName();

    private GenericRequest genericRequest;

    public Wrapper() {

    }

    public GenericResponse getGenericResponse(Object soapResult) {
        return null;
    }

}
