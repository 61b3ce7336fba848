/*
 * Builds the login request: a POST to the auth-token path with the user name as the "id" query
 * parameter and a form body carrying the login and password, answered by an AuthenticationToken.
 * RuagGenericUrl adds no auth_token for Login instances, so this request never carries a stored
 * token.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.AuthenticationToken;

import java.io.IOException;
import java.io.OutputStream;

public class Login extends RuagGenericUrl implements GenericRequest {

    private final String username;
    private final String password;

    public Login(String username, String password) {
        super("/auth_tokens?id=" + username);
        this.username = username;
        this.password = password;
    }

    @Override
    public Class getResponseClass() {
        return AuthenticationToken.class;
    }

    @Override
    public String getHttpMethod() {
	    return "POST";
    }

    @Override
    public HttpContent getHttpContent() {
        // The body is built fresh on each call; for example, user "anna" and password "pw" give
        // "login=anna&password=pw".
        final String post = "login=" + username + "&password=" + password;
        return new HttpContent() {
	        @Override
	        public long getLength() throws IOException {
		        // The length is taken from the same getBytes() call that writeTo uses, so the
		        // declared length and the bytes written agree.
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
		        return false;
	        }

	        public String getEncoding() {
				return "UTF-8";
			}
        };
    }
}
