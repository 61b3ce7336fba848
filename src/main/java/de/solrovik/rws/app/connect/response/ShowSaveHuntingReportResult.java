/*
 * Pairs the HuntingReport parsed from hunting_report with a flag that callers set themselves, so
 * one object can carry both the server's answer and where it was kept.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.HuntingReport;

public class ShowSaveHuntingReportResult implements GenericResponse {

    @Key("hunting_report")
    private HuntingReport huntingReport;

    private boolean localStore = false;

    public HuntingReport getHuntingReport() {
        return huntingReport;
    }

    public void setLocalStore(final boolean localStore) {
        this.localStore = localStore;
    }

    public boolean isLocalStore() {
        return localStore;
    }
}
