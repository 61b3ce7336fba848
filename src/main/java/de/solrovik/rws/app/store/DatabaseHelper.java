/*
 * Forwards database access to a replaceable DatabaseHelperWrapper. The wrapper must be set through
 * setDatabaseHelperWrapper before any forwarding method is called. get also checks whether the
 * current wrapper is open and, if it is closed, swaps in a fresh one from the static injected
 * DatabaseManager. getLanguageId maps the device locale to the app's numeric language ids.
 */
package de.solrovik.rws.app.store;

import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.store.manager.DatabaseManager;

import java.util.Locale;

public class DatabaseHelper {

    @Inject
    static DatabaseManager databaseManager;

    /**
     * 2 is also the id of English, so unsupported locales fall back to English.
     */
    public static final int DEFAULT_LANGUAGE = 2;
    /**
     * Stays null until a wrapper is set, and every method except getLanguageId dereferences it.
     */
    private DatabaseHelperWrapper databaseHelperWrapper;

    public void setDatabaseHelperWrapper(DatabaseHelperWrapper databaseHelperWrapper) {
        this.databaseHelperWrapper = databaseHelperWrapper;
    }

    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao getRuntimeExceptionDao(Class clazz) {
        return databaseHelperWrapper.getRuntimeExceptionDao(clazz);
    }

    public void copyDatabaseFromAsset() {
        databaseHelperWrapper.copyDatabaseFromAsset();
    }

    public SQLiteDatabase getWritableDatabase() {
        return databaseHelperWrapper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return databaseHelperWrapper.getReadableDatabase();
    }

    public void createFTS3(SQLiteDatabase db) {
        databaseHelperWrapper.createFTS3(db);
    }

    public long createFTS3Round(int id, String name, int bulletId, int caliberId) {
        return databaseHelperWrapper.createFTS3Round(id, name, bulletId, caliberId);
    }

    public boolean isOpen() {
        return databaseHelperWrapper.isOpen();
    }

    public void close() {
        databaseHelperWrapper.close();
    }

    @SuppressWarnings("rawtypes")
    public RuntimeExceptionDao get(Class clazz) {
        RuntimeExceptionDao result;

        if (databaseHelperWrapper.isOpen()) {
            result = databaseHelperWrapper.getRuntimeExceptionDao(clazz);
        } else {
            DatabaseHelperWrapper newWrapper = databaseManager.getNewDatabaseHelper();
            setDatabaseHelperWrapper(newWrapper);
            result = newWrapper.getRuntimeExceptionDao(clazz);
        }

        return result;
    }

    public int getLanguageId() {

        int result = DEFAULT_LANGUAGE;
        // The language code is lowercase ISO 639, so "de" gives 1 and "fr" gives 3. A code such as
        // "pt" keeps the default of 2.
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("de")) {
            result = 1;
        } else if (lang.equals("en")) {
            // default
            result = 2;
        } else if (lang.equals("fr")) {
            result = 3;
        } else if (lang.equals("es")) {
            result = 4;
        } else if (lang.equals("it")) {
            result = 5;
        }
        return result;
    }

    public void test() {
        // Forwards to the wrapper's test, whose body is empty.
        databaseHelperWrapper.test();
    }
}
