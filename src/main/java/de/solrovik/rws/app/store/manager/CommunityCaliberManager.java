/*
 * Imports community caliber records on a new background thread, inserting only ids that are not
 * yet stored, then records the inserted count on the shared History and persists it through the
 * provider. It takes no CatalogUpdateModule, so no completion key is removed.
 */
package de.solrovik.rws.app.store.manager;

import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.response.ShowCommunityCalibers;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreCommunityCaliber;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.util.List;

public class CommunityCaliberManager {

    private static final String TAG = CommunityCaliberManager.class.getName();

    @Inject
    RuntimeExceptionDao<RuagCoreCommunityCaliber, Integer> communityCaliberDao;

    @Inject
    History history;

    @Inject
    HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;

    public void createIfNotExists(final ShowCommunityCalibers showCommunityCalibers){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreCommunityCaliber> ruagCoreCommunityCalibers = showCommunityCalibers.getRuagCoreCommunityCalibers();
                for (RuagCoreCommunityCaliber communityCaliber: ruagCoreCommunityCalibers) {
                    // The try sits inside the loop, so a failing record is logged and the
                    // remaining records still import.
                    try {
                        if(!communityCaliberDao.idExists(communityCaliber.getId())){
                            // The count rises before the write, so a record whose createOrUpdate
                            // throws is still counted: three new records with one failing give 3.
                            count++;
                            communityCaliberDao.createOrUpdate(communityCaliber);
                            Log.d(TAG, "CommunityCaliber with id: " + communityCaliber.getId() + " created");
                        }
                    } catch (Exception e){
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                history.setCommunityCaliber(count);
                historyRuntimeExceptionDaoProvider.update();
            }
        };
        new Thread(runnable).start();
    }
}
