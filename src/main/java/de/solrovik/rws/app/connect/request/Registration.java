/*
 * Builds the sign-up POST to "/register". It sends the user name, email, password and confirmation
 * as a form body and reads a ShowRegistration reply. The body string is assembled on each call to
 * getHttpContent and wrapped in an HttpContent that does not support retries.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowRegistration;

import java.io.IOException;
import java.io.OutputStream;

public class Registration extends RuagGenericUrl implements GenericRequest {

    private final String username;
    private final String email;
    private final String password;
    private final String passwordConfirmation;

    public Registration(String username, String email, String password, String passwordConfirmation) {
        super("/register");
        this.username = username;
        this.email = email;
	    this.password = password;
	    this.passwordConfirmation = passwordConfirmation;
    }

    @Override
    public Class getResponseClass() {
        return ShowRegistration.class;
    }

	@Override
    public String getHttpMethod() {
	    return "POST";
    }

    @Override
    public HttpContent getHttpContent() {
        // The form names differ from the field names: the password goes out as "pwd1" and the
        // confirmation as "pwd2". For example, ("bob", "b@x", "s", "s") gives
        // "login=bob&pwd1=s&pwd2=s&email=b@x".
        final String post = "login="+username+"&pwd1="+password+"&pwd2="+passwordConfirmation+"&email="+email;

        return new HttpContent() {
            @Override
            public long getLength() throws IOException {
                return post.getBytes().length;
            }

	        @Override
	        public String getType() {
		        return null;
	        }

	        @Override
	        public void writeTo(OutputStream outputStream) throws IOException {
		        outputStream.write(post.getBytes());
	        }

	        @Override
	        public boolean retrySupported() {
		        // Returning false tells the HTTP library that this body cannot be resent when a
		        // request is retried.
		        return false;
	        }

	        public String getEncoding() {
				return "UTF-8";
			}
        };
    }

}
