/*
 * Lets the user narrow cartridge results with extra filters and shows how many cartridges remain.
 * Each on-screen SearchParamView has a dialog-backed helper. Tapping a display opens that helper's
 * dialog with this fragment registered as the listener. The chosen SearchParamView comes back
 * through onClick, which adds it to or removes it from the shared FilterStore under the current
 * mode, re-queries RoundManager and caches the result list in the store. onViewCreated builds the
 * helpers and restores earlier picks from the store, and onStart shows the count. Both need mode,
 * which onCreate restores from the arguments before either runs.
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
import de.solrovik.rws.app.present.view.BulletTypeTextView;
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

/**
 * Implements the dialog click listener so that every helper's chosen value arrives in
 * onClick(SearchParamView).
 */
public class ProduktAdvisorMoreFilterRifleFragment extends RoboFragment implements BasicDialog.SearchParamViewClickListener {

    private static final String TAG = ProduktAdvisorMoreFilterRifleFragment.class.getName();
    /**
     * Holds the active filters per mode and the last result list, which onStart reads back to show
     * the count.
     */
    @Inject
    FilterStore filterStore;
    @Inject
    RoundManager roundManager;
    @InjectView(R.id.searchparam_display_bullet_type)
    SearchParamView searchParamDisplayBulletType;
    @InjectView(R.id.searchparam_display_protection_of_vension)
    SearchParamView searchParamDisplayProtectionOfVension;
    @InjectView(R.id.searchparam_display_shock_effect)
    SearchParamView searchParamDisplayShockEffect;
    @InjectView(R.id.searchparam_display_recoil)
    SearchParamView searchParamDisplayRecoil;
    @InjectView(R.id.searchparam_display_penetration)
    SearchParamView searchParamDisplayPenetration;
    @InjectView(R.id.searchparam_display_exit_hole)
    SearchParamView searchParamDisplayExitHole;
    @InjectView(R.id.searchparam_display_hair_at_impact)
    SearchParamView searchParamDisplayHairAtImpact;
    @InjectView(R.id.cartridges_counter)
    TextView cartridgesCounter;
    /**
     * This and the helpers below are built in onViewCreated, so they are null until the view
     * exists; resetAll must not run earlier.
     */
    private BulletTypeTextView bulletTypeTextView;
    /**
     * Key under which filters are stored in FilterStore; in onStart "rifleMode" selects the rifle
     * counter and any other value selects the shot counter.
     */
    private String mode;
    private GenericBasicParamNameView protectionOfVensionView;
    private GenericBasicParamNameView shockEffectView;
    private GenericBasicParamNameView recoilView;
    private GenericBasicParamNameView penetrationView;
    private GenericBasicParamNameView exitHoleView;
    private GenericBasicParamNameView hairAtImpactView;


    /**
     * No-argument constructor for framework instantiation; mode comes back from the arguments that
     * the other constructor set.
     */
    public ProduktAdvisorMoreFilterRifleFragment() {
    }

