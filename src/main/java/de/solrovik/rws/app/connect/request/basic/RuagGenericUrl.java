/*
 * Base class for each request shown here: a GenericUrl that puts the server URL from StaticValues
 * in front of the given path. It supplies defaults of GET, fixed username and password strings, no
 * body and no SOAP method name, so subclasses override only what differs. The constructor also
 * attaches the current account's token.
 */
package de.solrovik.rws.app.connect.request.basic;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.inject.Inject;

import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.Login;
import de.solrovik.rws.app.connect.request.Logout;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;

public abstract class RuagGenericUrl extends GenericUrl implements GenericRequest {

	/**
	 * This is static and injected, so it is null unless injection has set it; the constructor
	 * checks for that case.
	 */
	@Inject
	static AccountManager accountManager;

	public RuagGenericUrl(String url) {
		super(StaticValues.getServerUrl() + url);

		// Login and Logout never get an auth_token. Any other request gets the current account's
		// token as a query parameter, but only when a manager exists and returns an authenticated
		// account.
		if(!(this instanceof Login) && !(this instanceof Logout) && accountManager != null) {
			Account account = accountManager.getAuthenticatedAccountData();
			if(account != null) {
				put("auth_token", account.getAuthToken());
			}
		}
	}

	@Override
	public GenericUrl getGenericUrl() {
		// The request object is itself the URL that gets sent.
		return this;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public String getUsername() {
		return "COMMUNITY_API_USERNAME";
	}

	@Override
	public String getPassword() {
		return "COMMUNITY_API_PASSWORD";
	}

	@Override
    public HttpContent getHttpContent() {
        return null;
    }

	@Override
    public String getSoapMethodName() {
        return null;
    }
}
