/*
 * Opens or creates a database by treating the given name as a file path: it creates the parent
 * directories first and logs any failure, returning null instead of throwing.
 */
package de.solrovik.rws.app.store;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {

        SQLiteDatabase result = null;

        try {

            File f = new File(name);

            // A bare name such as "x.db" has no parent, so new File(null) throws; the catch logs
            // that and null is returned.
            File dbDir = new File(f.getParent());

            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }

            result = SQLiteDatabase.openOrCreateDatabase(f, factory);

        } catch (Exception e) {

            Log.e(getClass().getName(), "openOrCreateDatabase", e);
        }

        return result;
    }
}
