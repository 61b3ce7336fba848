/*
 * Marks one news item as read. It POSTs to "/news/read" with the item id in the body and reads the
 * returned ShowNews.
 */
package de.solrovik.rws.app.connect.request;

import com.google.api.client.http.HttpContent;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowNews;

import java.io.IOException;
import java.io.OutputStream;

public class SetNewsRead extends RuagGenericUrl implements GenericRequest {

    /**
     * This is a primitive int, so there is no null case; any value, including zero or a negative
     * number, is sent as written.
     */
    private final int newsId;

    public SetNewsRead(int newsId) {
        super("/news/read");
        this.newsId = newsId;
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
        // The body starts with "?"; for example, id 42 gives "?read=1&id=42", which is 13
        // characters.
        final String post = "?read=1&id=" + newsId;
        return new HttpContent() {
            @Override
            public long getLength() throws IOException {
                return post.length();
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
        };
    }

}
