/*
 * Builds the POST that sends a greeting message for a hunting report, with the reply read as
 * ShowWeidmannsheil. The constructor fixes the path from the report id. getHttpContent wraps
 * "message=" plus the raw text in an anonymous HttpContent. That object reports a byte length,
 * writes the same bytes and declares no media type.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowWeidmannsheil;

import java.io.IOException;
import java.io.OutputStream;

public class Greetings extends RuagGenericUrl implements GenericRequest {

    private final String message;

    public Greetings(int remoteHrId, String message) {
        // Report 12 gives the path "/greetings/12".
        super("/greetings/" + remoteHrId);
        this.message = message;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public HttpContent getHttpContent() {
        // The message is appended without URL encoding, so the caller must pass text that is
        // already form-safe, and a null message yields "message=null".
        final String post = "message=" + message;
        return new HttpContent() {

			@Override
			public long getLength() throws IOException {
				// Both this method and writeTo call getBytes on the same string, so the declared
				// length matches the bytes written for a given default charset.
				return post.getBytes().length;
			}

			public String getEncoding() {
				return "UTF-8";
			}

			@Override
			public String getType() {
				// A null type means this content declares no media type of its own.
				return null;
			}

			@Override
			public void writeTo(OutputStream outputStream) throws IOException {
				outputStream.write(post.getBytes());
			}
			
			@Override
			public boolean retrySupported() {
				// false signals that this body is not offered for re-sending on a retry.
				return false;
			}

		};
    }

    @Override
    public Class getResponseClass() {
        return ShowWeidmannsheil.class;
    }
}
