/*
 * Requests news items with thumbnail images and read=0. One constructor requests the default page
 * and the other requests a chosen page. The reply is parsed as ShowNews.
 */
package de.solrovik.rws.app.connect.request;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.response.ShowNews;

public class GetNews extends RuagGenericUrl implements GenericRequest {

    public GetNews() {
        super("/news?image=thumb&read=0");
    }

    public GetNews(int page) {
        // Page 2 gives "/news?image=thumb&page=2&read=0", and the default constructor leaves out
        // the page parameter.
        super("/news?image=thumb&page=" + page + "&read=0");
    }

    @Override
    public Class getResponseClass() {
        return ShowNews.class;
    }
}
