/*
 * A deprecated request that is described only by a SOAP method name and a response class. Its URL,
 * HTTP method, body, username and password all return null.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.response.ShowNewBullets;

@Deprecated
public class GetNewBullets implements GenericRequest{

	@Override
	public Class getResponseClass() {
		return ShowNewBullets.class;
	}

	@Override
	public GenericUrl getGenericUrl() {
		return null;
	}
	
	@Override
	public String getSoapMethodName(){
		// This operation name is the only transport detail the class supplies.
		return "getEntityDataGeschoss";
	}

	@Override
	public String getHttpMethod() {
		return null;
	}

	@Override
	public HttpContent getHttpContent() {
		return null;
	}

	@Override
	public String getUsername() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

}
