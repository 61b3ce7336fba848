/*
 * Builds the hunting-report search form and keeps track of which filter rows the user has set.
 * onViewCreated pairs each SearchParamView row with a dialog helper, or, for cartridges, with an
 * activity started under request code 1504. The dialogs report back through onClick, the wild
 * selector through onClickHuntingTarget and the cartridge activity through onActivityResult, and
 * together these keep searchParamViewList, selectedRounds and huntingTargetId in step. The search
 * button hands the list and the target id to ShowHuntingReportListFragment. When this same
 * instance builds its view again, the rows already in the list are fed back to their dialogs as
 * defaults and then re-pointed at the new layout.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.HuntingReportWildCategoryView;
import de.solrovik.rws.app.present.view.SearchFriendshipView;
import de.solrovik.rws.app.present.view.SearchGenericBasicParamName;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.WildSelectorScrollElem;
import de.solrovik.rws.app.present.view.WildSelectorView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Serves as the single listener for every search dialog (SearchParamViewClickListener) and for the
 * wild selector (WildSelectorScrollElem.ClickListener), so all filter changes pass through onClick
 * and onClickHuntingTarget.
 */
public class SearchHuntingReportsFragment extends RoboFragment implements BasicDialog.SearchParamViewClickListener, WildSelectorScrollElem.ClickListener {

    private static final String TAG = SearchHuntingReportsFragment.class.getSimpleName();

    private SearchFriendshipView friendshipView;

    private GenericBasicParamNameView withLocationView;

    private GenericBasicParamNameView withPicturesView;

    private HuntingReportWildCategoryView animalCategoryView;

    private SearchGenericBasicParamName shootDistanceView;

    @InjectView(R.id.main_listview)
    LinearLayout mainListView;

    @InjectView(R.id.searchparam_display_animal_cat)
    SearchParamView searchParamDisplayAnimalCategory;
    
    @InjectView(R.id.searchparam_trefferlage)
    SearchParamView searchParamViewWoundBodyPart;

    @InjectView(R.id.searchparam_age)
    SearchParamView searchParamViewAge;

    @InjectView(R.id.searchparam_weight)
    SearchParamView searchParamViewWeight;

    @InjectView(R.id.searchparam_flucht)
    SearchParamView searchParamViewEscape;

    @InjectView(R.id.searchparam_distance)
    SearchParamView searchParamViewDistance;

    @InjectView(R.id.searchparam_friendships)
    SearchParamView searchParamViewFriendships;

    @InjectView(R.id.searchparam_munition)
    SearchParamView searchParamViewMunition;

    @InjectView(R.id.searchparam_with_location)
    SearchParamView searchParamViewWithLocation;

    @InjectView(R.id.searchparam_with_picture)
    SearchParamView searchParamViewWithPictures;

    @InjectView(R.id.filter_reset)
    Button resetFilter;

    @InjectView(R.id.hunting_report_search)
    Button searchReport;

    @InjectView(R.id.view_wild_selector)
    WildSelectorView wildSelectorView;

    /**
     * Hunting target chosen in the wild selector. It stays 0 until a target is picked, and it is
     * set back to 0 when a restored category row has value id -1; the search button passes it to
     * the result fragment.
     */
    private int huntingTargetId;

    @Inject
    RuntimeExceptionDao<HuntingReportShootDistance, Integer> shootDistanceDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetAge, Integer> huntingReportTargetAgeDao;
    
    @Inject
    RuntimeExceptionDao<HuntingReportTargetEscapeDistance, Integer> huntingReportTargetEscapeDistanceDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetWeight, Integer> huntingReportTargetWeightDao;
    
    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer> woundBodyPartDao;

    @Inject
    FilterStore filterStore;

    @Inject
    NavigationUtils navigationUtils;

    /**
     * Active filters: the rows whose values the search is run with. onClick keeps at most one
     * entry per row id by dropping the old entry before adding the new one, and the reset button
     * empties the list.
     */
    private List<SearchParamView> searchParamViewList = new ArrayList<SearchParamView>();

    /**
     * Rounds chosen in the cartridge selection activity. They are sent to that activity under the
     * "ids" extra and replaced by what it returns under the same key; the munition row's value
     * holds only their round ids.
     */
    private ArrayList<ShowResultData> selectedRounds = new ArrayList<ShowResultData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_search_hunting_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so stored hunting-report result data is cleared each time
        // the form is shown.
        filterStore.deleteHuntingReportResultData();

