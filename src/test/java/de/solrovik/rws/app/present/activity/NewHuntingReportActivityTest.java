/*
 * Tests the hunting report form end to end through the scripted host. Each test signs in, fills
 * the form with ReportTest's newReport or form helpers, and then checks three things: the toast,
 * the report search grid and detail pager, and the requests the test server recorded. Online, the
 * report and its photo are uploaded. Offline, the report is saved locally and queued, and it is
 * sent once the network returns; the outgoing synchronization table is empty afterwards. A form
 * missing a required value is refused and nothing is posted.
 */
package de.solrovik.rws.app.present.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.ReportTest;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;

import java.util.List;

import org.junit.Test;

public class NewHuntingReportActivityTest extends ReportTest {

	/**
	 * Counts the recorded requests that start with "POST " plus the path. This is a prefix match,
	 * so "/hrt_image/" also counts "/hrt_image/1", and "/hunting_reports" counts any longer path
	 * that starts with it.
	 */
	private long posts(String path) {
		return host.server.requests().stream().filter(request -> request.startsWith("POST " + path)).count();
	}

	@Test
	public void aNewReportWithAPhotoIsListedAndOpensWithItsPhotoAndDataOnEveryPage() throws Exception {
		signIn("jaeger1", "geheim1");
		newReport(2, 3, "click:new_report_wound_body_part;item:android:select_dialog_listview=1;click:new_report_age;"
				+ "item:android:select_dialog_listview=3;click:new_report_escape;item:android:select_dialog_listview=3;"
				+ "text:new_report_comment=Guter Schuss");
		// The photo upload runs in the background. Waiting up to 20 seconds for exactly one POST
		// to /hrt_image/1 keeps the toast, grid and photo checks from running before the upload
		// has happened.
		host.settleUntil(() -> posts("/hrt_image/1") == 1, 20000);
		assertEquals("Jagderfolg gespeichert", host.lastToast());

		host.run("click:search_hunting_reports_button;click:hunting_report_search");
		assertEquals(List.of("jaeger1"), host.texts("grid_item_label"));
		host.run("item:report_gridview=0");

		assertEquals("7 x 64 EVOLUTION 10,3 g", host.texts("round").get(0));
		assertEquals(List.of("Rotwild", "ca. 150m", "Haupt", "bis 50 m"), List.of(host.texts("animal_text").get(0),
				host.texts("distance").get(0), host.texts("trefferlage").get(0), host.texts("flucht").get(0)));
		host.run("click:photo1");
		ImageView photo = (ImageView) host.find("imageView");
		// The photo must be visible and its drawable 64 pixels wide, which shows that the uploaded
		// image was actually loaded and not just an empty placeholder.
		assertTrue(photo.getVisibility() == View.VISIBLE && photo.getDrawable().getIntrinsicWidth() == 64);
		// Closing the photo returns to the pager. Each left swipe then moves one page on: first
		// the page with the comment, then the page with the chosen age, then the greetings page,
		// which is empty for a new report.
		host.run("click:close;swipe:pager=left");
		assertTrue(host.texts("searchparam_value").contains("Guter Schuss"));
		host.run("swipe:pager=left");
		assertTrue(host.texts("searchparam_value").contains("3-5 Jahre"));
		host.run("swipe:pager=left");
		assertEquals(List.of("Keine Grüße Vorhanden"), host.texts("empty"));
	}

	@Test
	public void offlineTheReportIsListedAsLocalAndReachesTheServerOnceWithItsPhotoWhenTheNetworkReturns() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("network:off");
		newReport(0, 1, "text:new_report_comment=Reh & Hirsch = gut");
		assertEquals(host.app.getString(R.string.report_saved_local), host.lastToast());

		host.run("click:search_hunting_reports_button;click:hunting_report_search;item:report_gridview=0");
		assertEquals(List.of("jaeger1"), host.texts("grid_item_label"));
		// Opening a report that exists only locally shows a dialog saying it has not been
		// synchronized yet, and no report has been posted while offline.
		assertEquals(List.of("Dieser Report ist noch nicht mit dem Server syncronisiert wurden"), host.texts("android:message"));
		assertEquals(0, posts("/hunting_reports"));

		// Dismisses the dialog with its positive button and turns the network back on. The settle
		// after the photo upload is seen gives a second, duplicate report post time to show up
		// before the count is checked.
		host.run("click:android:button1;network:on");
		host.settleUntil(() -> posts("/hrt_image/") > 0, 20000);
		host.settle();
		assertEquals("the queued report is sent once", 1, posts("/hunting_reports"));
		assertEquals(0, inject(DatabaseHelper.class).get(OutgoingSynchronization.class).countOf());
		host.run("back;click:hunting_report_search;item:report_gridview=0;swipe:pager=left");
		assertTrue(host.texts("searchparam_value").contains("Reh & Hirsch = gut"));
	}

	@Test
	public void aMissingRequiredFieldGivesTheFormsMessage() throws Exception {
		signIn("jaeger1", "geheim1");
		// Submits the form with a required value left unset. The app must show the invalid-report
		// toast, keep the form on top and post nothing.
		host.run(form(-1, 1, "") + ";click:new_report_submit");

		assertEquals(host.app.getString(R.string.report_invalid), host.lastToast());
		assertEquals(NewHuntingReportActivity.class, host.top().getClass());
		assertEquals(0, posts("/hunting_reports"));
	}
}