    /**
     * Stores mode both in the field and in the arguments bundle, so a fragment the framework
     * recreates through the no-argument constructor gets it back in onCreate.
     */
    public ProduktAdvisorMoreFilterRifleFragment(String mode) {
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the field with the argument value; a fragment built with the no-argument
            // constructor and given no arguments keeps mode null.
            mode = getArguments().getString("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the superclass result is not used.
        return inflater.inflate(R.layout.fragment_rifle_more_filter, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A cached list means filters were applied earlier, so its size is the filtered count;
        // without one, the total of valid rounds for the mode is shown instead.
        if (filterStore.getShowResultDataList() != null) {
            cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, filterStore.getShowResultDataList().size()));
        } else {
            if (mode.equals("rifleMode")) {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundRifleCounter()));
            } else {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundShotCounter()));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each generic helper gets an entity key, a label, an empty second text, its display view
        // and its option set from Filter. The key must equal the string the restore loop below
        // compares against, or a stored pick is not restored.
        protectionOfVensionView = new GenericBasicParamNameView("protection_of_vension", getActivity(), getString(R.string.searchparam_protection_of_vension), "", searchParamDisplayProtectionOfVension, Filter.getFilter1(getResources()), true);
        searchParamDisplayProtectionOfVension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap clears the validator, opens the dialog and registers this fragment
                // again as the listener for the choice.
                protectionOfVensionView.setValidator(null);
                protectionOfVensionView.showDialog();
                protectionOfVensionView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);

            }
        });
        shockEffectView = new GenericBasicParamNameView("shock_effect", getActivity(), getString(R.string.searchparam_shock_effect), "", searchParamDisplayShockEffect, Filter.getFilter2(getResources()), true);
        searchParamDisplayShockEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shockEffectView.setValidator(null);
                shockEffectView.showDialog();
                shockEffectView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });
        recoilView = new GenericBasicParamNameView("recoil", getActivity(), getString(R.string.searchparam_recoil), "", searchParamDisplayRecoil, Filter.getFilter3(getResources()), true);
        searchParamDisplayRecoil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recoilView.setValidator(null);
                recoilView.showDialog();
                recoilView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });
        penetrationView = new GenericBasicParamNameView("penetration", getActivity(), getString(R.string.searchparam_penetration), "", searchParamDisplayPenetration, Filter.getFilter4(getResources()), true);
        searchParamDisplayPenetration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                penetrationView.setValidator(null);
                penetrationView.showDialog();
                penetrationView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });
        exitHoleView = new GenericBasicParamNameView("exit_hole", getActivity(), getString(R.string.searchparam_exit_hole), "", searchParamDisplayExitHole, Filter.getFilter5(getResources()), true);
        searchParamDisplayExitHole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitHoleView.setValidator(null);
                exitHoleView.showDialog();
                exitHoleView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });
        hairAtImpactView = new GenericBasicParamNameView("hair_at_impact", getActivity(), getString(R.string.searchparam_hair_at_impact), "", searchParamDisplayHairAtImpact, Filter.getFilter7(getResources()), true);
        searchParamDisplayHairAtImpact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hairAtImpactView.setValidator(null);
                hairAtImpactView.showDialog();
                hairAtImpactView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });
        // Unlike the generic helpers, the bullet-type helper takes no entity key or option set, so
        // it is matched by type when restoring.
        bulletTypeTextView = new BulletTypeTextView(getActivity(), searchParamDisplayBulletType);
        searchParamDisplayBulletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulletTypeTextView.setValidator(null);
                bulletTypeTextView.showDialog();
                bulletTypeTextView.setOnClickListener(ProduktAdvisorMoreFilterRifleFragment.this);
            }
        });

        // Restores earlier picks for this mode. Generic views are matched by entity key and the
        // bullet type by helper type alone; a stored view that matches neither is skipped. Matches
        // call setDefault in list order.
        List<SearchParamView> filter = filterStore.getFilter(mode);
        for (SearchParamView searchParamView : filter) {
            if (searchParamView.getSearchParamViewType() instanceof GenericBasicParamNameView) {
                if (searchParamView.getEntity().equals("protection_of_vension")) {
                    protectionOfVensionView.setDefault(searchParamView);
                }
                if (searchParamView.getEntity().equals("shock_effect")) {
                    shockEffectView.setDefault(searchParamView);
                }
                if (searchParamView.getEntity().equals("recoil")) {
                    recoilView.setDefault(searchParamView);
                }
                if (searchParamView.getEntity().equals("penetration")) {
                    penetrationView.setDefault(searchParamView);
                }
                if (searchParamView.getEntity().equals("exit_hole")) {
                    exitHoleView.setDefault(searchParamView);
                }
                if (searchParamView.getEntity().equals("hair_at_impact")) {
                    hairAtImpactView.setDefault(searchParamView);
                }
            }
            if (searchParamView.getSearchParamViewType() instanceof BulletTypeTextView) {
                bulletTypeTextView.setDefault(searchParamView);
            }
        }
    }


    @Override
    public void onClick(SearchParamView searchParamView) {
        // A null value means the pick was cleared, so the filter is dropped; otherwise it is added
        // under the current mode.
        if (searchParamView.getValue() == null) {
            filterStore.removeFilter(searchParamView);
        } else {
            filterStore.addFilter(searchParamView, mode);
        }

        try {
            // Re-queries rifle result data, caches the list in the store so that onStart can later
            // show its size, and shows the count now. For example, 12 rows put 12 into the
            // formatted counter text.
            LinkedList<ShowResultData> showResultData = roundManager.getRifleShowResultData();
            filterStore.setShowResultDataList(showResultData);
            cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, showResultData.size()));
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage(), e);
            // No count is known for the new filters: the old list goes, so show-result queries again.
            filterStore.setShowResultDataList(null);
            cartridgesCounter.setText("");
        }
    }

    /**
     * Clears the selection of all seven helpers; onViewCreated must have built them first.
     */
    public void resetAll() {
        protectionOfVensionView.reset();
        shockEffectView.reset();
        recoilView.reset();
        penetrationView.reset();
        exitHoleView.reset();
        hairAtImpactView.reset();
        bulletTypeTextView.reset();
    }
}
