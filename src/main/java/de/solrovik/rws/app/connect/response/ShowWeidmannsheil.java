/*
 * Gathers one page of greetings from a reply: the JSON parser fills the list, the paging and extra
 * info, and an error string from their @Key names. Unlike the other fields, the list, paging info
 * and additional info have setters, so callers can replace them after parsing, while error can
 * only come from the JSON.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.type.AdditionalInfo;
import de.solrovik.rws.app.connect.response.type.PagingInfo;
import de.solrovik.rws.app.store.model.Weidmannsheil;

import java.util.List;

public class ShowWeidmannsheil implements GenericResponse {

    /**
     * Filled from the JSON key greetings, not weidmannsheil; null if the reply lacks that key.
     */
    @Key("greetings")
    List<Weidmannsheil> weidmannsheilList;

    /**
     * The JSON name is plural, paging_infos, yet it maps to a single PagingInfo object.
     */
    @Key("paging_infos")
    private PagingInfo pagingInfo;

    @Key("additional_info")
    private AdditionalInfo additionalInfo;

    /**
     * Stays null when the reply carries no error key.
     */
    @Key("error")
    private String error;

    public List<Weidmannsheil> getWeidmannsheilList() {
        return weidmannsheilList;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(final AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setPagingInfo(final PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    /**
     * Replaces the list reference as given, so later changes through the caller's list show up
     * here.
     */
    public void setWeidmannsheilList(final List<Weidmannsheil> weidmannsheilList) {
        this.weidmannsheilList = weidmannsheilList;
    }

    public String getError() {
        return error;
    }
}
