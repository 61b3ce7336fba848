/*
 * Keeps decoded bitmaps, keyed by their URL string, in a two-level memory cache: a per-instance,
 * access-ordered map of strong references capped at 50 entries, and a static map of soft
 * references that receives entries evicted from the first. When both levels miss, the image is
 * read back from a database row or an external file, chosen by the ImageUrl type. addBitmapToCache
 * fills the strong map and, per type, writes the bitmap as PNG bytes to the matching row or file.
 * getBitmapFromCache looks in the strong map, then the soft map, then the store. resetPurgeTimer
 * schedules clearCache to wipe both maps after a delay.
 */
package de.solrovik.rws.app.connect.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.google.inject.Inject;

import de.solrovik.rws.app.RuagApplication;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.Photo;
import de.solrovik.rws.app.store.model.RuagCoreBulletPicture;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloaderCache {

	private static final String TAG = ImageDownloaderCache.class.getName();

	/**
	 * Static injected fields; both cache methods use them without a null check, so static
	 * injection must have run before any lookup or store.
	 */
	@Inject static ConnectionService connectionService;
	@Inject static DatabaseHelper databaseHelper;

	/**
	 * Milliseconds, as postDelayed expects: 30 * 1000 = 30000, so the purge fires 30 seconds after
	 * the last resetPurgeTimer call.
	 */
	private final static int DELAY_BEFORE_PURGE = 30 * 1000;
	private final static int HARD_CACHE_CAPACITY = 50;
	/**
	 * Static, so all instances share it, and concurrent, so it is read and pruned without a lock.
	 * The initial capacity of 25 is only a sizing hint: entries stay until clearCache runs or a
	 * lookup finds the reference cleared.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =
	        new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);
	// L1 cache, strong references
	private final HashMap<String, Bitmap> hardBitmapCache =
	    new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
	        // Runs after each put; with access ordering (the third constructor argument is true),
	        // the eldest entry is the least recently used one. For example, a 51st distinct key
	        // makes size() 51 > 50, so the LRU bitmap moves to the soft map and the hard map drops
	        // back to 50.
	        @Override
	        protected boolean removeEldestEntry(final Map.Entry<String, Bitmap> eldest) {
	            if (size() > HARD_CACHE_CAPACITY) {
	                // Entries push-out of hard reference cache are transferred to soft reference cache
	                sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
	                return true;
	            } else
	                return false;
	        }
	    };
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * construction needs a Looper thread, and purger runs on that thread.
	 */
	private final Handler purgeHandler = new Handler();

	private final Runnable purger = new Runnable() {
		@Override
		public void run() {
			clearCache();
		}
	};

    /**
     * A null bitmap is ignored entirely. saveToDB gates only the bullet and round writes; the
     * other types are written on every call. A row is updated only when querying with
     * url.getKeys() returns exactly one match, so zero or several matches skip the write silently.
     */
    public void addBitmapToCache(ImageUrl url, Bitmap bitmap, boolean saveToDB) {

        if (bitmap != null) {
        	// LinkedHashMap is not thread-safe, and in access order even get reorders it, so every
        	// use of this map takes its lock.
        	synchronized (hardBitmapCache) {
            	hardBitmapCache.put(url.getUrl(), bitmap);
        	}
        	if(saveToDB){
        		if(url.getType()==ImageUrl.TYPE_BULLET){
					List<RuagCoreBulletPicture> bulletPictures = databaseHelper.get(RuagCoreBulletPicture.class).queryForFieldValues(url.getKeys());
					if(bulletPictures!=null && bulletPictures.size() == 1){
						RuagCoreBulletPicture bulletPicture = bulletPictures.get(0);
						try {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							// PNG is lossless, so the quality value 100 has no effect; the stored
							// bytes decode back to the same pixels.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
							bulletPicture.setImage(stream.toByteArray());
							databaseHelper.get(RuagCoreBulletPicture.class).update(bulletPicture);
							Log.d(TAG, "image saved! "+ url.getUrl());
						} catch (Exception e) {
							// Compression or update failures are logged and swallowed; the bitmap
							// stays in memory either way.
							Log.e(TAG, "image could not be saved",e);
						}
					}
        		}
        		if(url.getType()==ImageUrl.TYPE_ROUND){
					List<RuagCoreRoundPicture> roundPictures = databaseHelper.get(RuagCoreRoundPicture.class).queryForFieldValues(url.getKeys());
					if(roundPictures!=null && roundPictures.size() == 1){
						RuagCoreRoundPicture roundPicture = roundPictures.get(0);
						try {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
							roundPicture.setImage(stream.toByteArray());
							databaseHelper.get(RuagCoreRoundPicture.class).update(roundPicture);
							Log.d(TAG, "image saved! "+ url.getUrl());
						} catch (Exception e) {
							Log.e(TAG, "image could not be saved",e);
						}
					}
        		}
        	}
        	// This block and the ones after it sit outside the saveToDB check, so they run even on
        	// the re-add done by getBitmapFromCache.
        	if(url.getType()==ImageUrl.TYPE_HUNTING_TARGET){
				List<RuagCoreCommunityHuntingTargetImages> ruagCoreTargetImages = databaseHelper.get(RuagCoreCommunityHuntingTargetImages.class).queryForFieldValues(url.getKeys());
				if(ruagCoreTargetImages!=null && ruagCoreTargetImages.size() == 1){
					RuagCoreCommunityHuntingTargetImages targetImage = ruagCoreTargetImages.get(0);
					try {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						targetImage.setImage(stream.toByteArray());
						databaseHelper.get(RuagCoreCommunityHuntingTargetImages.class).update(targetImage);
						Log.d(TAG, "image saved! "+ url.getUrl());
					} catch (Exception e) {
						Log.e(TAG, "image could not be saved",e);
					}
				}
        	}
        	if(url.getType()==ImageUrl.TYPE_HUNTING_TARGET_PHOTO){
				List<Photo> photos = databaseHelper.get(Photo.class).queryForFieldValues(url.getKeys());
				if(photos!=null && photos.size() == 1){
					Photo photo = photos.get(0);
					try {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						photo.setImage(stream.toByteArray());
						databaseHelper.get(Photo.class).update(photo);
						Log.d(TAG, "image saved! "+ url.getUrl());
					} catch (Exception e) {
						Log.e(TAG, "image could not be saved",e);
					}
				}
        	}
        	if(url.getType()==ImageUrl.TYPE_HUNTING_TARGET_PHOTO_ORIGINAL){
        		// The name is the "id" key plus "_original.png" in the app's external "photo"
        		// directory; getBitmapFromCache builds the same path, so the two must change
        		// together.
        		File imageFile = new File(RuagApplication.getContext().getExternalFilesDir("photo"),url.getKey("id")+"_original.png");
        		try {
					FileOutputStream out = new FileOutputStream(imageFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage(),e);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(),e);
				}
        	}
        	if(url.getType()==ImageUrl.TYPE_NANO_USER_IMAGE){
				List<NanoUser> nanoUsers = databaseHelper.get(NanoUser.class).queryForFieldValues(url.getKeys());
				if(nanoUsers!=null && nanoUsers.size() == 1){
					NanoUser nanoUser = nanoUsers.get(0);
					try {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						nanoUser.setAvatarImage(stream.toByteArray());
						databaseHelper.get(NanoUser.class).update(nanoUser);
						Log.d(TAG, "image saved! "+ url.getUrl());
					} catch (Exception e) {
						Log.e(TAG, "image could not be saved",e);
					}
				}
        	}
        }
    }

    /**
     * Lookup order is strong map, soft map, then store by type; null comes back when all miss,
     * when the stored bytes are null, or when the query does not match exactly one row.
     */
    public Bitmap getBitmapFromCache(ImageUrl url) {
        // First try the hard reference cache
        synchronized (hardBitmapCache) {
            final Bitmap bitmap = hardBitmapCache.get(url.getUrl());
            if (bitmap != null) {
                // Bitmap found in hard cache
                // Move element to the most recently used end, so that it is removed last
                hardBitmapCache.remove(url.getUrl());
                hardBitmapCache.put(url.getUrl(), bitmap);
                return bitmap;
            }
        }

        // Then try the soft reference cache
        SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url.getUrl());
        if (bitmapReference != null) {
            // A soft hit is returned without being promoted back into the strong map.
            final Bitmap bitmap = bitmapReference.get();
            if (bitmap != null) {
                // Bitmap found in soft cache
                return bitmap;
            } else {
                // Soft reference has been Garbage Collected
                sSoftBitmapCache.remove(url.getUrl());
            }
        }
        
        // Then try the Database reference cache
    	if(url.getType()==ImageUrl.TYPE_BULLET){
			List<RuagCoreBulletPicture> bulletPictures = databaseHelper.get(RuagCoreBulletPicture.class).queryForFieldValues(url.getKeys());
			if(bulletPictures!=null && bulletPictures.size() == 1){
				RuagCoreBulletPicture bulletPicture = bulletPictures.get(0);
				byte[] blob = bulletPicture.getImage();
				if(blob != null){
		            Log.d(TAG, "get Bullet Picture Image from database: " + url.getKeys());
					// decodeByteArray yields null for undecodable bytes; addBitmapToCache then
					// ignores it and null is returned.
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
		            addBitmapToCache(url, bitmap, false);
		            return bitmap;
				}
			}
    	}
    	if(url.getType()==ImageUrl.TYPE_ROUND){
    		Log.d(TAG, "start db access: " + url.getKeys().toString());
			List<RuagCoreRoundPicture> roundPictures = databaseHelper.get(RuagCoreRoundPicture.class).queryForFieldValues(url.getKeys());
			if(roundPictures!=null && roundPictures.size() == 1){
				RuagCoreRoundPicture roundPicture = roundPictures.get(0);
				byte[] blob = roundPicture.getImage();
	    		Log.d(TAG, "end db access: " + url.getKeys().toString());
				if(blob != null){
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
		            Log.d(TAG, "get Round Picture Image from database: " + url.getKeys());
		            addBitmapToCache(url, bitmap, false);
		            return bitmap;
				}
			}
    	}
    	if(url.getType()==ImageUrl.TYPE_HUNTING_TARGET_PHOTO){
    		Log.d(TAG, "start db access: " + url.getKeys().toString());
			List<Photo> photos = databaseHelper.get(Photo.class).queryForFieldValues(url.getKeys());
			if(photos!=null && photos.size() == 1){
				Photo photo = photos.get(0);
				byte[] blob = photo.getImage();
	    		Log.d(TAG, "end db access: " + url.getKeys().toString());
				if(blob != null){
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
		            Log.d(TAG, "get HuntingReport Picture Image from database: " + url.getKeys());
		            // With saveToDB false this still re-encodes and updates the photo row, because
		            // that type's write ignores the flag.
		            addBitmapToCache(url, bitmap, false);
		            return bitmap;
				}
			}
    	}
    	if(url.getType()==ImageUrl.TYPE_HUNTING_TARGET_PHOTO_ORIGINAL){
        	File image = new File(RuagApplication.getContext().getExternalFilesDir("photo"),url.getKey("id")+"_original.png");
			if(image.exists()){
				// A file hit is decoded but not added to memory, so every call decodes the file
				// again.
				return BitmapFactory.decodeFile(image.getAbsolutePath());
			}
    	}
    	if(url.getType()==ImageUrl.TYPE_NANO_USER_IMAGE){
    		//only when no mobile connection is available
    		if(!connectionService.isMobileConnectionAvailable()){
    			Log.d(TAG, "start db access: " + url.getKeys().toString());
    			List<NanoUser> nanoUsers = databaseHelper.get(NanoUser.class).queryForFieldValues(url.getKeys());
    			if(nanoUsers!=null && nanoUsers.size() == 1){
    				NanoUser nanoUser = nanoUsers.get(0);
    				byte[] blob = nanoUser.getAvatarImage();
    	    		Log.d(TAG, "end db access: " + url.getKeys().toString());
    				if(blob != null){
    					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
    		            Log.d(TAG, "get UserNano Image from database: " + url.getKeys());
    		            addBitmapToCache(url, bitmap, false);
    		            return bitmap;
    				}
    			}
    		}
    	}
    	return null;
    }

    /**
     * Because the soft map is static, this empties it for every instance, not only this one. The
     * size in the log is read outside the lock.
     */
    public void clearCache() {
        Log.d(TAG, "clearCache, size: " + hardBitmapCache.size());
        synchronized (hardBitmapCache) {
            hardBitmapCache.clear();
        }
        sSoftBitmapCache.clear();
    }

    /**
     * Allow a new delay before the automatic cache clear is done.
     */
    public void resetPurgeTimer() {
        // Removing first keeps at most one purge pending, so each call restarts the countdown:
        // calls at 0 s and 20 s make the purge run at 50 s.
        purgeHandler.removeCallbacks(purger);
        purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
    }
}
