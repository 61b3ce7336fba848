package de.solrovik.rws.app;

import android.content.Intent;

import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.service.UpdateService;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadUtils;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.host.Host;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

/**
 * Runs the app as it is built (manifest application, RuagModule) under the host against a fresh
 * replacement server, with fresh app data and, like a new process, fresh static state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-mdpi")
public abstract class AppTest {

	protected Host host;

	@Before
	public void startHost() throws Exception {
		Field navigation = NavigationUtils.class.getDeclaredField("instance");
		navigation.setAccessible(true);
		navigation.set(null, null);
		ImageDownloadUtils.readyForDownload = false;
		ImageDownloader.getImageDownloaderCache().clearCache();
		host = Host.start();
	}

	@After
	public void closeHost() {
		host.close();
	}

	/** An object as the app's injector gives it to the top activity (or the application). */
	protected <T> T inject(Class<T> type) {
		return RoboGuice.getInjector(host.top() != null ? host.top() : host.app).getInstance(type);
	}

	/** Runs the catalog import that the start screen starts, up to its end. */
	protected void importCatalog() {
		host.app.startService(new Intent(host.app, UpdateService.class));
		host.settleUntil(() -> inject(History.class).getStopAt() != null, 60000);
	}
}
