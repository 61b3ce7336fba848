package de.solrovik.rws.app.connect;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;

/**
 * A request to the server: where it goes, how it is sent and into which class the reply is read.
 */
public interface GenericRequest {

	GenericUrl getGenericUrl();

	Class getResponseClass();

	/** "GET", "POST" or "DELETE". */
	String getHttpMethod();

	/** The body of a POST, or null. */
	HttpContent getHttpContent();

	/** User name of the request's basic authentication. */
	String getUsername();

	/** Password of the request's basic authentication. */
	String getPassword();

	String getSoapMethodName();
}
