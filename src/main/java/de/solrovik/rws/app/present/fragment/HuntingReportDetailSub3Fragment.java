/*
 * Shows a hunting report target's age and weight as labelled rows in a scrolling list, or a
 * fallback message when neither is known. Each id on the target is resolved through its ORMLite
 * DAO. The stored value is turned into text through Filter's name table, with an upper-bound
 * wording when the table has no entry. Rows are appended to itemLayout, which starts hidden and is
 * shown once a row is added.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;

import java.util.HashMap;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HuntingReportDetailSub3Fragment extends RoboFragment {

    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;

    @InjectView(R.id.empty)
    TextView empty;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetAge, Integer> ageDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetWeight, Integer> weightDao;

    /**
     * Set only by the one-argument constructor; onViewCreated reads its age and weight ids
     * directly, so it must be set before the view is built.
     */
    private HuntingReportTarget huntingReportTarget;

    public HuntingReportDetailSub3Fragment() {}

    public HuntingReportDetailSub3Fragment(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_generic_scrollview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays hidden until a row is added, so an empty list never shows next to the fallback
        // text.
        itemLayout.setVisibility(View.GONE);

        Integer ageId = huntingReportTarget.getAgeId();
        if(ageId != null) {
            // If no stored row exists for the id, the age entry is skipped rather than shown
            // empty.
            HuntingReportTargetAge age = ageDao.queryForId(ageId);
            if(age != null) {
                SearchParamView ageView = new SearchParamView(getActivity(), null);
                HashMap<String, String> filters = Filter.getAgeFilterNames();

                // Filter's age names are keyed by the value as a string; a value of 5 with no name
                // reads bis 5J.
                if(filters.containsKey(age.getValue().toString())) {
                    ageView.setDisplayValue(filters.get(age.getValue().toString()));
                } else {
                    ageView.setDisplayValue("bis " + age.getValue() + "J");
                }

                ageView.setName("Alter");
                itemLayout.addView(ageView);
                // Each row is followed by a divider, so one row adds two children.
                itemLayout.addView(ViewUtils.getDividerImage(getActivity()));
                itemLayout.setVisibility(View.VISIBLE);

            }
        }

        Integer weightId = huntingReportTarget.getWeightId();
        if(weightId != null) {
            HuntingReportTargetWeight weight = weightDao.queryForId(weightId);
            if(weight != null) {
                SearchParamView weightView = new SearchParamView(getActivity(), null);
                HashMap<String, String> filters = Filter.getWeightFilterNames();

                if(filters.containsKey(weight.getValue().toString())) {
                    weightView.setDisplayValue(filters.get(weight.getValue().toString()));
                } else {
                    // A weight without a Filter name reads as an upper bound, so 80 becomes bis 80
                    // kg.
                    weightView.setDisplayValue("bis " + weight.getValue() + " kg");
                }

                weightView.setName("Gewicht");
                itemLayout.addView(weightView);
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.addView(ViewUtils.getDividerImage(getActivity()));
            }
        }

        // The child count is zero only when neither age nor weight produced a row, because every
        // row adds a view and a divider.
        if(itemLayout.getChildCount() == 0) {
            empty.setText("Keine weiteren Information vorhanden");
            empty.setVisibility(View.VISIBLE);
        }
    }
}
