/*
 * Wraps database access for History rows. Each public method calls the private get, which reopens
 * the DatabaseHelper through DatabaseManager when it has been closed and then fetches the History
 * DAO, so callers do not check the connection themselves. The History injected at construction is
 * kept for the argument-free update; the other methods work on the rows or objects passed in.
 */
package de.solrovik.rws.app.store.provider;

import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;
import de.solrovik.rws.app.store.manager.DatabaseManager;
import de.solrovik.rws.app.store.model.History;

import java.util.List;

public class HistoryRuntimeExceptionDaoProvider {
    private static final String TAG = HistoryRuntimeExceptionDaoProvider.class.getName();

    @Inject
    DatabaseHelper databaseHelper;

    @Inject
    DatabaseManager databaseManager;

    private History history;

    @Inject
    public HistoryRuntimeExceptionDaoProvider(RuntimeExceptionDao<History, Integer> dao, History history) {
        this.history = history;
    }


    /**
     * Writes back the History injected at construction, so changes made to that shared object are
     * persisted by this call.
     */
    public void update() {
        Log.d(TAG, "history updated: " + this.history.toString());
        this.get().update(this.history);
    }

    private RuntimeExceptionDao<History, Integer> get() {
        // Unlike RuntimeExceptionDaoProvider, this does not close the helper first. It sets a
        // fresh wrapper from DatabaseManager on the helper, and the DAO is then taken from it.
        if (!this.databaseHelper.isOpen()) {
            Log.wtf(TAG, "Database closed... reopen!");

            DatabaseHelperWrapper databaseHelperWrapper = this.databaseManager.getNewDatabaseHelper();
            this.databaseHelper.setDatabaseHelperWrapper(databaseHelperWrapper);
        }


        return this.databaseHelper.getRuntimeExceptionDao(History.class);
    }

    public void update(History history) {
        Log.d(TAG, "history updated: " + history.toString());
        this.get().update(history);
    }

    public History getLastHistory() {

        List<History> allHistory = this.get().queryForAll();

        // Walks backwards from the end of the list returned by queryForAll and returns the first
        // History that has a stop time. For rows A(stopped), B(stopped), C(no stop) it returns B;
        // an empty table or no stopped row gives null.
        for (int i = allHistory.size(); i > 0; i--) {
            History history = allHistory.get(i - 1);
            if (history.getStopAt() != null)
                return history;
        }

        return null;
    }

    public List<History> queryAllHistory() {
        List<History> allHistory = null;
        try {
            // Any failure is logged and swallowed, so callers get null instead of an exception and
            // must check for it.
            allHistory = this.get().queryForAll();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return allHistory;
    }

    public void create(History history) {
        Log.d(TAG, "history create: " + history.toString());
        this.get().create(history);
    }
}
