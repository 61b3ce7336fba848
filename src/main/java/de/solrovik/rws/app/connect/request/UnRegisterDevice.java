/*
 * Builds a GET to "/remove_device" that unregisters the given device id, expecting the same
 * ShowRuagBullets reply type as RegisterDevice.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRuagBullets;

public class UnRegisterDevice extends RuagGenericUrl implements GenericRequest {

	public UnRegisterDevice(String id) {
		super("/remove_device?device_id="  + id);
	}

    @Override
    public Class getResponseClass() {
        return ShowRuagBullets.class;
    }

}
