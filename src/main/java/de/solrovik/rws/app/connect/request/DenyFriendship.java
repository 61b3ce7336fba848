/*
 * Builds the POST request that refuses a friendship. The constructor fixes the path from the
 * friendship id and keeps the message. getHttpMethod and getResponseClass tell the caller how to
 * send the request and how to read the reply. getHttpContent encodes the message into a single
 * form field.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowNews;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DenyFriendship extends RuagGenericUrl implements GenericRequest {

    private final String message;

    public DenyFriendship(int friendShipId, String message) {
        // Friendship 7 gives the path "/friends/deny/7".
        super("/friends/deny/" + friendShipId);
        this.message = message;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public Class getResponseClass() {
        return ShowNews.class;
    }

	@Override
	public HttpContent getHttpContent() {
		// The body is one form field holding the message URL-encoded, e.g. "a b" gives "message=a+b".
		final String post;
		try {
			post = "message=" + URLEncoder.encode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is mandatory in Java, so the checked exception is rethrown unchecked
			// rather than declared.
			throw new IllegalStateException(e);
		}
		return new HttpContent() {
			
			@Override
			public void writeTo(OutputStream outputStream) throws IOException {
				outputStream.write(post.getBytes());
			}
			
			@Override
			public boolean retrySupported() {
				// false marks the body as not offered for re-sending if the client retries.
				return false;
			}
			
			@Override
			public String getType() {
				return null;
			}
			@Override
			public long getLength() throws IOException {
				// Both this method and writeTo take getBytes of the same ASCII string, so the
				// declared length matches the bytes written.
				return post.getBytes().length;
			}
		};
	}
    
    
}
