/*
 * Checks ImageDownloader in NO_ASYNC_TASK mode when it is called from a worker thread. It should
 * fetch a round picture from the server and set the bitmap on the main thread.
 */
package de.solrovik.rws.app.connect.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.LoginActivity;

import org.junit.Test;

public class ImageDownloaderTest extends AppTest {

	@Test
	public void inTheDefaultModeAPictureFetchedOnAWorkerThreadIsSetOnTheUiThread() throws Exception {
		LoginActivity activity = host.launch(LoginActivity.class);
		Thread[] setOn = new Thread[1];
		// The overridden setImageBitmap records the calling thread, so the test can see where the
		// image was set.
		ImageView view = new ImageView(activity) {
			@Override
			public void setImageBitmap(Bitmap bitmap) {
				setOn[0] = Thread.currentThread();
				super.setImageBitmap(bitmap);
			}
		};
		ImageDownloader downloader = inject(ImageDownloader.class);
		downloader.setMode(ImageDownloader.Mode.NO_ASYNC_TASK);

		Thread worker = new Thread(() -> downloader.download(new ImageUrl(host.server.getBaseUrl() + "/round_picture/1/2"), view, null, activity));
		worker.start();
		worker.join();
		// Settling after the join runs whatever the worker posted to the main looper.
		host.settle();

		assertNotNull(view.getDrawable());
		assertEquals(Looper.getMainLooper().getThread(), setOn[0]);
	}
}
