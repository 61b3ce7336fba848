package de.solrovik.rws.app;

import android.graphics.Bitmap;
import android.graphics.Color;

import de.solrovik.rws.app.present.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;

/**
 * The hunting report tests: the imported catalog, a photo to pick and the user's steps to sign
 * in and to fill the new report form.
 */
public abstract class ReportTest extends AppTest {

	protected File photo;

	@Before
	public void catalogAndPhoto() throws Exception {
		importCatalog();
		photo = new File(host.app.getCacheDir(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		try (OutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.launch(StartActivity.class);
	}

	/** From the start screen to the community dashboard. */
	protected void signIn(String user, String password) throws Exception {
		host.run("click:community_button;text:login_user=" + user + ";text:login_password=" + password + ";click:login_button");
	}

	/** Signs the user in again, as another user, through the adviser menu. */
	protected void switchUser(String user, String password) throws Exception {
		host.run("menu:login;click:android:button1;menu:login;text:login_user=" + user + ";text:login_password=" + password
				+ ";click:login_button");
	}

	/**
	 * The new report form up to its submit button: category Schalenwild, the target's position in
	 * the wild selector (0 Rehwild, 2 Rotwild; none if negative), the distance's position in its
	 * dialog (1: 50 m, 3: 150 m), the further steps, the third RWS round with 4 stars, the photo.
	 */
	protected String form(int target, int distance, String furtherSteps) {
		return "click:new_hunting_report_button;click:new_report_category;item:android:select_dialog_listview=1;"
				+ (target >= 0 ? "item:wild_layout=" + target + ";" : "") + "click:new_report_distance;"
				+ "item:android:select_dialog_listview=" + distance + ";" + furtherSteps + ";click:new_report_munition;"
				+ "click:choose_rws;item:show_result_listview=2;rating:ratingBar=4;click:choose;click:new_report_add_photo;pick:" + photo;
	}

	protected void newReport(int target, int distance, String furtherSteps) throws Exception {
		host.run(form(target, distance, furtherSteps) + ";click:new_report_submit");
	}
}
