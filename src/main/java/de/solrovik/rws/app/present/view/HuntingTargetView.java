/*
 * Builds the game dialog, which lists the hunting targets that rounds of the requested kind are
 * linked to. init collects round ids, either by mode or from decimate, and reads the distinct
 * target ids linked to those rounds. It then adds one text row per target in the current language,
 * sorted, behind an "All" entry. onClick turns the picked text row into a value carrying the
 * target id, or clears the value for "All", before notifying the listener. decimate narrows the
 * list by replacing the round ids and rebuilding.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.HuntingTargetText;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingTargetView extends BasicDialog implements BasicDialog.ClickListener {

	private static final String TAG = HuntingTargetView.class.getName();
	
	@InjectResource(R.string.searchparam_hunting_target)
	static String title;
	@Inject
	static DatabaseHelper databaseHelper;

	public static final String ENTITY = "huntingTarget";
	private final Context context;
	private final String mode;
	private BasicDialog.SearchParamViewClickListener clickListener;
	private LinkedList<BasicParamsValue> basicParamsValues;
	private ArrayList<Integer> roundIds;
	/**
	 * mode selects which rounds count; it must not be null, because init calls equals on it.
	 */
	public HuntingTargetView(Context context, SearchParamView searchParamView, String mode) {
		super(ENTITY, context, "", "", title, searchParamView);
		
		this.context = context;
		this.mode = mode;
		
		init();
	}
	private void init() {
		// A new list is built on every call, so a rebuild after decimate keeps no old entries.
		basicParamsValues = new LinkedList<BasicParamsValue>();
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
		RuntimeExceptionDao<RuagCoreRound, Integer> roundDao = databaseHelper.get(RuagCoreRound.class);
		GenericRawResults<String[]> rawResults = null;
		RuntimeExceptionDao<HuntingTargetText, Integer> dao = databaseHelper.get(HuntingTargetText.class);
		
		// Round ids are queried only while none are set; after decimate the given ids are used as
		// they are.
		if (roundIds == null) {
			roundIds = new ArrayList<Integer>();
			// "rifleMode" and "modeRifleFilter" keep rounds with typeId 1, "shotMode" and
			// "modeShotFilter" keep typeId 2, and any other mode keeps all non-deleted rounds.
			if (mode.equals("rifleMode") || mode.equals("modeRifleFilter"))
				rawResults = roundDao.queryRaw("select id from ruagcoreround where typeId = 1 and deleted = 0");
			else if (mode.equals("shotMode") || mode.equals("modeShotFilter"))
				rawResults = roundDao.queryRaw("select id from ruagcoreround where typeId = 2 and deleted = 0");
			else
				rawResults = roundDao.queryRaw("select id from ruagcoreround where deleted = 0");
			for (String[] row : rawResults) {
				roundIds.add(Integer.parseInt(row[0]));
			}
		}
		
		// Builds the comma-separated IN list: ids 3 and 7 give "3,7,", and the trailing comma is
		// then cut to leave "3,7".
		StringBuilder in = new StringBuilder();
		for (Integer roundId : roundIds) {
			in.append(roundId);
			in.append(",");
		}
		if (in.length() > 0)
			in.setLength(in.length()-1);
		rawResults = roundDao.queryRaw("select distinct huntingTargetId from ruagcoreroundhuntingtargetabilities where roundId in (" + in.toString() + ") and deleted = 0");
		// Each target needs its own query. Targets without a non-deleted text in the current
		// language are left out, and where several texts match, the first is used.
		for (String[] row : rawResults) {
			
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("huntingTargetId", row[0]);
			fieldValues.put("languageId", databaseHelper.getLanguageId());
			fieldValues.put("deleted", false);
			List<HuntingTargetText> huntingTargetTexts = dao.queryForFieldValues(fieldValues);
			if (huntingTargetTexts.size() > 0) {
				HuntingTargetText huntingTargetText = huntingTargetTexts.get(0);
				basicParamsValues.add(huntingTargetText);
			}
		}
		
		// Sorted before "All" is inserted at index 0, so the sentinel stays on top.
		Collections.sort(basicParamsValues);
		basicParamsValues.add(0, basicParamsValue);
	}
	public void showDialog() {
		setClickListener(this);
		showDialogValue(basicParamsValues);
	}
	public void setOnClickListener(BasicDialog.SearchParamViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setDefault(SearchParamView aDefault) {
		searchParamView.setValue(aDefault.getValue());
		searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getName()));
	}
	@Override
	public void onClick() {
		if (validator != null)
			validator.setValue(HuntingTargetView.class);
		// The validator is told before the value changes. The "All" entry, id -1, clears the value
		// to null, so isSelected then reports false.
		if (searchParamView.getValue().getId() == -1) {
			searchParamView.setValue(null);
		} else {
			// The dialog value is a text row, so it is reloaded by its id and swapped for a plain
			// value whose id is the huntingTargetId; that is what getSelectedValue returns
			// afterwards.
			RuntimeExceptionDao<HuntingTargetText, Integer>dao = databaseHelper.get(HuntingTargetText.class);
			HuntingTargetText huntingTargetText = dao.queryForId(searchParamView.getValue().getId());
			BasicParamsValue basicParamsValue = new BasicParamsValue() {
				@Override public void setId(Integer id) {super.setId(id);}
				@Override public void setName(String name) {super.setName(name);}
			};
			basicParamsValue.setId(huntingTargetText.getHuntingTargetId());
			basicParamsValue.setName(huntingTargetText.getName());
			searchParamView.setValue(basicParamsValue);
		}
		clickListener.onClick(searchParamView);
	}

	public void reset() {
		searchParamView.setValue(null);
		searchParamView.setDisplayValue(context.getString(R.string.name_alle));
	}
	public boolean isSelected() {
		return searchParamView.getValue() != null;
	}
	/**
	 * The passed list is stored as is and replaces the mode-based round query; init then rebuilds
	 * the entries from it.
	 */
	public void decimate(ArrayList<Integer> roundIds) {
		this.roundIds = roundIds;
		init();
	}
	public BasicParamsValue getSelectedValue() {
		return searchParamView.getValue();
	}

}
