/*
 * Builds the game-category dialog and keeps a WildSelectorView in step with the chosen category.
 * The constructor lists an "All" entry followed by the category rows of the current language, or
 * of the default language, and may preselect the category stored in SharedPreferences. onClick,
 * setDefault and reset each update the SearchParamView's value, its HUNTING_TARGET_CATEGORY_ID
 * extra and the selector. A real category shows the selector with that category id, while "All"
 * removes the extra and resets the selector's target. getHuntingTargetCategoryId exposes the last
 * id set here.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

public class HuntingReportWildCategoryView extends BasicDialog implements BasicDialog.ClickListener {

	@InjectResource(R.string.txt_category) static String title;
	@Inject static DatabaseHelper databaseHelper;
	@Inject static SharedPreferences sharedPreferences;
	
    /**
     * Key of the extra on the SearchParamView that carries the chosen category id; it is added and
     * removed together with the selection.
     */
    public static final String HUNTING_TARGET_CATEGORY_ID = "HuntingTargetCategoryId";

	public static final String ENTITY = "category";
	
	private Integer huntingTargetCategoryId;
	private SearchParamViewClickListener clickListener;
	/**
	 * This list, not the inherited one, is what showDialog passes to the dialog.
	 */
	private LinkedList<BasicParamsValue> basicParamsValues;
	private WildSelectorView wildSelectorView;
	
	private final Context context;
	
	public HuntingReportWildCategoryView(Context context, SearchParamView searchParamView, WildSelectorView wildSelectorView, boolean showLastEntry) {
		super(ENTITY, context, "", "", title, searchParamView);
		
		this.context = context;
		
		this.wildSelectorView = wildSelectorView;
		
    	// Both preference values default to -1 when absent, and -1 turns off preselection below.
    	int storedHuntingTargetCategoryId = sharedPreferences.getInt("huntingTargetCategoryId", -1);
    	int huntingTargetId = sharedPreferences.getInt("huntingTargetId", -1);

    	BasicParamsValue lastBasicParamValue = null;

    	this.basicParamsValues = new LinkedList<BasicParamsValue>();
		
		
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
		// "All" is added first and the category rows follow in query order; this list is never
		// sorted.
		basicParamsValues.add(basicParamsValue);
		
		RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategories, Integer> ruagCoreCommunityHuntingTargetCategoriesDao = databaseHelper.get(RuagCoreCommunityHuntingTargetCategories.class);
		
		List<RuagCoreCommunityHuntingTargetCategories> ruagCoreCommunityHuntingTargetCategoriesList = ruagCoreCommunityHuntingTargetCategoriesDao.queryForEq("languageId2", databaseHelper.getLanguageId());
		
		// Falls back to rows in the default language when the current language has no category texts.
		if (ruagCoreCommunityHuntingTargetCategoriesList.size() == 0) {
			ruagCoreCommunityHuntingTargetCategoriesList = ruagCoreCommunityHuntingTargetCategoriesDao.queryForEq("languageId2", DatabaseHelper.DEFAULT_LANGUAGE);
		}
		for (RuagCoreCommunityHuntingTargetCategories ruagCoreCommunityHuntingTargetCategories : ruagCoreCommunityHuntingTargetCategoriesList) {
			// Each row's display name is set from its text, so the dialog shows the localized
			// text.
			ruagCoreCommunityHuntingTargetCategories.setName(ruagCoreCommunityHuntingTargetCategories.getText());
			basicParamsValues.add(ruagCoreCommunityHuntingTargetCategories);
			
			// A category is preselected only when both a category id and a target id were stored;
			// if several rows share the stored id, the last one wins.
			if (storedHuntingTargetCategoryId != -1 && huntingTargetId != -1) {
				if (ruagCoreCommunityHuntingTargetCategories.getHuntingTargetCategoryId().intValue() == storedHuntingTargetCategoryId) {
					lastBasicParamValue = ruagCoreCommunityHuntingTargetCategories;
				}
			}
		}
		// With stored category 4, stored target 9 and showLastEntry true, the row with category id
		// 4 becomes the value and the extra, and the selector receives 4. Without a match, or with
		// showLastEntry false, the selector is hidden instead.
		if (lastBasicParamValue != null && showLastEntry) {
			searchParamView.setValue(lastBasicParamValue);
			searchParamView.setDisplayValue(lastBasicParamValue.getName());
			huntingTargetCategoryId = storedHuntingTargetCategoryId;
			searchParamView.add(HUNTING_TARGET_CATEGORY_ID, huntingTargetCategoryId);
			wildSelectorView.setHuntingTargetCategoryId(storedHuntingTargetCategoryId);
		} else {
			wildSelectorView.setVisibility(View.GONE);
		}
		
		
	}

	public void showDialog() {
		setClickListener(this);
		showDialogValue(basicParamsValues);
	}

	public void setOnClickListener(SearchParamViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setDefault(SearchParamView aDefault) {
		// Read before the value is copied, and used only when the copied value is a real category.
		Integer huntingTargetCategoryId = aDefault.getValue(HUNTING_TARGET_CATEGORY_ID);
		BasicParamsValue value = aDefault.getValue();
		searchParamView.setValue(value);
		searchParamView.setDisplayValue(value.getName());
		// Id -1 marks the "All" entry: the extra is removed and the selector's target is set to 0,
		// while the selector's visibility is left as it was.
		if (value.getId() == -1) {
			searchParamView.remove(HUNTING_TARGET_CATEGORY_ID);
			wildSelectorView.setHuntingTargetId(0);
		} else {
			searchParamView.add(HUNTING_TARGET_CATEGORY_ID, huntingTargetCategoryId);
			wildSelectorView.setHuntingTargetCategoryId(huntingTargetCategoryId);
			wildSelectorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick() {
		
		// The "All" entry is not a category row, so picking it falls into the else branch, which
		// drops the category and hides the selector.
		if (searchParamView.getValue() != null && searchParamView.getValue() instanceof RuagCoreCommunityHuntingTargetCategories) {
			
			// The category id, not the row id, goes to the field, the selector and the extra.
			huntingTargetCategoryId = ((RuagCoreCommunityHuntingTargetCategories) searchParamView.getValue()).getHuntingTargetCategoryId();
			wildSelectorView.setHuntingTargetCategoryId(huntingTargetCategoryId);
			wildSelectorView.setVisibility(View.VISIBLE);
			searchParamView.add(HUNTING_TARGET_CATEGORY_ID, huntingTargetCategoryId);
		} else {
			huntingTargetCategoryId = null;
			searchParamView.remove(HUNTING_TARGET_CATEGORY_ID);
			wildSelectorView.setHuntingTargetCategoryId(null);
			wildSelectorView.setHuntingTargetId(0);
			wildSelectorView.setVisibility(View.GONE);
		}
		if (validator != null)
			validator.setValue(HuntingReportWildCategoryView.class);
		if (clickListener != null) {
			this.clickListener.onClick(searchParamView);
		}
	}
	
	/**
	 * Shows the "All" label and hides the selector; the HUNTING_TARGET_CATEGORY_ID extra and the
	 * huntingTargetCategoryId field keep their values.
	 */
	public void reset() {
		searchParamView.setValue(null);
		searchParamView.setDisplayValue(context.getString(R.string.name_alle));
		wildSelectorView.setVisibility(View.GONE);
	}

	/**
	 * Null until a category is preselected or picked, and null again after "All" is picked.
	 */
	public Integer getHuntingTargetCategoryId() {
		return huntingTargetCategoryId;
	}

}
