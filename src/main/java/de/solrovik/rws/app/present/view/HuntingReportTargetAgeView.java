/*
 * Builds the age search-parameter dialog. The constructor loads every stored age row, sorts it and
 * puts an "All" entry at the top. showDialog hands that list to the inherited dialog with this
 * view as its click handler. A pick then runs onClick, which tells the validator, if one is set,
 * which parameter changed, and then passes the shared SearchParamView to the registered listener.
 * setDefault copies another SearchParamView's value into this one.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingReportTargetAgeView extends BasicDialog implements BasicDialog.ClickListener {

	@InjectResource(R.string.searchparam_age) static String title;
	@InjectResource(R.string.txt_age_prefix) static String prefix;
	@InjectResource(R.string.txt_age_suffix) static String suffix;
	public static final String ENTITY = "age";
	
	@Inject static RuntimeExceptionDao<HuntingReportTargetAge, Integer> huntingReportTargetAgeDao;
	
	private SearchParamViewClickListener clickListener;
	
	public HuntingReportTargetAgeView(Context context, SearchParamView searchParamView) {
		super(ENTITY, context, prefix, suffix, title, searchParamView);
		
		// Collections.sort uses the model's natural order, so the dialog order is whatever
		// HuntingReportTargetAge.compareTo defines.
		List<HuntingReportTargetAge> huntingReportTargetAges = huntingReportTargetAgeDao.queryForAll();
		Collections.sort(huntingReportTargetAges);
		
		this.basicParamsValues = new LinkedList<BasicParamsValue>();
		for (HuntingReportTargetAge huntingReportTargetAge : huntingReportTargetAges) {
			basicParamsValues.add(huntingReportTargetAge);
		}
		
		// Sentinel entry with id -1 that stands for no age restriction; its label is read from the
		// context on each getName call.
		BasicParamsValue basicParamsValue = new BasicParamsValue() {
			@Override
			public String getName() {
				return context.getString(R.string.name_alle);
			}
			@Override
			public Integer getId() {
				return -1;
			}
		};
		// Inserted at index 0 after sorting so the sentinel always stays first.
		basicParamsValues.add(0, basicParamsValue);

        super.setItemNames(Filter.getAgeFilterNames());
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
		if (validator != null)
			validator.setValue(HuntingReportTargetAgeView.class);
		if (this.clickListener != null)
			this.clickListener.onClick(searchParamView);
	}
	
	/**
	 * aDefault must hold a value; a null name would show as the text "null" through
	 * String.valueOf.
	 */
	public void setDefault(SearchParamView aDefault) {
		searchParamView.setValue(aDefault.getValue());
		searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getName()));
	}
}
