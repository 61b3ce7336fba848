/*
 * Holds the news reply, which is also what SetNewsRead returns: "user_activities" entries are
 * parsed as News and "paging_infos" into a PagingInfo, and both stay null if absent.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.type.News;
import de.solrovik.rws.app.connect.response.type.PagingInfo;

import java.util.List;

public class ShowNews implements GenericResponse {

    @Key("paging_infos")
    private PagingInfo pagingInfo;

    @Key("user_activities")
    List<News> newsList;

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public List<News> getNewsList() {
        return newsList;
    }
}
