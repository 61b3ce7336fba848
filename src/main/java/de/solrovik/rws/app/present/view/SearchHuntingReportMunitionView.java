/*
 * Shows a full-screen dialog that lists round names from roundManager as a multiple-choice list,
 * lets the user narrow the list by typing, and writes the chosen rounds back into the
 * SearchParamView passed in. showDialog builds the list, installs the search watcher and
 * pre-checks rows whose round ids are already stored in the view's value. The same instance then
 * handles the reset and submit buttons in onClick. The result list and adapter are shared between
 * the watcher and onClick, so submit resolves checked rows against the latest search result.
 * roundManager is a static injected field and must be set before showDialog runs.
 */
package de.solrovik.rws.app.present.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.manager.RoundManager;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHuntingReportMunitionView implements View.OnClickListener {

    private static final String TAG = SearchHuntingReportMunitionView.class.getName();
    private final Context context;
    private ListView munitionList;
    private ArrayAdapter<String> adapter;
    private Dialog dialog;
    private BasicDialog.SearchParamViewClickListener clickListener;
    private SearchParamView searchParamView;
    /**
     * Rows of the current search result. Each text change replaces this list, and submit reads it
     * to map checked names back to round ids.
     */
    private List<ShowResultData> showResultDataList = null;

    @Inject
    protected static RoundManager roundManager;

    public SearchHuntingReportMunitionView(Context context, SearchParamView searchParamView) {
        this.context = context;
        this.searchParamView = searchParamView;
    }

    public void showDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_search_hunting_report_munition);
        dialog.setTitle("Munitionsauswahl");
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<String> roundNames = new ArrayList<String>();

        // If the query fails, the dialog still opens, with an empty list.
        try {
            this.showResultDataList = roundManager.getSearchedShowResultData(null, "", -1);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
            this.showResultDataList = new ArrayList<ShowResultData>();
        }

        for (ShowResultData showResultData : this.showResultDataList) {
            roundNames.add(showResultData.getName());
        }

        munitionList = (ListView) dialog.findViewById(R.id.munitionList);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, roundNames.toArray(new String[roundNames.size()]));

        munitionList.setAdapter(adapter);

        EditText search = (EditText) dialog.findViewById(R.id.search);

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Each keystroke reruns the query with the current text and installs a fresh adapter,
            // so positions always index the newest result list. A failed query keeps the previous
            // list and adapter.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    List<String> roundNames = new ArrayList<String>();
                    showResultDataList = roundManager.getSearchedShowResultData(null, s, -1);
                    for (ShowResultData showResultData : showResultDataList) {
                        roundNames.add(showResultData.getName());
                    }

                    adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, roundNames.toArray(new String[roundNames.size()]));
                    munitionList.setAdapter(adapter);
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });

        Button reset = (Button) dialog.findViewById(R.id.remove_checked);
        Button submit = (Button) dialog.findViewById(R.id.submit);

        reset.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Pre-checks previously chosen rounds. Each stored id is compared with every row's round
        // id, and the matching row's position is found by name through ArrayAdapter.getPosition,
        // which returns the first row with that name. For example, stored ids [4, 9] against rows
        // A(4), B(7), C(9) check positions 0 and 2.
        BasicParamsValue value = searchParamView.getValue();
        if (value != null) {
            List<Integer> ids = value.getIds();
            for (ShowResultData resultData : showResultDataList) {
                for (long checkItemId : ids) {
                    // We have a match!
                    if (resultData.getRoundId().intValue() == checkItemId) {
                        int position = adapter.getPosition(resultData.getName());
                        munitionList.setItemChecked(position, true);
                    }
                }
            }
        }

        dialog.show();
    }

    public void setOnClickListener(BasicDialog.SearchParamViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies another view's value into this one and shows its name. The other view must hold a
     * non-null value, because its name is read directly.
     */
    public void setDefault(SearchParamView defaultParamView) {
        searchParamView.setValue(defaultParamView.getValue());
        searchParamView.setDisplayValue(defaultParamView.getValue().getName());
    }

    /**
     * Clears the stored selection and shows the name_alle string, the same state that submit
     * produces when nothing is checked.
     */
    public void reset() {
        searchParamView.setValue(null);
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_checked) {
            // The stored value is cleared first, then each checked row is unchecked, with each id
            // from getCheckItemIds used as a list position.
            reset();
            long[] checkItemIds = munitionList.getCheckItemIds();
            for (long checkItemId : checkItemIds) {
                munitionList.setItemChecked((int) checkItemId, false);
            }
        }
        if (v.getId() == R.id.submit) {
            long[] checkItemIds = munitionList.getCheckItemIds();
            if (checkItemIds.length != 0) {

                List<Integer> ids = new ArrayList<Integer>();
                StringBuilder names = new StringBuilder();
                // Checked rows are matched to results by display name, so every result whose name
                // equals a checked row's text adds its round id. Names are joined with commas and
                // the trailing comma is cut off below; for example, checked A and C give "A,C" and
                // ids [4, 9].
                for (ShowResultData resultData : showResultDataList) {
                    for (long checkItemId : checkItemIds) {
                        String name = adapter.getItem((int) checkItemId);
                        // We have a match!
                        if (resultData.getName().equals(name)) {
                            ids.add(resultData.getRoundId());
                            names.append(resultData.getName()).append(",");
                        }
                    }
                }
                String name = "";
                if (names.length() > 0) {
                    name = names.substring(0, names.length() - 1);
                }

                BasicParamsName basicParamsName = new BasicParamsName() {
                    @Override
                    public void setIds(List<Integer> ids) {
                        super.setIds(ids);
                    }

                    @Override
                    public void setName(String name) {
                        super.setName(name);
                    }
                };
                basicParamsName.setIds(ids);
                basicParamsName.setName(name);
                searchParamView.setValue(basicParamsName);
                searchParamView.setDisplayValue(name);
            } else {
                // With no checked row there is no filter: the value becomes null and the display
                // shows name_alle.
                searchParamView.setDisplayValue(context.getString(R.string.name_alle));
                searchParamView.setValue(null);
            }

            // The dialog is dismissed and the listener notified only when a listener was
            // registered through setOnClickListener. Otherwise the dialog stays open with the
            // value already updated.
            if (clickListener != null) {
                dialog.dismiss();
                clickListener.onClick(searchParamView);
            }
        }
    }
}
