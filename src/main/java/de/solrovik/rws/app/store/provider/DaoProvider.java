/*
 * Supplies the first stored row of a given model class through Guice. get asks the field-injected
 * DatabaseHelper for that class's DAO, reads one row from an iterator, and returns it, or null
 * when the table is empty.
 */
package de.solrovik.rws.app.store.provider;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.store.DatabaseHelper;

public class DaoProvider<T> implements Provider<T> {

    @Inject
    DatabaseHelper databaseHelper;

    private Class clazz;

    public DaoProvider(Class clazz) {
        this.clazz = clazz;
    }


    @Override
    public T get() {
        RuntimeExceptionDao<T, Integer> dao = databaseHelper.getRuntimeExceptionDao(clazz);
        CloseableIterator<T> iterator = dao.iterator();
        try {
            return iterator.hasNext() ? iterator.next() : null;
        } finally {
            // Closing in finally releases the underlying iterator even when next throws, since
            // only one row is read and the rest would otherwise stay open.
            iterator.closeQuietly();
        }
    }


}
