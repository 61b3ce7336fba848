/*
 * Holds one hunting report parsed from the "hunting_report" key. It also has a localStore flag
 * with no @Key, so parsing never sets it and it stays false until setLocalStore is called.
 * setHuntingReport lets code fill the holder without parsing.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.HuntingReport;

public class ShowHuntingReportDetails implements GenericResponse{
    @Key("hunting_report")
    private HuntingReport huntingReport;

    private boolean localStore = false;

    public HuntingReport getHuntingReport() {
        return huntingReport;
    }

    public boolean isLocalStore() {
        return localStore;
    }

    public void setLocalStore(boolean localStore) {
        this.localStore = localStore;
    }

    public void setHuntingReport(HuntingReport huntingReport) {
        this.huntingReport = huntingReport;
    }
}
