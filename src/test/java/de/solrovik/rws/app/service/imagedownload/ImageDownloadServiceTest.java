/*
 * Starts the app from StartActivity against the host's server with the onlyWlan preference set,
 * then checks the picture downloads. None may happen while the active network is mobile, every
 * missing image must arrive once Wi-Fi comes, and stored images must not be requested again.
 */
package de.solrovik.rws.app.service.imagedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.AppTest;
import de.solrovik.rws.app.present.activity.StartActivity;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ImageDownloadServiceTest extends AppTest {

	private long pictureRequests() {
		// Counts the request lines the server recorded that start with GET /round_picture/.
		return host.server.requests().stream().filter(request -> request.startsWith("GET /round_picture/")).count();
	}

	private long picturesMissing() {
		RuntimeExceptionDao<RuagCoreRoundPicture, Integer> pictures = inject(DatabaseHelper.class).get(RuagCoreRoundPicture.class);
		// A picture counts as missing while its image is still null in the database.
		return pictures.queryForAll().stream().filter(picture -> picture.getImage() == null).count();
	}

	@Test
	public void afterTheImportThePicturesNotStoredYetAreDownloadedOverWifiOnlyWhenSoSet() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("onlyWlan", true).commit();
		ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow makes the active network a connected mobile one, so the onlyWlan setting must
		// hold the downloads back.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		host.launch(StartActivity.class);
		// Waits up to a minute for ImageDownloadUtils.readyForDownload, then settles once more so
		// that any download the mobile network would allow has had its chance.
		host.settleUntil(() -> ImageDownloadUtils.readyForDownload, 60000);
		host.settle();
		assertEquals("no download over the mobile network", 0, pictureRequests());

		host.network(true);
		host.settleUntil(() -> picturesMissing() == 0, 120000);
		long downloaded = pictureRequests();
		assertTrue(downloaded > 0);

		// A second switch to Wi-Fi sends another connectivity broadcast, and the request count
		// must stay the same afterwards.
		host.network(true);
		host.settle(3000, 10000);
		assertEquals("stored pictures are not fetched again", downloaded, pictureRequests());
	}
}
