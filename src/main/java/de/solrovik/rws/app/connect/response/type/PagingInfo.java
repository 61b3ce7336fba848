/*
 * Describes the paging of a list response: total item count, page count, page size and current
 * page number. Each value is read from JSON and is null when its key is missing. The setters let
 * callers fill or change the values.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class PagingInfo {

    @Key(value = "num_items")
    private Integer numItems;

    @Key(value = "num_pages")
    private Integer numPages;

    @Key(value = "per_page")
    private Integer perPage;

    /**
     * The current page number; nothing here checks it against num_pages.
     */
    @Key(value = "page")
    private Integer page;

    public Integer getNumItems() {
        return numItems;
    }

    public Integer getNumPages() {
        return numPages;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public Integer getPage() {
        return page;
    }

    public void setNumItems(Integer numItems) {
        this.numItems = numItems;
    }

    public void setNumPages(Integer numPages) {
        this.numPages = numPages;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

}
