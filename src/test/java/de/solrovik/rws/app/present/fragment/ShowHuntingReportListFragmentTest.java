/*
 * Tests the hunting report grid: loading the next page when the grid's end is shown, asking again
 * for a page that failed, surviving recreation of its activity, and showing UTC shooting times in
 * the device's zone. Reports are stored by sending requests straight through ConnectionService,
 * eleven of them, one more than a page of ten. A network failure is simulated by pointing the
 * server URL in shared preferences at a closed port and then restoring it.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.api.client.http.UrlEncodedContent;

import de.solrovik.rws.app.ReportTest;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.request.SaveHuntingReport;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.present.view.adapter.HuntingReportImageAdapter;
import de.solrovik.rws.app.store.model.NanoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ShowHuntingReportListFragmentTest extends ReportTest {

	/** Signs in and saves eleven reports on the server, one more than its page holds. */
	private void signInWithElevenReports() throws Exception {
		signIn("jaeger1", "geheim1");
		// Each request carries hunting_target_id 1 and shoot_distance_id 2 as form content and is
		// executed without the form.
		ConnectionService connectionService = inject(ConnectionService.class);
		for (int i = 0; i < 11; i++) {
			SaveHuntingReport report = new SaveHuntingReport();
			report.setHttpContent(new UrlEncodedContent(Map.of("hunting_target_id", "1", "shoot_distance_id", "2")));
			connectionService.executeRequest(report, 0, null);
		}
		// The posts run in the background, so the test waits up to 60 seconds until all eleven
		// have been seen.
		host.settleUntil(() -> host.server.requests().stream().filter(request -> request.startsWith("POST /hunting_reports")).count() == 11, 60000);
	}

	/**
	 * Selects the first item and then the last one, so the grid moves to its end afresh even if it
	 * was already there.
	 */
	private void showTheGridsEnd(GridView grid) {
		grid.setSelection(0);
		host.settle();
		grid.setSelection(grid.getCount() - 1);
		host.settle();
	}

	@Test
	public void theGridLoadsTheNextPageWhenItsEndIsShown() throws Exception {
		signInWithElevenReports();

		host.run("click:search_hunting_reports_button;click:hunting_report_search");
		GridView grid = (GridView) host.find("report_gridview");
		// Showing the last item of the first page must request page 2, which brings the count to
		// eleven.
		grid.setSelection(grid.getCount() - 1);
		host.settle();

		assertEquals(11, grid.getCount());
		assertTrue(host.server.requests().stream().anyMatch(request -> request.startsWith("GET /hunting_reports?nano=0&image=thumb&page=2")));
	}

	@Test
	@Config(qualifiers = "de-w360dp-h300dp-mdpi") // the first page doesn't fit on the screen
	public void aNextPageThatFailedIsAskedForAgain() throws Exception {
		signInWithElevenReports();
		host.run("click:search_hunting_reports_button;click:hunting_report_search");
		GridView grid = (GridView) host.find("report_gridview");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.app);

		assertEquals(10, grid.getCount());
		// a brief network error: nothing answers on port 1
		preferences.edit().putString(StaticValues.SERVER_URL, "http://127.0.0.1:1/api/v1").commit();
		showTheGridsEnd(grid);
		// The failed page adds nothing, so the count stays at ten.
		assertEquals(10, grid.getCount());
		// With the real URL restored, showing the end again must request the page once more and
		// add the eleventh report.
		preferences.edit().putString(StaticValues.SERVER_URL, host.server.getBaseUrl()).commit();
		showTheGridsEnd(grid);

		assertEquals(11, grid.getCount());
	}

	@Test
	public void theActivityShowingTheGridCanBeRecreated() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("click:search_hunting_reports_button;click:hunting_report_search");
		Activity before = host.top();

		before.recreate();
		host.settle();

		// A different instance of the same activity class shows that the recreation actually took
		// place and finished.
		assertNotSame(before, host.top());
		assertEquals(ProductAdviserActivity.class, host.top().getClass());
	}

	@Test
	public void aShootingTimeInUtcIsShownInTheDevicesZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone makes the expected text exact, and the finally block restores the default
		// zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			HuntingReportNano report = new HuntingReportNano();
			report.setNanoUser(new NanoUser());
			report.setShootingDatetime("2014-05-01T10:00:00Z");
			HuntingReportImageAdapter adapter = new HuntingReportImageAdapter(host.top(), new ArrayList<>(List.of(report)));
			TextView time = (TextView) adapter.getView(0, null, new GridView(host.top())).findViewById(R.id.grid_item_time);
			// 10:00 UTC on 1 May is 12:00 in Berlin, which is two hours ahead in summer, and it is
			// shown as "01.05.14 | 12:00".
			assertEquals("01.05.14 | 12:00", time.getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