        animalCategoryView = new HuntingReportWildCategoryView(getActivity(), searchParamDisplayAnimalCategory, wildSelectorView, false);
        animalCategoryView.setOnClickListener(this);
        searchParamDisplayAnimalCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animalCategoryView.showDialog();
            }
        });
        // The category helper and the wild selector both report to this fragment; a picked target
        // only updates huntingTargetId, while the category row goes through onClick.
        wildSelectorView.setOnHuntingTargetSelectedListener(this);

        friendshipView = new SearchFriendshipView(getActivity(), searchParamViewFriendships);
        searchParamViewFriendships.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendshipView.showDialog();
                // The listener is registered after the dialog opens, so the helper reports its
                // choice to onClick; the other rows follow the same order.
                friendshipView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        searchParamViewMunition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle extras = new Bundle();
                // ArrayList is Serializable, so the current selection can travel in the Bundle;
                // onActivityResult reads the returned list back under the same key.
                extras.putSerializable("ids", selectedRounds);

                navigationUtils.switchActivity(SearchHuntingReportsFragment.this
                    , NavigationUtils.Activities.CARTRIDGE_SELECTION_LIST
                    , 1504
                    , extras);

            }
        });

        withLocationView = new GenericBasicParamNameView("protection_of_vension", getActivity(), "Mit Ortsangabe", "", searchParamViewWithLocation, Filter.getFilter7(getResources()), true);

        searchParamViewWithLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The validator is cleared each time, right before the dialog opens, even though a
                // filter was passed in the constructor.
                withLocationView.setValidator(null);
                withLocationView.showDialog();
                withLocationView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        withPicturesView = new GenericBasicParamNameView("protection_of_vension", getActivity(), "Mit Bildern", "", searchParamViewWithPictures, Filter.getFilter7(getResources()), true);

        searchParamViewWithPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withPicturesView.setValidator(null);
                withPicturesView.showDialog();
                withPicturesView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        List<HuntingReportShootDistance> huntingReportShootDistances = shootDistanceDao.queryForAll();
        // Sorting uses the model's own natural order, so the dialog lists the distances in that
        // order rather than in database order.
        Collections.sort(huntingReportShootDistances);
        // The rows are copied one by one into a List<BasicParamsValue> because a List of a subtype
        // is not a List<BasicParamsValue> in Java generics; the same copy is repeated for wound
        // body parts, age, weight and escape distance.
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        for(HuntingReportShootDistance huntingReportShootDistance : huntingReportShootDistances) {
            basicParamsValues.add(huntingReportShootDistance);
        }

        shootDistanceView = new SearchGenericBasicParamName(getActivity(), "Entfernung", "ca. ", "bis ca. ", " m", searchParamViewDistance, basicParamsValues, Filter.getDistanceFilterNames(getResources()));

        searchParamViewDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shootDistanceView.showDialog();
                shootDistanceView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        // Only rows whose languageId2 column equals 1 are loaded; unlike the other lookup lists,
        // these are not sorted.
        List<HuntingReportTargetInjuriesInfoWoundBodyPartText> woundBodyParts = woundBodyPartDao.queryForEq("languageId2", 1);
        LinkedList<BasicParamsValue> woundBodyBasicParams = new LinkedList<BasicParamsValue>();

        for(HuntingReportTargetInjuriesInfoWoundBodyPartText woundBodyPart: woundBodyParts){
            woundBodyBasicParams.add(woundBodyPart);
        }

        final GenericBasicParamNameView woundBodyPartView = new GenericBasicParamNameView("protection_of_vension", getActivity(), "Trefferlage", "", searchParamViewWoundBodyPart, woundBodyBasicParams, true);

        searchParamViewWoundBodyPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                woundBodyPartView.setValidator(null);
                woundBodyPartView.showDialog();
                woundBodyPartView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        List<HuntingReportTargetAge> huntingReportTargetAges = huntingReportTargetAgeDao.queryForAll();
        Collections.sort(huntingReportTargetAges);
        LinkedList<BasicParamsValue> ageBasicParams = new LinkedList<BasicParamsValue>();

        for(HuntingReportTargetAge huntingReportTargetAge : huntingReportTargetAges) {
            ageBasicParams.add(huntingReportTargetAge);
        }

        final SearchGenericBasicParamName huntingReportTargetAgeView = new SearchGenericBasicParamName(getActivity(), "Alter", "ab ", "bis ", " Jahre", searchParamViewAge, ageBasicParams, Filter.getAgeFilterNames());

        searchParamViewAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huntingReportTargetAgeView.showDialog();
                huntingReportTargetAgeView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });
        
        List<HuntingReportTargetWeight> huntingReportTargetWeightList = huntingReportTargetWeightDao.queryForAll();
        Collections.sort(huntingReportTargetWeightList);
        LinkedList<BasicParamsValue> weightBasicParams = new LinkedList<BasicParamsValue>();

        for(HuntingReportTargetWeight huntingReportTargetWeight : huntingReportTargetWeightList) {
            weightBasicParams.add(huntingReportTargetWeight);
        }

        final SearchGenericBasicParamName weightView = new SearchGenericBasicParamName(getActivity(), "Gewicht", "ab ", "bis ", " kg", searchParamViewWeight, weightBasicParams, Filter.getWeightFilterNames());
        searchParamViewWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightView.showDialog();
                weightView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        List<HuntingReportTargetEscapeDistance> huntingReportTargetEscapeDistanceList = huntingReportTargetEscapeDistanceDao.queryForAll();
        Collections.sort(huntingReportTargetEscapeDistanceList);
        LinkedList<BasicParamsValue> escapeDistanceBasicParams = new LinkedList<BasicParamsValue>();

        for(HuntingReportTargetEscapeDistance huntingReportTargetEscapeDistance : huntingReportTargetEscapeDistanceList) {
            escapeDistanceBasicParams.add(huntingReportTargetEscapeDistance);
        }

        final SearchGenericBasicParamName escapeDistanceView = new SearchGenericBasicParamName(getActivity(), "Flucht", "ab ", "bis ", " m", searchParamViewEscape, escapeDistanceBasicParams, Filter.getEscapeDistanceFilterNames());
        searchParamViewEscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                escapeDistanceView.showDialog();
                escapeDistanceView.setOnClickListener(SearchHuntingReportsFragment.this);
            }
        });

        searchReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the live list object, not a copy, together with the target id as it
                // stands at the moment of the click.
                navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout, new ShowHuntingReportListFragment(searchParamViewList, huntingTargetId));
            }
        });

        resetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each active row's value is set to null and its text to "Alle"; rows not in the
                // list are left as they are.
                for(SearchParamView paramView : searchParamViewList) {
                    paramView.setValue(null);
                    paramView.setDisplayValue("Alle");

                    paramView.requestLayout();
                }

                // The list is emptied after the loop; removing entries while iterating over it
                // would break the for-each.
                searchParamViewList.clear();

                wildSelectorView.clearSelection();
                animalCategoryView.reset();

                selectedRounds.clear();

            }
        });

        // On a newly constructed fragment the list is empty and this loop does nothing. It only
        // acts when rows were added earlier in this instance's life and the view is now being
        // built again, pushing each stored row back into its helper as the default.
        for(SearchParamView searchParamView : searchParamViewList) {
            
            // TODO Wie wäre es ein Array (Id, SearchParamView, View (eigene Dialoge))?

            if(searchParamView.getSearchParamViewType() instanceof GenericBasicParamNameView) {
                if(searchParamView.getId() == R.id.searchparam_with_location) {
                    withLocationView.setDefault(searchParamView);
                }
                if(searchParamView.getId() == R.id.searchparam_with_picture) {
                    withPicturesView.setDefault(searchParamView);
                }
            }
            // The munition row has no dialog helper, so its text and value are rebuilt here from
            // selectedRounds. For example, 3 rounds give "3 Patronen" and a value holding their 3
            // round ids.
            if (searchParamView.getId() == R.id.searchparam_munition &&
                    searchParamView.getValue() != null && searchParamView.getValue().getIds() != null ) {
                
                if(searchParamView.getValue().getIds().size() == 1) {
                    searchParamViewMunition.setDisplayValue(selectedRounds.size() + " Patrone");
                } else {
                    searchParamViewMunition.setDisplayValue(selectedRounds.size() + " Patronen");
                }

                ArrayList<Integer> ids = new ArrayList<Integer>();
                for(ShowResultData selectedRound : selectedRounds) {
                    ids.add(selectedRound.getRoundId());
                }
                BasicParamsValue basicParamsValue = new BasicParamsValue();
                basicParamsValue.setIds(ids);
                searchParamViewMunition.setValue(basicParamsValue);
            }

            if (searchParamView.getId() == R.id.searchparam_friendships) {
                friendshipView.setDefault(searchParamView);
            }
            if (searchParamView.getId() == R.id.searchparam_distance) {
                shootDistanceView.setDefault(searchParamView);
            }
            if (searchParamView.getId() == R.id.searchparam_trefferlage) {
                woundBodyPartView.setDefault(searchParamView);
            }
            if (searchParamView.getId() == R.id.searchparam_age) {
                huntingReportTargetAgeView.setDefault(searchParamView);
            }
            if (searchParamView.getId() == R.id.searchparam_weight) {
                weightView.setDefault(searchParamView);
            }
            if (searchParamView.getId() == R.id.searchparam_flucht) {
                escapeDistanceView.setDefault(searchParamView);
            }
            // A restored category whose value id is -1 sets the target id back to 0 before the
            // selector is synced. Any other id keeps the target last reported through
            // onClickHuntingTarget.
            if(searchParamView.getId() == R.id.searchparam_display_animal_cat) {

                // TODO Eigentlich brauchen wir nur ein Objekt mit ID und Value, aber
                // keine Texte (DisplayValue)
                if(searchParamView.getValue().getId() == -1) {

                    huntingTargetId = 0;

                }

                wildSelectorView.setHuntingTargetId(huntingTargetId);
                animalCategoryView.setDefault(searchParamView);
            }

        }

        // The loop above still read values from the stored rows. This call then swaps them for the
        // rows with the same ids in the current layout, so the search and object-based removals
        // refer to views that are on screen.
        renewSearchParamReferences();
    }
    
    /**
     * Replaces the entries of searchParamViewList with the views currently found in mainListView under the same ids.
     */
    private void renewSearchParamReferences() {
        // The ids are collected first and the list is cleared before the lookups, because each id
        // is then resolved with findViewById inside mainListView and re-added in the same order.
        if(searchParamViewList.size() > 0) {
            List<Integer> ids = new ArrayList<Integer>();
            for(SearchParamView searchParamView : searchParamViewList) {
                ids.add(searchParamView.getId());
            }
            
            searchParamViewList.clear();
            
            for(Integer id : ids) {
                searchParamViewList.add((SearchParamView) mainListView.findViewById(id));
            }
            
        }
    }

    /**
     * Called by each dialog helper when a choice is made. It replaces that row's entry in the
     * active list, or drops the entry when the new value means no filter.
     */
    @Override
    public void onClick(SearchParamView searchParamView) {
        // TODO Evtl. einzelne Objekte mit ID und Value, aber keine Texte
        // (DisplayValue) verwenden

        try {
            // Removing inside the for-each ends the iteration: either hasNext turns false or the
            // next step throws ConcurrentModificationException, which is caught and logged. Either
            // way only the first entry with a matching id is removed.
            for (SearchParamView paramView : searchParamViewList) {
                if (paramView.getId() == searchParamView.getId()) {
                    searchParamViewList.remove(paramView);
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.w(TAG, e.getMessage(), e);
        }

        // The row is re-added when it has a value whose id is null or greater than 0. A null
        // value, or an id of 0 or below, leaves the row out of the search.
        if(searchParamView.getValue() != null
                && (searchParamView.getValue().getId() == null || searchParamView.getValue().getId() > 0)) {
            
            searchParamViewList.add(searchParamView);
        }
    }

    @Override
    public void onClickHuntingTarget(int huntingTargetId) {
        // Only stored here; the value is used when the search starts and when the category row is
        // restored.
        this.huntingTargetId = huntingTargetId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cartridge selection started with 1504 is handled, and only when it returns
        // RESULT_OK with data; a cancelled selection leaves the row and the list untouched.
        if ((requestCode == 1504)
            && (resultCode == Activity.RESULT_OK)
            && (data != null)) {

            // The text is reset first, so an empty selection ends with "Alle" and a null value,
            // while a non-empty one overwrites the text below.
            searchParamViewMunition.setDisplayValue("Alle");

            selectedRounds = (ArrayList<ShowResultData>) data.getSerializableExtra("ids");
            // The cartridge row leaves the active filters; a non-empty selection adds it again below.
            searchParamViewList.remove(searchParamViewMunition);

            // TODO Evtl. einzelne Objekte mit ID und Value, aber keine Texte
            // (DisplayValue) verwenden
            if(selectedRounds.size() == 0) {
                searchParamViewMunition.setValue(null);
            } else {

                // Singular text for exactly one round, plural otherwise; for example 2 rounds give
                // "2 Patronen".
                if(selectedRounds.size() == 1) {
                    searchParamViewMunition.setDisplayValue(selectedRounds.size() + " Patrone");
                } else {
                    searchParamViewMunition.setDisplayValue(selectedRounds.size() + " Patronen");
                }

                ArrayList<Integer> ids = new ArrayList<Integer>();
                for(ShowResultData selectedRound : selectedRounds) {
                    ids.add(selectedRound.getRoundId());
                }
                BasicParamsValue basicParamsValue = new BasicParamsValue();
                basicParamsValue.setIds(ids);
                // The value carries only the list of ids and no single id, so getId() on it is
                // null; onClick would keep such a value as an active filter.
                searchParamViewMunition.setValue(basicParamsValue);

                searchParamViewList.add(searchParamViewMunition);
            }
        }
    }
}
