/*
 * Holds one page of hunting report summaries from "hunting_reports_nano" together with the paging
 * data from "paging_infos". The setters let code build the holder without a parsed reply.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.connect.response.type.PagingInfo;

import java.util.List;

public class ShowHuntingReports implements GenericResponse {
    @Key("hunting_reports_nano")
    private List<HuntingReportNano> huntingReports;

    @Key("paging_infos")
    private PagingInfo pagingInfo;

    public List<HuntingReportNano> getHuntingReports() {
        return huntingReports;
    }

    public void setHuntingReports(List<HuntingReportNano> huntingReports) {
        this.huntingReports = huntingReports;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

}
