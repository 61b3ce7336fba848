/*
 * Builds a DELETE of the given token at "/auth_tokens/<token>", read back as a
 * DeleteAuthenticationToken. The base class adds no auth_token parameter for Logout.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.DeleteAuthenticationToken;

public class Logout extends RuagGenericUrl implements GenericRequest {

    public Logout(String authToken) {
        super("/auth_tokens/" + authToken);
    }

    @Override
    public Class getResponseClass() {
        return DeleteAuthenticationToken.class;
    }

    @Override
    public String getHttpMethod() {
	    return "DELETE";
    }

}
