/*
 * Guice provider that hands out the ORMLite RuntimeExceptionDao for the model class given at
 * construction; that DAO throws unchecked exceptions instead of SQLException. Before each lookup
 * it checks that the injected DatabaseHelper is open. If it is not, it swaps in a new helper
 * wrapper from DatabaseManager and takes the DAO from the helper with that wrapper.
 */
package de.solrovik.rws.app.store.provider;

import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;
import de.solrovik.rws.app.store.manager.DatabaseManager;

/**
 * Declares the raw RuntimeExceptionDao as its provided type while get returns the typed DAO, so
 * one class serves every model, each bound with its own Class argument.
 */
public class RuntimeExceptionDaoProvider<T> implements Provider<RuntimeExceptionDao> {

    private static final String TAG = RuntimeExceptionDaoProvider.class.getSimpleName();
    @Inject
    DatabaseHelper databaseHelper;

    @Inject
    DatabaseManager databaseManager;

    private Class clazz;

    public RuntimeExceptionDaoProvider(Class clazz) {
        this.clazz = clazz;
    }


    @Override
    public RuntimeExceptionDao<T, Integer> get() {
        Log.d(TAG, "call RuntimeException Dao for Class: " + this.clazz);

        if (this.databaseHelper.isOpen()) {
            return this.databaseHelper.getRuntimeExceptionDao(clazz);
        } else {
            // The helper is closed before the new wrapper is set, and the DAO is then requested
            // from the same helper with the new wrapper in place.
            this.databaseHelper.close();
            Log.wtf(TAG, "Database closed... reopen!");

            DatabaseHelperWrapper databaseHelperWrapper = this.databaseManager.getNewDatabaseHelper();
            this.databaseHelper.setDatabaseHelperWrapper(databaseHelperWrapper);
            return this.databaseHelper.getRuntimeExceptionDao(clazz);
        }

    }
}
