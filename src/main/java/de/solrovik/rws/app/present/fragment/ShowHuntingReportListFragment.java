/*
 * Shows a grid of hunting report thumbnails for one set of search filters, and loads further pages
 * from the server as the user scrolls. onViewCreated turns the filter views into a query string.
 * It then either shows the list FilterStore cached under that string or asks ConnectionService for
 * the first page. Answers come back to the handler, keyed by the request code sent with each
 * request: 2100 for lists and 2102 for one report's details. showResult builds or extends the
 * adapter, then caches every item loaded so far under the same query string.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetHuntingReportDetails;
import de.solrovik.rws.app.connect.request.GetHuntingReports;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;
import de.solrovik.rws.app.connect.response.ShowHuntingReports;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.connect.response.type.PagingInfo;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.HuntingReportImageAdapter;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ShowHuntingReportListFragment extends RoboFragment {


    private final static String TAG = ShowHuntingReportListFragment.class.getSimpleName();

    @InjectView(R.id.report_gridview)
    GridView gridView;

    @InjectView(R.id.empty)
    TextView emptyView;

    @Inject
    ConnectionService connectionService;

    @Inject
    NavigationUtils navigationUtils;

    @Inject
    AccountManager accountManager;

    @Inject
    RuntimeExceptionDao<OutgoingSynchronization, Integer> outgoingSynchronizationDao;
    

    /**
     * Paging state of the last list answer, set only in showResult. It stays null while a cached
     * list is shown, so onScroll sends no page request until a list answer has arrived.
     */
    private PagingInfo pagingInfo;
    /**
     * True while a next-page request is outstanding, so onScroll does not send it again. Any answer
     * to a list request clears it, so a page that failed or came back empty can be asked for again.
     */
    private boolean loadingHuntingReports;

    /**
     * Query-string part sent with every list request, and also the key under which FilterStore
     * caches the loaded reports.
     */
    private String searchParamString;
    /**
     * Filter views from the caller. They are null in an instance the system recreates, which is
     * how onViewCreated tells the two cases apart.
     */
    private final List<SearchParamView> searchParamViewList;
    /**
     * Target id sent as the animal parameter when positive; getSearchParamString may reset it to
     * 0.
     */
    private int huntingTargetId;

    /**
     * Null until a first result or a cached list is shown; a page-1 answer replaces it, and later
     * pages append to it.
     */
    private HuntingReportImageAdapter huntingReportImageAdapter;

    @Inject
    FilterStore filterStore;

    /**
     * For a fragment the system recreates: it has no filter views, and takes the search string that
     * onViewCreated kept in its arguments.
     */
    public ShowHuntingReportListFragment() {
        this.searchParamViewList = null;
    }

    /**
     * The empty arguments bundle set here is where onViewCreated stores the search string, so an
     * instance the system recreates can read it back.
     */
    public ShowHuntingReportListFragment(List<SearchParamView> searchParamViewList, int huntingTargetId) {
        this.searchParamViewList = searchParamViewList;
        this.huntingTargetId = huntingTargetId;
        setArguments(new Bundle());
    }

    /**
     * Dispatches on msg.what, which is the request code given to executeRequest; answers travel in
     * the message data under "response" and errors under "error".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2100:
                    loadingHuntingReports = false;
                    ShowHuntingReports showHuntingReports = (ShowHuntingReports) msg.getData().get("response");
                    // A non-empty page goes to showResult, whichever page it is.
                    if(showHuntingReports != null && showHuntingReports.getHuntingReports().size() > 0) {
                        showResult(showHuntingReports);
                    }
                    else if (showHuntingReports != null && (huntingReportImageAdapter == null || huntingReportImageAdapter.getCount() == 0)) {
                        gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Reached when no response came back. Only this one error text clears the
                        // stored account data and sends the user to log in again; any other error
                        // is not shown here.
                        ShowError showError = (ShowError) msg.getData().get("error");
                        if(showError != null && showError.getMessage() != null && showError.getMessage().equals("No authentication challenges found")) {
                            accountManager.resetAccountData();

                            navigationUtils.switchActivity(getActivity(), NavigationUtils.Activities.LOGIN, StaticValues.REQUEST_CODE_LOGIN);
                        }
                    }


                    break;
                case 2102:



                    ShowHuntingReportDetails huntingReportDetailsResponse = (ShowHuntingReportDetails) msg.getData().get("response");

                    // A details answer opens the detail fragment in the R.id.layout container; a
                    // missing one does nothing.
                    if(huntingReportDetailsResponse != null) {
                        navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout, new ShowHuntingReportDetailFragment(huntingReportDetailsResponse,0));
                    }
                    break;
                default:
                    // Other codes may carry a text under "msg", which is shown as a long toast
                    // when present.
                    String error = msg.getData().getString("msg");
                    if(error != null)
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * Takes the page number from the response's paging info. Page 1 starts a new adapter and drops
     * whatever was shown before. Any later page is appended to the current adapter, which an
     * earlier page must have created.
     */
    private void showResult(ShowHuntingReports response) {
        List<HuntingReportNano> huntingReports = response.getHuntingReports();
        pagingInfo = response.getPagingInfo();

        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if(pagingInfo.getPage() == 1) {
            huntingReportImageAdapter = new HuntingReportImageAdapter(getActivity(), huntingReports);
            gridView.setAdapter(huntingReportImageAdapter);
        }
        else {
            loadingHuntingReports = false;
            huntingReportImageAdapter.addHuntingReports(huntingReports);
            huntingReportImageAdapter.notifyDataSetChanged();
        }


        // Caching every item loaded so far, not just this page, lets a later onViewCreated with
        // the same query string show all pages without a request.
        filterStore.setHuntingReportResultData(searchParamString, huntingReportImageAdapter.getAllItems());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_show_hunting_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: RoboFragment injects gridView and emptyView in this call, so they are
        // null before it.
        super.onViewCreated(view, savedInstanceState);


        // A fresh instance builds the string from its filter views and saves it in the arguments;
        // a recreated one has no views and reads the saved string instead.
        if (searchParamViewList != null) {
            searchParamString = getSearchParamString(searchParamViewList);
            getArguments().putString("searchParamString", searchParamString);
        } else {
            searchParamString = getArguments().getString("searchParamString");
        }


        // A cache hit shows the stored reports with no network request. A miss asks for the first
        // page, and that answer arrives in the handler under code 2100.
        List<HuntingReportNano> huntingReportResultDataList = filterStore.getHuntingReportResultDataList(searchParamString);

        if(huntingReportResultDataList != null){
            huntingReportImageAdapter = new HuntingReportImageAdapter(getActivity(), huntingReportResultDataList);

            gridView.setAdapter(huntingReportImageAdapter);

            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else {
            connectionService.setup(getActivity(), handler, true);
            GetHuntingReports getHuntingReports = new GetHuntingReports("0", "thumb", searchParamString);
            connectionService.executeRequest(getHuntingReports, 2100, null);
        }

        //set on scrollListener for load more hunting reports
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index one past the last visible item. For example, first 30 with 10 visible
                // gives 40, and with 40 items in total the bottom has been reached.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if((lastInScreen == totalItemCount) && pagingInfo != null && !loadingHuntingReports) {

                    // Stops once the loaded count equals the server's total or the last page is
                    // loaded. Example: 45 items at 20 per page, with page 2 loaded and 40 shown,
                    // requests page 3.
                    if (totalItemCount != pagingInfo.getNumItems() && pagingInfo.getPage() < pagingInfo.getNumPages()) {
                        connectionService.setup(getActivity(), handler, false);
                        GetHuntingReports getHuntingReports = new GetHuntingReports("0", "thumb", (pagingInfo.getPage() + 1), searchParamString);
                        connectionService.executeRequest(getHuntingReports, 2100, null);
                        // Set after sending, so further scroll events wait for the answer, which
                        // clears the flag in the handler.
                        loadingHuntingReports = true;
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                HuntingReportNano huntingReport = huntingReportImageAdapter.getItem(position);

                // A report stored only on the device has no server details to ask for, so the user
                // gets an alert instead.
                if(huntingReport.isLocalOnly())
                    ViewUtils.showAlertDialog(getActivity(), "Dieser Report ist noch nicht mit dem Server syncronisiert wurden");
                else {

                    GetHuntingReportDetails getHuntingReportDetails = new GetHuntingReportDetails(huntingReport.getId());
                    connectionService.setup(getActivity(), handler, true);
                    // Code 2102 routes the details answer to the handler branch that opens the
                    // detail fragment.
                    connectionService.executeRequest(getHuntingReportDetails, 2102, null);
                }
            }
        });

    }

    /**
     * Builds the filter part of the list request as "&key=value" pairs, matching each view by its
     * resource id, in list order. For example, a distance view of 10 to 500 and a target id of 7
     * give "&distance_min=10&distance_max=500&animal=7". An empty list with no target gives an
     * empty string, and views with other ids add nothing.
     */
    private String getSearchParamString(List<SearchParamView> searchParamViewList) {
        StringBuilder query = new StringBuilder();
        for (SearchParamView searchParamView : searchParamViewList) {

            if(searchParamView.getId() == R.id.searchparam_with_location)
                query.append("&with_locations=").append(searchParamView.getValue().getId());
            if(searchParamView.getId() == R.id.searchparam_with_picture)
                query.append("&with_images=").append(searchParamView.getValue().getId());
            if(searchParamView.getId() == R.id.searchparam_munition && searchParamView.getValue() != null) {

                List<Integer> ids = searchParamView.getValue().getIds();
                // One pair per selected id; for example, ids 3 and 5 add "&round[]=3&round[]=5".
                // The munition view is skipped when it has no value.
                for (Integer id : ids)
                    query.append("&round[]=").append(id);

            }
            if(searchParamView.getId() == R.id.searchparam_friendships) {

                List<Integer> ids = searchParamView.getValue().getIds();
                for (Integer id : ids)
                    query.append("&uid[]=").append(id);

            }

            if(searchParamView.getId() == R.id.searchparam_trefferlage) {
                query.append("&exbody=").append(searchParamView.getValue().getId());
            }

            // Each range filter appends both of its bounds under its own min and max keys.
            if(searchParamView.getId() == R.id.searchparam_distance) {
                int minValue = searchParamView.getValue().getMinValue();
                int maxValue = searchParamView.getValue().getMaxValue();

                query.append("&distance_min=").append(minValue);
                query.append("&distance_max=").append(maxValue);
            }

            if(searchParamView.getId() == R.id.searchparam_age) {
                int minValue = searchParamView.getValue().getMinValue();
                int maxValue = searchParamView.getValue().getMaxValue();

                query.append("&age_min=").append(minValue);
                query.append("&age_max=").append(maxValue);
            }

            if(searchParamView.getId() == R.id.searchparam_weight) {
                int minValue = searchParamView.getValue().getMinValue();
                int maxValue = searchParamView.getValue().getMaxValue();

                query.append("&weight_min=").append(minValue);
                query.append("&weight_max=").append(maxValue);
            }
            if(searchParamView.getId() == R.id.searchparam_flucht) {
                int minValue = searchParamView.getValue().getMinValue();
                int maxValue = searchParamView.getValue().getMaxValue();

                query.append("&escape_min=").append(minValue);
                query.append("&escape_max=").append(maxValue);
            }

            // A category value of -1 sets the target to 0, so no animal parameter is added; this
            // changes the field itself, not just this call's result.
            if(searchParamView.getId() == R.id.searchparam_display_animal_cat && searchParamView.getValue().getId() == -1) {
                huntingTargetId = 0;
            }
        }
        if(huntingTargetId > 0) query.append("&animal=").append(huntingTargetId);
        return query.toString();



    }


}
