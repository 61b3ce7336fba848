/*
 * Main filter screen of the product advisor for one mode: "rifleMode", with any other value
 * handled as shot. The caliber, hunting-target and distance dialogs report back through
 * onClick(SearchParamView), which records the filter in the shared FilterStore and calls
 * recalculateFilter. recalculateFilter reloads the result list from RoundManager, caches it in
 * FilterStore and updates the cartridge counter. It also narrows the caliber and hunting-target
 * choices against each other. The result and more-filter buttons replace the container R.id.layout
 * with another fragment and push it on the back stack.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.task.AsyncTask;
import de.solrovik.rws.app.present.view.HuntingReportCaliberView;
import de.solrovik.rws.app.present.view.HuntingReportShootDistanceView;
import de.solrovik.rws.app.present.view.HuntingTargetView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.manager.RoundManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ProductAdvisorMainFragment extends RoboFragment implements BasicDialog.SearchParamViewClickListener {

    private final static String TAG                             = ProductAdvisorMainFragment.class
            .getName();
    /**
     * Transaction tags used by showMoreFilter, so the pushed more-filter fragment can be looked up
     * by tag.
     */
    public static final  String MORE_FILTER_RIFLE_FRAGMENT      = "moreFilterRifle";
    public static final  String MORE_FILTER_SHOT_FRAGMENT       = "moreFilterShot";
    @InjectView(R.id.searchparam_display_caliber)
    SearchParamView        searchParamDisplayCaliber;
    @InjectView(R.id.searchparam_display_hunting_target)
    SearchParamView        searchParamDisplayHuntingTarget;
    @InjectView(R.id.searchparam_display_distance)
    SearchParamView        searchParamDisplayDistance;
    @InjectView(R.id.titel_text)
    TextView               titleText;
    @InjectView(R.id.logo)
    ImageView              logo;
    @InjectView(R.id.cartridges_counter)
    TextView               cartridgesCounter;
    @InjectView(R.id.searchparam_display_more_filter)
    SearchParamView        searchParamDisplayMoreFilter;
    @InjectView(R.id.submit)
    Button                 showResult;
    @InjectView(R.id.filter_reset)
    Button                 filterReset;

    @Inject FilterStore    filterStore;
    @Inject RoundManager roundManager;

    // Ruft speziellen Dialog auf, definiert wie sich die button verhalten und mit welchem View man es verbindet
    private HuntingReportCaliberView    huntingReportCaliberView;
    private HuntingTargetView           huntingTargetView;
    // Speichert ab, ob es sich um Rifle oder um Shot-mode handelt
    private String                      mode;

    /**
     * Used when the system recreates the fragment; mode is then only set if arguments were stored,
     * and onStart and onViewCreated call mode.equals on it.
     */
    public ProductAdvisorMainFragment() {
    }

    public ProductAdvisorMainFragment(String mode) {
        this.mode = mode;
        // Kept in the arguments, so that a fragment the system recreates gets its mode back.
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the field, so a recreated instance gets the same mode as the one
        // built with the mode constructor.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
        }
    }

    /**
     * Diese Methode wird beim erzeugen der View verwendet
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_product_advisor_main, container, false);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Setzt Titel, Logo und die Anzahl der Patronen je nach Modus
        if (mode.equals("rifleMode")) {
            titleText.setText(getString(R.string.txt_buechsenpatronen));
            logo.setImageResource(R.drawable.main_logo_small);
            if (filterStore.getShowResultDataList() != null) {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, filterStore.getShowResultDataList().size()));
            } else {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundRifleCounter()));
            }
        } else {
            titleText.setText(getString(R.string.txt_schrotpatronen));
            logo.setImageResource(R.drawable.logo_rottweil);
            if (filterStore.getShotShowResultDataList() != null) {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, filterStore.getShotShowResultDataList().size()));
            } else {
                cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundShotCounter()));
            }
        }
    }

    /**
     * Erstellt die View
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wenn man Ergebnis anzeigen Button gedrückt wird
        showResult.setEnabled(true);
        showResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A cached list missing for either mode sends the click down the slow path, even
                // if the current mode's list exists. There the list is recomputed on a background
                // task behind a non-cancelable progress dialog before the result fragment opens.
                if (filterStore.getShowResultDataList() == null || filterStore.getShotShowResultDataList() == null) {
                    final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",getString(R.string.progress_caption), true, false);
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            recalculateFilter();
                            // Runs on the background task; recalculateFilter posts its counter
                            // update to the UI thread itself for this reason.
                            showResult();
                            progressDialog.dismiss();
                        }
                    };

                    // Without a missing list the result fragment opens at once and reuses the
                    // lists already stored in FilterStore.
                    AsyncTask.execute(task);
                } else {
                    showResult();
                }
            }
        });

        // Ruft biem klick auf Schussdistanz, den HuntingReportShootDistanceView Dialog auf
        final HuntingReportShootDistanceView huntingReportShootDistanceView = new HuntingReportShootDistanceView(getActivity(), searchParamDisplayDistance);
        searchParamDisplayDistance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each dialog is wired back to this fragment on every click, so its selection ends
                // up in onClick(SearchParamView).
                huntingReportShootDistanceView.setValidator(null);
                huntingReportShootDistanceView.showDialog();
                huntingReportShootDistanceView.setOnClickListener(ProductAdvisorMainFragment.this);
            }
        });

        // Ruft beim klick auf Kaliber, den HuntingReportCaliberView Dialog auf
        huntingReportCaliberView = new HuntingReportCaliberView(getActivity(), searchParamDisplayCaliber, mode);
        searchParamDisplayCaliber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                huntingReportCaliberView.setValidator(null);
                huntingReportCaliberView.showDialog();
                huntingReportCaliberView.setOnClickListener(ProductAdvisorMainFragment.this);
            }
        });

        // Ruft beim klick auf Jagd, den HuntingTarget Dialog auf
        huntingTargetView = new HuntingTargetView(getActivity(), searchParamDisplayHuntingTarget, mode);
        searchParamDisplayHuntingTarget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                huntingTargetView.setValidator(null);
                huntingTargetView.showDialog();
                huntingTargetView.setOnClickListener(ProductAdvisorMainFragment.this);
            }
        });

        // Zeigt beim klick auf Mehrfachfilter die weiteren Filter an
        searchParamDisplayMoreFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreFilter();
            }
        });

        // Stellt die gespeicherten Filter des Modus wieder her
        List<SearchParamView> filter = filterStore.getFilter(mode);
        for (SearchParamView searchParamView : filter) {
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportCaliberView) {
                huntingReportCaliberView.setDefault(searchParamView);
            }
            if (searchParamView.getSearchParamViewType() instanceof HuntingReportShootDistanceView){
                huntingReportShootDistanceView.setDefault(searchParamView);
            }
            if (searchParamView.getSearchParamViewType() instanceof HuntingTargetView) {
                huntingTargetView.setDefault(searchParamView);
            }
        }
        // Narrowing only happens when the mode has stored filters. For example, a stored hunting
        // target selection restricts the caliber dialog to the round ids RoundManager returns for
        // that target id.
        if (filter.size() > 0) {
            if (huntingTargetView.isSelected()) {
                // Decimate the from filter store identifizierten Munition-ArrayList
                ArrayList<Integer> foundRoundIdList = roundManager.getRoundsForHuntingTargetId(mode, huntingTargetView.getSelectedValue().getId());
                huntingReportCaliberView.decimate(foundRoundIdList);
            } else {
                huntingReportCaliberView.decimate(null);
            }

            if (huntingReportCaliberView.isSelected()) {
                // Decimate the from filter store identifizierten Jagd-ArrayList
                ArrayList<Integer> foundRoundIdList = roundManager.getRoundsForCaliberId(mode, huntingReportCaliberView.getSelectedValue().getId());
                huntingTargetView.decimate(foundRoundIdList);
            } else {
                huntingTargetView.decimate(null);
            }
        }
        // This view is created anew each time, so the current display view is re-registered in
        // FilterStore for the mode.
        filterStore.replaceFilter(searchParamDisplayDistance, mode);
        filterStore.replaceFilter(searchParamDisplayCaliber, mode);
        filterStore.replaceFilter(searchParamDisplayHuntingTarget, mode);

        // Reset All Filter
        filterReset.setEnabled(true);
        filterReset.setOnClickListener(new View.OnClickListener() {

            // Setzt die ganzen Filter zurück
            @Override
            public void onClick(View v) {
                huntingReportCaliberView.reset();
                huntingReportShootDistanceView.reset();
                huntingTargetView.reset();
                // Only the cached result list of the current mode is dropped; the other mode keeps
                // its list and filters.
                if (mode.equals("rifleMode")) {
                    filterStore.setShowResultDataList(null);
                } else {
                    filterStore.setShotShowResultDataList(null);
                }
                filterStore.removeAllFilter(mode);
                // After a reset no list is cached, so the counter falls back to the total count of
                // valid rounds, as in onStart.
                if (mode.equals("rifleMode")) {
                    cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundRifleCounter()));
                } else {
                    cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, roundManager.getValidRuagRoundShotCounter()));
                }
            }
        });
    }

    // Wird aufgerufen, wenn in einem Dialog ein Suchparameter gesetzt oder entfernt wurde
    @Override
    public void onClick(SearchParamView searchParamView) {
        // A dialog that cleared its value sends a null value, which removes the filter; any other
        // value adds or replaces it for the current mode.
        if (searchParamView.getValue() == null) {
            filterStore.removeFilter(searchParamView);
        } else {
            filterStore.addFilter(searchParamView, mode);
        }
        // Called on the thread that delivers the dialog callback, so the database queries run
        // there.
        recalculateFilter();
    }

    // Berechnet den Filter immer neu
    public void recalculateFilter() {
        try {
            // Ermittelt die Daten
            final LinkedList<ShowResultData> list;
            if (mode.equals("rifleMode")) {
                list = roundManager.getRifleShowResultData();
                // The whole filtered list replaces the cached one; the store keeps one list per
                // mode, rifle and shot.
                filterStore.setShowResultDataList(list);
            } else {
                list = roundManager.getShotShowResultData();
                filterStore.setShotShowResultDataList(list);
            }
            // Aktualisiert den Zähler im UI-Thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cartridgesCounter.setText(getString(R.string.txt_anzahl_patronen, list.size()));
                }
            });

            // Caliber and hunting target narrow each other. A selected target limits the calibers
            // to rounds for that target id, and a selected caliber limits the targets to rounds
            // for that caliber id. An unselected side passes null instead of an id list.
            if (huntingTargetView.isSelected()) {
                // Decimate the from filter store identifizierten Munition-ArrayList
                ArrayList<Integer> foundRoundIdList = roundManager.getRoundsForHuntingTargetId(mode, huntingTargetView.getSelectedValue().getId());
                huntingReportCaliberView.decimate(foundRoundIdList);
            } else {
                huntingReportCaliberView.decimate(null);
            }

            if (huntingReportCaliberView.isSelected()) {
                // Decimate the from filter store identifizierten Jagd-ArrayList
                ArrayList<Integer> foundRoundIdList = roundManager.getRoundsForCaliberId(mode, huntingReportCaliberView.getSelectedValue().getId());
                huntingTargetView.decimate(foundRoundIdList);
            } else {
                huntingTargetView.decimate(null);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    // Zeigt die Mehrfachauswahl-Fenster an
    public void showMoreFilter() {
        FragmentManager sfm = getFragmentManager();
        FragmentTransaction ft = sfm.beginTransaction();
        // The tag tells which more-filter fragment is shown; the back stack entry returns to this
        // screen.
        if (mode.equals("rifleMode")) {
            ft.replace(R.id.layout, new ProduktAdvisorMoreFilterRifleFragment(mode), MORE_FILTER_RIFLE_FRAGMENT);
        } else {
            ft.replace(R.id.layout, new ProduktAdvisorMoreFilterShotFragment(mode), MORE_FILTER_SHOT_FRAGMENT);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    // Zeigt die Ergebnisliste für den aktuellen Modus an
    public void showResult() {
        // Built with the one-argument constructor, so the result list uses multiple choice mode.
        // It reads the lists cached in FilterStore for "rifleMode" and "shotMode".
        ProduceAdvisersShowResultFragment produceAdvisersShowResultFragment = new ProduceAdvisersShowResultFragment(mode);
        FragmentManager sfm = getFragmentManager();
        FragmentTransaction ft = sfm.beginTransaction();
        ft.replace(R.id.layout, produceAdvisersShowResultFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
