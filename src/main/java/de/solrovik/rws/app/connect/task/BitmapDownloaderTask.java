package de.solrovik.rws.app.connect.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import de.solrovik.rws.app.connect.cache.ImageDownloaderCache;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask is needed to execute HTTP requests in the background so as to not block the UI
 * thread.
 */
public class BitmapDownloaderTask extends AsyncTask<ImageUrl, Void, Bitmap> {

    public ImageUrl url;

    /**
     * Weak so that a pending download does not keep a discarded view, and its activity, in memory.
     */
    private WeakReference<ImageView> imageViewReference = null;

    private Handler handler = null;

    /**
     * Leaves the view and handler null, so onPostExecute only caches the result.
     */
    public BitmapDownloaderTask() {

    }

    public BitmapDownloaderTask(final ImageView imageView, final Handler handler) {
        super();
        this.handler = handler;
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(ImageUrl... params) {
        // Only the first URL is downloaded; it is kept as the cache key for onPostExecute.
        url = params[0];

        return ImageDownloader.downloadBitmap(url, handler);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled result is dropped but still passed to the cache below as null.
        if (isCancelled()) {
            bitmap = null;
        }

        final ImageDownloaderCache cache = ImageDownloader.getImageDownloaderCache();
        // Called even when bitmap is null, after both a failure and a cancellation.
        cache.addBitmapToCache(url, bitmap, true);

        // Sent after caching, whether or not the image is then shown.
        if (handler != null) handler.sendEmptyMessage(3002);

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();
            BitmapDownloaderTask bitmapDownloaderTask = ImageDownloader.getBitmapDownloaderTask(
                    imageView);
            // Change bitmap only if this process is still associated with it
            // Or if we don't use the CORRECT mode
            if ((this == bitmapDownloaderTask) || (ImageDownloader.mode != ImageDownloader.Mode.CORRECT)) {
                if (imageView != null && bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);

                    // Sent only when a bitmap was actually placed in the view.
                    if (handler != null) handler.sendEmptyMessage(3004);
                }
            }// end inner if
        }//end outer if
    }
}
