package de.solrovik.rws.app.present.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.present.view.adapter.RuagCoreRoundListAdapter;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.manager.RoundManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Diese Klasse ist für das beziehen der Daten aus der Datenbank und darstellung in einer Listview
 */
public class ProduceAdvisersShowResultFragment extends RoboFragment {

    /**
     * The filter modes query the database with search text and caliber, while "rifleMode" and
     * "shotMode" read the lists prepared in FilterStore.
     */
    public static final String MODE_RIFLE_FILTER = "modeRifleFilter";
    public static final String MODE_SHOT_FILTER = "modeShotFilter";
    
    private final static String TAG = ProduceAdvisersShowResultFragment.class
            .getName();

    // Die View Elemente
	@InjectView(R.id.show_result_listview)
	ListView listView;

	@InjectView(R.id.empty)
	TextView emptyView;

	@Inject FilterStore filterStore;
    @Inject RoundManager roundManager;
    
	@Inject ImageDownloader imageDownloader;  

	private RuagCoreRoundListAdapter ruagCoreRoundListAdapter;

	private SelectionInterface selectedInterface;

	// Speicher den Modus, i.e. rifleMode oder shotMode
    private String mode;

    // Die selektierten Elemente
    private ArrayList<ShowResultData> checkedItems;
    
    // Hält die Liste Items, auf die die Suche zugreift und die unspezifiziert ist
    private static LinkedList<ShowResultData> notModifiedResultDataList;

    // Optionaler Scroll-Listener für die Liste
	private AbsListView.OnScrollListener onScrollListener;

  // Wenn der User bei einer Kaliber-Suche ist, dann setzen wir dies auf die Kaliber-ID, ansonsten auf -1
    private Integer searchCaliber = -1;

    private int choiceMode = ListView.CHOICE_MODE_MULTIPLE;

    /**
	 * Konstruktor mit dem Modus, i.e. rifleMode oder shotMode
	 * @param mode
	 */
	public ProduceAdvisersShowResultFragment(String mode){
		this(mode, ListView.CHOICE_MODE_MULTIPLE);
	}
	
	/**
	 * Konstruktor mit dem Modus, i.e. rifleMode oder shotMode und choiceMode
	 * @param mode
	 */
	public ProduceAdvisersShowResultFragment(String mode, int choiceMode) {
	    this.mode = mode;
	    this.choiceMode = choiceMode;
	    Bundle arguments = new Bundle();
	    arguments.putString("mode", mode);
	    arguments.putInt("choiceMode", choiceMode);
	    setArguments(arguments);
	}
	
