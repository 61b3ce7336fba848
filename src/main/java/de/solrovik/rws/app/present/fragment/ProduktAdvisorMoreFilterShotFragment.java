/*
 * Shot-mode screen for extra filters: case material, lead and two yes/no options feed the shared
 * FilterStore and the shown cartridge count. Case material and lead open a dialog on tap and
 * register this fragment as the listener at that point. The two boolean helpers register it once,
 * when they are built. Every pick arrives in onClick, which updates the store under the current
 * mode, re-queries shot results through RoundManager and caches the list for onStart.
 * onViewCreated restores the stored picks for the mode, which onCreate must have read from the
 * arguments first.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.BooleanBasicParamNameView;
import de.solrovik.rws.app.present.view.CaseMaterialTextView;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.manager.RoundManager;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ProduktAdvisorMoreFilterShotFragment extends RoboFragment implements BasicDialog.SearchParamViewClickListener {

    private static final String TAG = ProduktAdvisorMoreFilterShotFragment.class.getName();
    @Inject
    FilterStore filterStore;
    @Inject
    RoundManager roundManager;
    @InjectView(R.id.searchparam_display_case_material)
    SearchParamView searchParamDisplayCaseMaterial;
    @InjectView(R.id.searchparam_display_lead)
    SearchParamView searchParamDisplayLead;
    @InjectView(R.id.searchparam_display_excelent_dispersion)
    SearchParamView searchParamDisplayExcellentDispersion;
    @InjectView(R.id.searchparam_display_high_velocity)
    SearchParamView searchParamDisplayHighVelocity;
    @InjectView(R.id.cartridges_counter)
    TextView cartridgesCounter;
    private CaseMaterialTextView caseMaterialView;
    /**
     * Key for the filters in FilterStore; onStart on this screen does not read it, but
     * onViewCreated and onClick do.
     */
    private String mode;
    private GenericBasicParamNameView leadView;
    private BooleanBasicParamNameView excellentDispersionView;
    private BooleanBasicParamNameView highVelocityView;

    /**
     * No-argument constructor for framework instantiation; mode comes back from the arguments that
     * the other constructor set.
     */
    public ProduktAdvisorMoreFilterShotFragment() {
    }

    /**
     * Mirrors mode into the arguments bundle so that it survives recreation through the
     * no-argument constructor.
     */
    public ProduktAdvisorMoreFilterShotFragment(String mode) {
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_shot_more_filter, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows the size of the cached shot list when filters were applied earlier, otherwise the
        // total of valid shot rounds.
        if (filterStore.getShotShowResultDataList() != null) {
            cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, filterStore.getShotShowResultDataList().size()));
        } else {
            cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundShotCounter()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The case-material helper takes no entity key or option set; the restore loop matches it
        // by type alone.
        caseMaterialView = new CaseMaterialTextView(getActivity(), searchParamDisplayCaseMaterial);
        searchParamDisplayCaseMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                caseMaterialView.setValidator(null);
                caseMaterialView.showDialog();
                caseMaterialView.setOnClickListener(ProduktAdvisorMoreFilterShotFragment.this);
            }
        });
        // The entity key "lead" must equal the string checked in the restore loop below, or a
        // stored lead pick is not restored.
        leadView = new GenericBasicParamNameView("lead", getActivity(), getString(R.string.searchparam_lead), "", searchParamDisplayLead, Filter.getFilter9(getResources()), true);
        searchParamDisplayLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leadView.setValidator(null);
                leadView.showDialog();
                leadView.setOnClickListener(ProduktAdvisorMoreFilterShotFragment.this);
            }
        });
        // The boolean helpers get no tap handler on their display here and register this fragment
        // once, at creation, rather than on each opening; their keys are spelled exactly as the
        // restore loop expects.
        excellentDispersionView = new BooleanBasicParamNameView("excelent_dispersion", getActivity(), getString(R.string.searchparam_excelent_dispersion), "", searchParamDisplayExcellentDispersion);
        excellentDispersionView.setOnClickListener(this);
        highVelocityView = new BooleanBasicParamNameView("high_velocity", getActivity(), getString(R.string.searchparam_high_velocity), "", searchParamDisplayHighVelocity);
        highVelocityView.setOnClickListener(this);

        // Restores earlier picks for this mode: case material by helper type, the other three by
        // entity key; a stored view that matches nothing is skipped.
        List<SearchParamView> filter = filterStore.getFilter(mode);
        for (SearchParamView searchParamView : filter) {
            if (searchParamView.getSearchParamViewType() instanceof GenericBasicParamNameView) {
                if (searchParamView.getEntity().equals("lead")) {
                    leadView.setDefault(searchParamView);
                }
            }
            if (searchParamView.getSearchParamViewType() instanceof CaseMaterialTextView) {
                caseMaterialView.setDefault(searchParamView);
            }
            if (searchParamView.getSearchParamViewType() instanceof BooleanBasicParamNameView) {
                if (searchParamView.getEntity().equals("excelent_dispersion")) {
                    excellentDispersionView.setDefault(searchParamView);
                }
            }
            // Repeats the type check of the block above so that high_velocity is matched
            // independently of excelent_dispersion.
            if (searchParamView.getSearchParamViewType() instanceof BooleanBasicParamNameView) {
                if (searchParamView.getEntity().equals("high_velocity")) {
                    highVelocityView.setDefault(searchParamView);
                }
            }
        }
    }


    @Override
    public void onClick(SearchParamView searchParamView) {
        // A null value removes the filter; any other value adds it under the current mode.
        if (searchParamView.getValue() == null) {
            filterStore.removeFilter(searchParamView);
        } else {
            filterStore.addFilter(searchParamView, mode);
        }

        try {
            // Re-queries shot result data, caches it in the shot list that onStart reads, and
            // shows its size.
            LinkedList<ShowResultData> showResultData = roundManager.getShotShowResultData();
            filterStore.setShotShowResultDataList(showResultData);
            cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, showResultData.size()));
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage(), e);
            // No count is known for the new filters: the old list goes, so show-result queries again.
            filterStore.setShotShowResultDataList(null);
            cartridgesCounter.setText("");
        }
    }

    /**
     * Clears all four helpers; onViewCreated must have built them first.
     */
    public void resetAll() {
        caseMaterialView.reset();
        leadView.reset();
        excellentDispersionView.reset();
        highVelocityView.reset();
    }
}
