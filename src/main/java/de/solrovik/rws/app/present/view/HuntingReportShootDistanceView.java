/*
 * Offers the hunting report shooting distances as a pick list for a search parameter. The
 * constructor loads and sorts every distance row and hands BasicDialog the item labels built by
 * Filter from the resources. When a distance is picked, onClick relabels the value 0, then reports
 * to the validator and notifies the listener if one is set. reset shows the "all" label, even
 * though the list has no "all" entry.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Code view for translation of HuntingReport shoot distance codes.
 * 
 */
public class HuntingReportShootDistanceView extends BasicDialog implements BasicDialog.ClickListener {

    /**
     * Static and injected, so it must be filled before the constructor runs.
     */
    @Inject
    static DatabaseHelper                       databaseHelper;

    public static final String                  ENTITY = " distance";

    private LinkedList<BasicParamsValue> basicParamsValues;
    private SearchParamViewClickListener clickListener;
    private final Context       context;

    /**
     * Creates a {@link HuntingReportShootDistanceView}.
     * 
     * @param context
     *            the executions context
     * @param searchParamView
     *            the {@link SearchParamView} holding the values
     */
    public HuntingReportShootDistanceView(final Context context, SearchParamView searchParamView) {

        // The suffix and the title are read from the given context's resources at construction
        // rather than injected.
        super(ENTITY, context, "", context.getString(R.string.txt_distance_suffix),
            context.getString(R.string.searchparam_distance), searchParamView);

        this.context = context;

        RuntimeExceptionDao<HuntingReportShootDistance, Integer> dao = databaseHelper
            .get(HuntingReportShootDistance.class);
        // Loads every row without a filter and sorts them by the natural ordering of
        // HuntingReportShootDistance.
        List<HuntingReportShootDistance> huntingReportDistances = dao.queryForAll();
        Collections.sort(huntingReportDistances);
        basicParamsValues = new LinkedList<BasicParamsValue>();

        for (HuntingReportShootDistance huntingReportShootDistance : huntingReportDistances)
            basicParamsValues.add(huntingReportShootDistance);

        // Labels come from Filter.getDistanceFilterNames, so the shown names depend on it matching
        // the order of the sorted rows.
        super.setItemNames(Filter.getDistanceFilterNames(context.getResources()));
    }

    public void showDialog() {

        super.setClickListener(this);
        showDialogValue(basicParamsValues);
    }
    public void setOnClickListener(SearchParamViewClickListener aClickListener) {
        clickListener = aClickListener;
    }

    public void setDefault(SearchParamView aDefault) {
        searchParamView.setValue(aDefault.getValue());
        // The value and the suffix are joined without a space, so 50 shows as "50" directly
        // followed by the suffix text.
        searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getValue() + getSuffix()));
    }

    @Override
    public void onClick() {

        // A distance of 0 gets the "less than 10 meters" label. This runs before the validator and
        // the listener are called, so they already see the replaced display text.
        if (searchParamView.getValue().getValue() == 0)
            searchParamView.setDisplayValue(context.getString(R.string.name_less_10_meters));

        if (validator != null)
            validator.setValue(HuntingReportShootDistanceView.class);

        if (clickListener != null)
            clickListener.onClick(searchParamView);
    }

    public void reset() {

        searchParamView.setValue(null);
        // Shows the "all" label while the value is null, although none of the loaded rows is an
        // "all" entry.
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }
}
