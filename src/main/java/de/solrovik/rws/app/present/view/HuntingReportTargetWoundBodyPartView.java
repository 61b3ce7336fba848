/*
 * Builds the hit-location search-parameter dialog from the wound body-part text rows of the
 * current language, with empty prefix and suffix. On a pick, onClick looks up the picked text row
 * again and replaces the SearchParamView value with a plain value carrying that row's bpid and
 * name. It then notifies the validator and the listener. The list has no "All" entry, and no item
 * names are set from Filter.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingReportTargetWoundBodyPartView extends BasicDialog implements BasicDialog.ClickListener {

	@InjectResource(R.string.report_wound_body_part) static String title;
	
	@Inject static RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer> woundBodyPartDao;
	
	@Inject static DatabaseHelper databaseHelper;
	
	public static final String ENTITY = "trefferlage";
	
	private SearchHuntingReportsFragment clickListener;
	
	public HuntingReportTargetWoundBodyPartView(Context context, SearchParamView searchParamView) {
		super(ENTITY, context, "", "", title, searchParamView);
		
		// Rows are matched on languageId2. If the current language has none, rows in the default
		// language are used, so the list is empty only when neither has rows.
		List<HuntingReportTargetInjuriesInfoWoundBodyPartText> woundBodyPartList = woundBodyPartDao.queryForEq("languageId2", databaseHelper.getLanguageId());

		if (woundBodyPartList.size() == 0) {
			woundBodyPartList = woundBodyPartDao.queryForEq("languageId2", DatabaseHelper.DEFAULT_LANGUAGE);
		}
		
		// Sorting happens after the fallback, so whichever language's rows were loaded are ordered
		// the same way.
		Collections.sort(woundBodyPartList);
		
		this.basicParamsValues = new LinkedList<BasicParamsValue>();
		for (HuntingReportTargetInjuriesInfoWoundBodyPartText huntingReportTargetWoundBodyPart : woundBodyPartList) {
			basicParamsValues.add(huntingReportTargetWoundBodyPart);
		}
	}

	public void showDialog() {
		setClickListener(this);
		showDialogValue(basicParamsValues);
	}

	public void setOnClickListener(SearchHuntingReportsFragment clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick() {
		
		// The dialog value holds the text row's own id, so the row is fetched by that id to reach
		// its bpid.
		HuntingReportTargetInjuriesInfoWoundBodyPartText huntingReportTargetInjuriesInfoWoundBodyPartText = woundBodyPartDao.queryForId(searchParamView.getValue().getId());
		BasicParamsValue basicParamsValue = new BasicParamsValue() {
			@Override
			public void setId(Integer id) {
				super.setId(id);
			}
			@Override
			public void setName(String name) {
				super.setName(name);
			}
		};
		// After this swap the value's id is the bpid rather than the text row id; a text row with
		// id 12 and bpid 3 leaves the SearchParamView holding id 3.
		basicParamsValue.setId(huntingReportTargetInjuriesInfoWoundBodyPartText.getBpid());
		basicParamsValue.setName(huntingReportTargetInjuriesInfoWoundBodyPartText.getName());
		searchParamView.setValue(basicParamsValue);
		
		// The validator and listener see the swapped value, not the text row.
		if (validator != null)
			validator.setValue(HuntingReportTargetWoundBodyPartView.class);
		if (this.clickListener != null)
			this.clickListener.onClick(searchParamView);
	}
}
