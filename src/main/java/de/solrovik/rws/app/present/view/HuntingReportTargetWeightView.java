/*
 * Builds the weight search-parameter dialog from every stored weight row, sorted by the model's
 * natural order, with item names from Filter. showDialog registers this view as the click handler
 * and shows the list. onClick reports the change to the validator, if any, and forwards the shared
 * SearchParamView to the fragment given to setOnClickListener. No "All" entry is added.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingReportTargetWeightView extends BasicDialog implements BasicDialog.ClickListener {

	@InjectResource(R.string.searchparam_weight) static String title;
	@InjectResource(R.string.txt_weight_prefix) static String prefix;
	@InjectResource(R.string.txt_weight_suffix) static String suffix;
	
	@Inject static RuntimeExceptionDao<HuntingReportTargetWeight, Integer> weightDao;
	
	public static final String ENTITY = "weight";
	
	private SearchHuntingReportsFragment clickListener;
	
	public HuntingReportTargetWeightView(Context context, SearchParamView searchParamView) {
		super(ENTITY, context, prefix, suffix, title, searchParamView);
		
		List<HuntingReportTargetWeight> huntingReportTargetWeights = weightDao.queryForAll();
		// The order shown in the dialog is whatever HuntingReportTargetWeight.compareTo defines.
		Collections.sort(huntingReportTargetWeights);
		
		this.basicParamsValues = new LinkedList<>();
		for (HuntingReportTargetWeight huntingReportTargetWeight : huntingReportTargetWeights) {
			basicParamsValues.add(huntingReportTargetWeight);
		}
		
        super.setItemNames(Filter.getWeightFilterNames());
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
			validator.setValue(HuntingReportTargetWeightView.class);
		if (this.clickListener != null)
			this.clickListener.onClick(searchParamView);
	}
}
