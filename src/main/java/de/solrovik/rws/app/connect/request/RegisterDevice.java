/*
 * Builds a GET, the inherited default method, that registers a device by id and model and reads a
 * ShowRuagBullets reply.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBullets;

public class RegisterDevice extends RuagGenericUrl implements GenericRequest {

    public RegisterDevice(String id, String model) {
        // The model is appended after a literal "A", so model "X1" yields device_model=AX1.
        super("/register_device?device_id="  + id + "&device_model=A" + model);
    }

    @Override
    public Class getResponseClass() {
        return ShowRuagBullets.class;
    }
}
