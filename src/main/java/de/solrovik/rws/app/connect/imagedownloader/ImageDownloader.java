package de.solrovik.rws.app.connect.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;

import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.basic.BasicTask;
import de.solrovik.rws.app.connect.cache.ImageDownloaderCache;
import de.solrovik.rws.app.connect.task.AsyncTask;
import de.solrovik.rws.app.connect.task.BitmapDownloaderTask;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads images, keeps them in a cache and binds them to ImageViews. The way downloads are run is chosen with
 * {@link #setMode(Mode)}, e.g. setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE) before
 * download(profilImageUrl, headerImageView, handler).
 */
public class ImageDownloader {

    private static final String LOG_TAG = ImageDownloader.class.getName();

    /**
     * Static: setMode on any instance changes the mode for every downloader.
     */
    public static Mode mode = Mode.NO_ASYNC_TASK;

    /**
     * Shared by all instances, so every downloader reads and fills the same cache.
     */
    public static ImageDownloaderCache imageDownloaderCache = new ImageDownloaderCache();

    @Inject
    ConnectionService connectionService;


    /**
     * Guice constructor. connectionService is field-injected and stays null when built with new.
     */
    @Inject
    public ImageDownloader() {
    }

    /**
     * Download the specified image from the Internet and binds it to the provided ImageView. The
     * binding is immediate if the image is found in the cache and will be done asynchronously
     * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
     *
     * @param url       The URL of the image to download.
     * @param imageView The ImageView to bind the downloaded image to.
     */
    public void download(ImageUrl url, ImageView imageView) {
        download(url, imageView, null);
    }

    /**
     * @param url       The URL of the image to download.
     * @param imageView The ImageView to bind the image to, may be null.
     * @param handler   Receives progress messages, may be null.
     * @param activity  If set, the cached image is bound on its UI thread.
     */
    public void download(ImageUrl url, ImageView imageView, Handler handler, FragmentActivity activity) {
        // Every request restarts the cache's purge timer before the lookup.
        imageDownloaderCache.resetPurgeTimer();

        // toggle progress animation
        if (handler != null)
            handler.sendEmptyMessage(3003);

        final Bitmap bitmap = imageDownloaderCache.getBitmapFromCache(url);

        if (bitmap == null) {

            //check if there is a mobile connection available
            if (connectionService == null || connectionService.isMobileConnectionAvailable()) {
                forceDownload(url, imageView, handler, activity);
            //check failed, send handler message
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(3005);
                }
            }
        } else {

            // Cancels an older download of a different URL still pending on this view, so it
            // cannot later overwrite the cached image. The return value is ignored here.
            cancelPotentialDownload(url, imageView);

            if (imageView != null) {

                showBitmap(imageView, bitmap, activity);

                // toggle progress animation
                if (handler != null)
                    handler.sendEmptyMessage(3004);
            }
        }
    }

    /**
     * Shows the bitmap in the view. View changes must run on the UI thread: callers on a
     * background thread pass the activity for this.
     */
    private void showBitmap(final ImageView imageView, final Bitmap bitmap, Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void download(ImageUrl url, ImageView imageView, Handler handler) {
        download(url, imageView, handler, null);
    }

    /**
     * Download the specified image from the Internet into the cache
     *
     * @param url The URL of the image to download.
     */
    public void download(ImageUrl url) {
        imageDownloaderCache.resetPurgeTimer();

        final Bitmap bitmap = imageDownloaderCache.getBitmapFromCache(url);

        if (bitmap == null) {
            forceDownload(url, null, null, null);
        } else {
            cancelPotentialDownload(url, null);
        }
    }

    /**
     * Same as download but the image is always downloaded and the cache is not used.
     */
    private void forceDownload(final ImageUrl url, final ImageView imageView, Handler handler, Activity activity) {

        try {

            // Without a url the image view is cleared.
            if (url == null && imageView != null) {
                imageView.setImageDrawable(null);
            }

            if (cancelPotentialDownload(url, imageView)) {

                switch (mode) {
                    case NO_ASYNC_TASK:
                        // Runs on the calling thread. A failed download yields null, which is
                        // passed to the cache and the view as is.
                        Bitmap bitmap = downloadBitmap(url, handler);
                        imageDownloaderCache.addBitmapToCache(url, bitmap, true);
                        if (handler != null) {
                            handler.sendEmptyMessage(3002);
                        }
                        if (imageView != null) {
                            showBitmap(imageView, bitmap, activity);
                        }
                        break;

                    case NO_DOWNLOADED_DRAWABLE:
                        BitmapDownloaderTask task = null;

                        if (imageView != null) {
                            imageView.setMinimumHeight(156);
                            task = new BitmapDownloaderTask(imageView, handler);
                        } else {
                            task = new BitmapDownloaderTask();
                        }

                        // Below SDK 11 a usage value of exactly 1 selects the min-size pool. Any
                        // other value, and all newer SDKs, use plain execute.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            float usage = BasicTask.readUsage();

                            if (usage == 1F) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR_MIN_SIZE, url);
                            } else {
                                task.execute(url);
                            }
                        } else {
                            task.execute(url);
                        }

                        break;

                    case CORRECT:

                        task = null;

                        // Immediately associate the ImageView with the image loading
                        // task - so a newer download can find and cancel this one
                        if (imageView != null) {
                            task = new BitmapDownloaderTask(imageView, handler);
                            final DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);

                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageDrawable(downloadedDrawable);
                                        imageView.setMinimumHeight(156);

                                    }
                                });
                            } else {
                                imageView.setImageDrawable(downloadedDrawable);
                                imageView.setMinimumHeight(156);
                            }

                        } else {
                            task = new BitmapDownloaderTask();
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            float usage = BasicTask.readUsage();

                            if (usage == 1F) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR_MIN_SIZE, url);
                            } else {
                                task.execute(url);
                            }
                        } else {
                            task.execute(url);
                        }

                        break;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "ImageDownload Exception", e);
        }

    }


    /**
     * Returns true if the current download has been canceled or if there was no download in progress on this image view. Returns
     * false if the download in progress deals with the same url. The download is not stopped in that case.
     */
    private static boolean cancelPotentialDownload(ImageUrl url, ImageView imageView) {

        if (imageView != null) {
            BitmapDownloaderTask bitmapDownloaderTask = ImageDownloader.getBitmapDownloaderTask(imageView);
            if (bitmapDownloaderTask != null) {


                final ImageUrl bitmapUrl = bitmapDownloaderTask.url;
                if ((bitmapUrl == null || bitmapUrl.getUrl() == null) || (!bitmapUrl.getUrl().equals(url.getUrl()))) {
                    bitmapDownloaderTask.cancel(true);
                } else {
                    // The same URL is already being downloaded.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A fake Drawable that will be attached to the imageView while the download is in progress. <p> <p> Contains a
     * reference to the actual download task, so that a download task can be stopped if a new binding is required, and
     * makes sure that only the last started download process can bind its result, independently of the download finish
     * order. </p>
     */
    static class DownloadedDrawable extends ColorDrawable {
        /**
         * Weak, so the drawable left on the view does not keep a finished task reachable. Once the
         * task is collected, getBitmapDownloaderTask returns null.
         */
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            // Colour 0 is fully transparent, so the placeholder shows nothing.
            super(0);
            bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }

    /**
     * Returns the download in progress for this image view, @return The download in progress, if any.
     */
    public static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {


        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    public static Bitmap downloadBitmap(ImageUrl url, Handler handler) {

        // start progress animation
        if (handler != null) {
            handler.sendEmptyMessage(3000);
        }

        // AndroidHttpClient refuses requests on the main thread, and NO_ASYNC_TASK runs on the
        // caller's thread, so that mode uses DefaultHttpClient. The finally block closes the
        // AndroidHttpClient and shuts down the DefaultHttpClient's connection manager.
        final HttpClient client = (mode == Mode.NO_ASYNC_TASK) ? new DefaultHttpClient() : AndroidHttpClient.newInstance("Android");

        final HttpGet getRequest = new HttpGet(url.getUrl());
        //add authorization to the url request
        getRequest.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("USERNAME", "PASSWORD"), "UTF-8", false));

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();

            // toggle progress animation off
            if (handler != null) {
                handler.sendEmptyMessage(3001);
            }

            // Any status other than 200, including other 2xx codes, gives a null bitmap.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url.getUrl());
                return null;
            }

            Log.d("ImageDownloader", "Succeed " + statusCode + " while retrieving bitmap from " + url.getUrl());

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    return BitmapFactory.decodeStream(new FlushedInputStream(inputStream), null, null);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting releases the connection after a failed request.
            getRequest.abort();
            Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url.getUrl(), e);
        } catch (IllegalStateException e) {
            getRequest.abort();
            Log.w(LOG_TAG, "Incorrect URL: " + url.getUrl());
        } catch (Exception e) {
            getRequest.abort();
            Log.w(LOG_TAG, "Error while retrieving bitmap from " + url.getUrl(), e);
        } finally {
            if ((client instanceof AndroidHttpClient)) {
                ((AndroidHttpClient) client).close();

            } else {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Wraps the response stream for BitmapFactory so that skip only stops short at the real end of
     * stream.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public static ImageDownloaderCache getImageDownloaderCache() {
        return imageDownloaderCache;
    }

    public enum Mode {NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT}

}
