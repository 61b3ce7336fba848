/*
 * Builds the caliber, target-weight and category controllers of the hunting report form on a
 * launched NewHuntingReportActivity, opens their dialogs and picks rows through the host's steps.
 * One test expects a Validator holding both controller classes to be valid after one pick in each
 * dialog. The other restores a category from SharedPreferences and expects picking row 0 to clear
 * it.
 */
package de.solrovik.rws.app.present.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import de.solrovik.rws.app.ReportTest;
import de.solrovik.rws.app.present.activity.NewHuntingReportActivity;
import de.solrovik.rws.app.present.validator.Validator;

import org.junit.Test;

public class HuntingReportControllersTest extends ReportTest {

	@Test
	public void theCaliberAndWeightControllersMarkTheirOwnKeysInAFormsValidator() throws Exception {
		NewHuntingReportActivity form = host.launch(NewHuntingReportActivity.class);
		Validator validator = new Validator();
		validator.addClass(HuntingReportCaliberView.class);
		validator.addClass(HuntingReportTargetWeightView.class);
		HuntingReportCaliberView caliber = new HuntingReportCaliberView(form, new SearchParamView(form, null), "rifleMode");
		caliber.setValidator(validator);
		caliber.setOnClickListener(row -> { });
		HuntingReportTargetWeightView weight = new HuntingReportTargetWeightView(form, new SearchParamView(form, null));
		weight.setValidator(validator);

		caliber.showDialog();
		// This picks position 1 of the dialog list. host.run settles after the step, so the pick
		// is handled before the weight dialog opens.
		host.run("item:android:select_dialog_listview=1");
		weight.showDialog();
		host.run("item:android:select_dialog_listview=1");
		assertTrue(validator.isValid());
	}

	@Test
	public void theCategoryControllerKeepsARestoredCategoryForTheSearchAndDropsItForAll() throws Exception {
		// commit writes at once, so both ids are stored before the form launches and the
		// controller reads them.
		inject(SharedPreferences.class).edit().putInt("huntingTargetCategoryId", 1).putInt("huntingTargetId", 1).commit();
		NewHuntingReportActivity form = host.launch(NewHuntingReportActivity.class);
		SearchParamView row = new SearchParamView(form, null);
		HuntingReportWildCategoryView category = new HuntingReportWildCategoryView(form, row, new WildSelectorView(form, null), true);
		assertEquals(Integer.valueOf(1), category.getHuntingTargetCategoryId());
		assertEquals(Integer.valueOf(1), row.getValue(HuntingReportWildCategoryView.HUNTING_TARGET_CATEGORY_ID));

		category.showDialog();
		host.run("item:android:select_dialog_listview=0");
		assertNull(category.getHuntingTargetCategoryId());
		// After clearing, the controller reports null while the search row holds -1 under the same
		// key.
		assertEquals(Integer.valueOf(-1), row.getValue(HuntingReportWildCategoryView.HUNTING_TARGET_CATEGORY_ID));
	}
}
