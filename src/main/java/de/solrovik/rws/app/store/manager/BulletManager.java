/*
 * Imports four kinds of bullet catalog records from server responses into their tables, each on
 * its own new background thread so the caller returns at once. Every overload follows the same
 * path: skip records whose id already exists, insert the rest, store the inserted count on the
 * shared injected History, persist it through the provider, then remove its key from the
 * CatalogUpdateModule. That removal is the only sign a run has finished. All four threads write to
 * the same History object.
 */
package de.solrovik.rws.app.store.manager;

import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.response.ShowRuagBulletPictures;
import de.solrovik.rws.app.connect.response.ShowRuagBulletText;
import de.solrovik.rws.app.connect.response.ShowRuagBulletTypeText;
import de.solrovik.rws.app.connect.response.ShowRuagBullets;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreBulletPicture;
import de.solrovik.rws.app.store.model.RuagCoreBulletText;
import de.solrovik.rws.app.store.model.RuagCoreBulletTypeText;
import de.solrovik.rws.app.store.model.RuagCoreBullets;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import java.util.List;

public class BulletManager {

    private static final String TAG = BulletManager.class.getName();

    @Inject
    RuntimeExceptionDao<RuagCoreBullets, Integer> bulletsDao;

    @Inject
    RuntimeExceptionDao<RuagCoreBulletText, Integer> bulletTextDao;

    @Inject
    RuntimeExceptionDao<RuagCoreBulletPicture, Integer> bulletPictureDao;

    @Inject
    RuntimeExceptionDao<RuagCoreBulletTypeText, Integer> bulletTypeTextDao;

    @Inject
    HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;

    @Inject
    ImageDownloader imageDownloader;

    /**
     * Shared with the other overloads and their threads; each one sets only its own counter on it
     * before calling the provider's update.
     */
    @Inject
    History history;

    public void createIfNotExists(final ShowRuagBulletPictures showRuagBulletPictures, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreBulletPicture> ruagCoreBulletPictures = showRuagBulletPictures.getRuagCoreBulletPictures();
                for (RuagCoreBulletPicture ruagCoreBulletPicture: ruagCoreBulletPictures) {
                    // Existing ids are skipped rather than updated, so createOrUpdate only ever
                    // inserts here and changed server data for a known id is not written. For
                    // example, five pictures with two ids already stored give count 3.
                    if(!bulletPictureDao.idExists(ruagCoreBulletPicture.getId())){
                        count++;
                        bulletPictureDao.createOrUpdate(ruagCoreBulletPicture);
                        Log.d(TAG, "RuagCoreBulletPicture with id: " + ruagCoreBulletPicture.getId() + " created");
                    }
                }
                // The count is recorded even when it is zero, such as for an empty list. A DAO
                // failure in the loop throws a RuntimeException that ends the thread before this
                // point, so neither the count nor the key removal happens.
                history.setBulletPicture(count);
                historyRuntimeExceptionDaoProvider.update();
                // The key is removed last, after the history is saved, so its removal marks a
                // finished import.
                catalogUpdateModule.removeClass("bulletPicture");
            }
        };
        // This is a plain new thread per call that nothing joins, so calling the same overload
        // twice runs two imports over the same table at once.
        new Thread(runnable).start();
    }

    public void createIfNotExists(final ShowRuagBullets showRuagBullets, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreBullets> ruagCoreBullets = showRuagBullets.getRuagCoreBullets();
                for (RuagCoreBullets ruagCoreBullet: ruagCoreBullets) {
                    // This is the same id check as for pictures; the remaining overloads repeat
                    // the pattern with their own DAO, counter and key.
                    if(!bulletsDao.idExists(ruagCoreBullet.getId())){
                        count++;
                        bulletsDao.createOrUpdate(ruagCoreBullet);
                        Log.d(TAG, "RuagCoreBullet with id: " + ruagCoreBullet.getId() + " created");
                    }
                }
                history.setBullets(count);
                historyRuntimeExceptionDaoProvider.update();
                catalogUpdateModule.removeClass("bullet");
            }
        };
        new Thread(runnable).start();
    }

    public void createIfNotExists(final ShowRuagBulletTypeText showRuagBulletTypeText, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // If the getter returns null, the for-each throws a NullPointerException on this
                // background thread.
                final List<RuagCoreBulletTypeText> ruagCoreBulletTypeText = showRuagBulletTypeText.getRuagCoreBulletTypeText();
                for (RuagCoreBulletTypeText bulletTypeText: ruagCoreBulletTypeText) {
                    if(!bulletTypeTextDao.idExists(bulletTypeText.getId())){
                        count++;
                        bulletTypeTextDao.createOrUpdate(bulletTypeText);
                        Log.d(TAG, "RuagCoreBulletTypeText with id: " + bulletTypeText.getId() + " created");
                    }
                }
                history.setBulletTypeText(count);
                historyRuntimeExceptionDaoProvider.update();
                catalogUpdateModule.removeClass("bulletTypeText");
            }
        };
        new Thread(runnable).start();
    }

    public void createIfNotExists(final ShowRuagBulletText showRuagBulletText, final CatalogUpdateModule catalogUpdateModule){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                final List<RuagCoreBulletText> ruagBulletText = showRuagBulletText.getRuagCoreBulletText();
                for (RuagCoreBulletText bulletText: ruagBulletText) {
                    if(!bulletTextDao.idExists(bulletText.getId())){
                        count++;
                        bulletTextDao.createOrUpdate(bulletText);
                        Log.d(TAG, "RuagCoreBulletText with id: " + bulletText.getId() + " created");
                    }
                }
                history.setBulletText(count);
                historyRuntimeExceptionDaoProvider.update();
                catalogUpdateModule.removeClass("bulletText");
            }
        };
        new Thread(runnable).start();
    }

}
