/*
 * Sends a named friendship request: a POST to "/friends/named_request/<user>" whose form body
 * carries a single URL-encoded message, answered by ShowSendFriendship. The body is built and
 * encoded when getHttpContent is called, not in the constructor, so the stored message is encoded
 * again on every call.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowSendFriendship;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendFriendship extends RuagGenericUrl implements GenericRequest {

    private final String message;

    public SendFriendship(String user, String message) {
        super("/friends/named_request/" + user);
        this.message = message;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public Class getResponseClass() {
        return ShowSendFriendship.class;
    }

    @Override
    public HttpContent getHttpContent() {
        // The message is URL-encoded, so "a b" gives "message=a+b"; a null message becomes the
        // text "message=null".
        final String post;
        try {
            post = "message=" + URLEncoder.encode(String.valueOf(message), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is rethrown as an
            // unchecked one instead of being declared on the method.
            throw new IllegalStateException(e);
        }
        return new HttpContent() {
            @Override
            public long getLength() throws IOException {
                // URLEncoder output is pure ASCII, so the byte length equals the character count;
                // for example, "message=a" is 9 bytes.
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
