/*
 * Hands out one ORMLite helper for the database and holds it in a static field, so every
 * DatabaseManager instance shares it.
 */
package de.solrovik.rws.app.store.manager;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.solrovik.rws.app.RuagApplication;
import de.solrovik.rws.app.store.DatabaseContext;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;

public class DatabaseManager {

    private static DatabaseHelperWrapper helper;
    public static final String DATABASE_NAME = "ruag.db";
    public static final int DATABASE_VERSION = 7;

    public DatabaseHelperWrapper getDatabaseHelper() {
        if (helper == null) {
            // The helper is created lazily on first request, with a context built from the
            // application context rather than the caller's.
            helper = getHelperInternal(new DatabaseContext(RuagApplication.getContext()));
        }
        return helper;
    }

    public DatabaseHelperWrapper getNewDatabaseHelper(){
        // Releasing first drops this manager's hold on the shared helper; the two get calls then
        // open the database immediately rather than on the first query.
        releaseHelper();
        helper = getHelperInternal(new DatabaseContext(RuagApplication.getContext()));
        helper.getWritableDatabase();
        helper.getReadableDatabase();
        return helper;
    }

    protected static DatabaseHelperWrapper getHelperInternal(Context context) {
        @SuppressWarnings({"deprecation"})
        DatabaseHelperWrapper newHelper = OpenHelperManager.getHelper(context, DatabaseHelperWrapper.class);
        return newHelper;
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        helper = null;
    }
}
