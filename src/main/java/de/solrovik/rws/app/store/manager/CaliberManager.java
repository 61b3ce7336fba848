/*
 * Imports caliber and caliber text records into their tables on new background threads and counts
 * only the rows that were newly inserted. Unlike the bullet imports, records whose id already
 * exists are updated in place by createOrUpdate, and the DAO is looked up from the DatabaseHelper
 * for each record. Each run stores its count on the shared History, persists it through the
 * provider and removes its key from the CatalogUpdateModule.
 */
package de.solrovik.rws.app.store.manager;

import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;

import de.solrovik.rws.app.connect.response.ShowRuagCaliberText;
import de.solrovik.rws.app.connect.response.ShowRuagCalibers;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;
import de.solrovik.rws.app.store.model.RuagCoreCaliberText;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.util.List;

public class CaliberManager {

    private static final String TAG = CaliberManager.class.getName();

    @Inject
    History history;

    @Inject
    DatabaseHelper databaseHelper;

    @Inject
    HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;

    public void createIfNotExists(final ShowRuagCalibers showRuagCalibers, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreCaliber> ruagCoreCalibers = showRuagCalibers.getRuagCoreCalibers();
                for (RuagCoreCaliber ruagCoreCaliber: ruagCoreCalibers) {
                    // isCreated separates inserts from updates: with four records of which one is
                    // new, three are updated and count ends at 1.
                    Dao.CreateOrUpdateStatus status = databaseHelper.get(RuagCoreCaliber.class).createOrUpdate(ruagCoreCaliber);
                    if(status.isCreated()){
                        count++;
                        Log.d(TAG, "RuagCoreCaliber with id: " + ruagCoreCaliber.getId() + " created");
                    }
                }
                history.setCaliber(count);
                historyRuntimeExceptionDaoProvider.update();
                catalogUpdateModule.removeClass("caliber");
            }
        };
        // The method returns before any record is written; removing the key is the sign that the
        // import is done.
        new Thread(runnable).start();
    }

    public void createIfNotExists(final ShowRuagCaliberText showRuagCaliberText, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreCaliberText> ruagCoreCaliberText = showRuagCaliberText.getRuagCoreCaliberText();
                for (RuagCoreCaliberText caliberText: ruagCoreCaliberText) {
                    Dao.CreateOrUpdateStatus status = databaseHelper.get(RuagCoreCaliberText.class).createOrUpdate(caliberText);
                    if(status.isCreated()){
                        count++;
                        // This logs the caliber id of the text record, not its own id.
                        Log.d(TAG, "RuagCoreCaliberText with id: " + caliberText.getCaliberId() + " created");
                    }
                }
                history.setCaliberText(count);
                historyRuntimeExceptionDaoProvider.update();
                // This overload accepts a null module, but the caliber overload calls removeClass
                // unconditionally and so needs a non-null one.
                if(catalogUpdateModule != null){catalogUpdateModule.removeClass("caliberText");}
            }
        };
        new Thread(runnable).start();
    }

}
