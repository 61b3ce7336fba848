/*
 * Builds the escape-distance search-parameter dialog from every stored escape-distance row, sorted
 * by the model's natural order, with item names taken from Filter. showDialog registers this view
 * as the dialog's click handler and shows the list. onClick then reports the change to the
 * validator, if any, and forwards the shared SearchParamView to the fragment set through
 * setOnClickListener. Unlike the age view, no "All" entry is added here.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingReportTargetEscapeDistanceView extends BasicDialog implements BasicDialog.ClickListener {

	@InjectResource(R.string.searchparam_flucht) static String title;
	@InjectResource(R.string.txt_escape_prefix) static String prefix;
	@InjectResource(R.string.txt_escape_suffix) static String suffix;
	
	@Inject static RuntimeExceptionDao<HuntingReportTargetEscapeDistance, Integer> escapeDistanceDao;
	
	public static final String ENTITY = "escape";
	
	private SearchHuntingReportsFragment clickListener;
	
	public HuntingReportTargetEscapeDistanceView(Context context, SearchParamView searchParamView) {
		super(ENTITY, context, prefix, suffix, title, searchParamView);
		
		List<HuntingReportTargetEscapeDistance> huntingReportTargetEscapeDistanceList = escapeDistanceDao.queryForAll();
		Collections.sort(huntingReportTargetEscapeDistanceList);
		
		// The rows are copied into a fresh list in sorted order, and that list is what showDialog
		// passes on.
		this.basicParamsValues = new LinkedList<>();
		for (HuntingReportTargetEscapeDistance huntingReportTargetEscapeDistance : huntingReportTargetEscapeDistanceList) {
			basicParamsValues.add(huntingReportTargetEscapeDistance);
		}
		
        super.setItemNames(Filter.getEscapeDistanceFilterNames());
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
		// The validator is told first and the listener second; each is skipped while unset.
		if (validator != null)
			validator.setValue(HuntingReportTargetEscapeDistanceView.class);
		if (this.clickListener != null)
			this.clickListener.onClick(searchParamView);
	}
}