	/**
	 * The framework re-creates fragments through this constructor; onCreate takes mode and
	 * choiceMode back from the arguments, as init dereferences mode.
	 */
	public ProduceAdvisersShowResultFragment(){
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mode = getArguments().getString("mode");
			choiceMode = getArguments().getInt("choiceMode");
		}
	}
    
	/**
     * Diese Methode wird beim erzeugen der View verwendet
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
    
		return inflater.inflate(R.layout.fragment_product_advisor_show_result, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * Wenn man ein Item anklicken kann
	 */
	public interface SelectionInterface {
		void itemSelected();
	}

	public void setItemSelected(SelectionInterface selectedInterface){
		this.selectedInterface = selectedInterface;
	}

    public void setItemSelected(SelectionInterface selectedInterface, ArrayList<ShowResultData> checkedItems){
        this.selectedInterface = selectedInterface;
        this.checkedItems = checkedItems;
    }

	/**
	 * Initialsiert und bereitet die Datenquelle auf
	 */
	private void init(){
		LinkedList<ShowResultData> showResultDataList = null;

		if (mode.equals("rifleMode")){
			showResultDataList = filterStore.getShowResultDataList();
		}

        if (mode.equals(MODE_RIFLE_FILTER)){
            try {
                showResultDataList = roundManager.getSearchedShowResultData("rifleMode", searchText, searchCaliber);
                if (searchCaliber == -1 && (searchText == null || searchText.length() == 0)) {    // Ist initial
                    // Copied so the snapshot stays a separate list from the one handed to the adapter.
                    notModifiedResultDataList = (LinkedList<ShowResultData>) showResultDataList.clone();
                }
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else if (mode.equals("shotMode")){
			showResultDataList = filterStore.getShotShowResultDataList();
		} else if (mode.equals(MODE_SHOT_FILTER)) {
            try {
                showResultDataList = roundManager.getSearchedShowResultData("shotMode", searchText, searchCaliber);
                if (searchCaliber == -1 && (searchText == null || searchText.length() == 0)) {    // Ist initial
                    notModifiedResultDataList = (LinkedList<ShowResultData>) showResultDataList.clone();
                }
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else if (mode.equals("allMode")) {

			try {
                // null: keine Einschränkung auf einen Modus
                showResultDataList = roundManager.getSearchedShowResultData(null, searchText, searchCaliber);
                if (searchCaliber == -1 && (searchText == null || searchText.length() == 0)) {    // Ist initial
                    notModifiedResultDataList = (LinkedList<ShowResultData>) showResultDataList.clone();
                }
            } catch (SQLException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

        // Adapter beim ersten Mal erzeugen, sonst nur die Daten ersetzen
        if (showResultDataList != null && ruagCoreRoundListAdapter == null){
        	
        	int viewLayout = R.layout.view_ruag_core_round;
        	if(mode.equals("allMode")){
        		viewLayout = R.layout.view_ruag_core_round_simple;
        	}
        	
            ruagCoreRoundListAdapter = new RuagCoreRoundListAdapter(getActivity(),imageDownloader, viewLayout, mode, showResultDataList, checkedItems, choiceMode);
            // From here on the adapter owns the selection and getCheckedItems reads it back from
            // the adapter. A list passed to setItemSelected later is used only if the adapter is
            // built again.
            checkedItems = null;
            listView.setAdapter(ruagCoreRoundListAdapter);
            listView.setEmptyView(emptyView);
            listView.setChoiceMode(choiceMode);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                    // sobald auf ein Listview element geklickt wurde, holt sich das showResultData Element
                    ShowResultData showResultData = ruagCoreRoundListAdapter.getItem(position);

                    // Setzt die Detaildaten des gewählten Elements
                    filterStore.setDetailData(showResultData);

                    RuagCoreRoundListAdapter.RuagCoreRoundHolder viewHolder = (RuagCoreRoundListAdapter.RuagCoreRoundHolder) view.getTag();

                    if (viewHolder.checked != null) {
                        // Zeichnet die CheckBox wenn sie angeklickt wurde oder entfernt sie
                        if (viewHolder.checked.isChecked()) {
                            ruagCoreRoundListAdapter.removeCheckedItem(showResultData);
                            viewHolder.checked.setChecked(false);
                        } else {
                            ruagCoreRoundListAdapter.addCheckedItem(showResultData);
                            viewHolder.checked.setChecked(true);
                        }
                    }

                    // Only the plain modes open the detail view; the filter modes and allMode stay
                    // on the list.
                    if (mode.equals("rifleMode") || mode.equals("shotMode")) {
                        showDetails();
                    }

                    if (selectedInterface != null) {
                        selectedInterface.itemSelected();
                    }

                    // The picked item was already stored through setDetailData above, so it is in
                    // FilterStore when the activity finishes with RESULT_OK.
                    if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            });
 
            // Applied only when the adapter is first built, so setScrollListener must be called
            // before the view is created.
            if (onScrollListener != null) {
				listView.setOnScrollListener(onScrollListener);
			}
        } else if (showResultDataList != null) {
            ruagCoreRoundListAdapter.setData(showResultDataList);
        }
    }

	public void setScrollListener(AbsListView.OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}

    public ArrayList<ShowResultData> getCheckedItems(){
    	return ruagCoreRoundListAdapter.getCheckedItemList();
    }
    
    // Zeigt die Details an
    public void showDetails(){
        ProduktAdvisorDetailFragment produktAdvisorDetailFragment = new ProduktAdvisorDetailFragment(mode);
        FragmentManager           sfm                             = getFragmentManager();
        FragmentTransaction       ft                              = sfm.beginTransaction();

        ft.replace(R.id.layout, produktAdvisorDetailFragment);
        ft.addToBackStack(null);
        ft.commit();
        
        // Drops the adapter so that, when the back stack returns here and the view is rebuilt,
        // init creates a new adapter and attaches the click listener to the new ListView instead
        // of only swapping data.
        ruagCoreRoundListAdapter = null;
    }

    private String searchText;

    /**
     *  Setzt den Suchtext; bei leerem Text wird die ungefilterte Liste angezeigt
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        // searchText must not be null. Empty text restores the snapshot without a query and needs
        // the adapter to exist. The caliber is not applied in this case.
        if (searchText.length() == 0) {
            ruagCoreRoundListAdapter.setData(notModifiedResultDataList);
        } else {
            init();
        }
    }

    /**
     * Setzt Suchtext und Kaliber und lädt die Daten neu
     * @param searchText
     * @param searchCaliber
     */
    public void setSearchCaliberTextWithCaliber(String searchText, Integer searchCaliber){
        this.searchText = searchText;
        this.searchCaliber = searchCaliber;
        init();
    }
}
