/*
 * Shows a full-screen dialog for choosing a minimum and a maximum from basicParamsValueList and
 * stores the range in a SearchParamView. showDialog() builds one label per entry for each of two
 * single-choice lists placed in tabs, plus a parallel values list, so a checked position maps
 * straight to a value. Each row click refreshes minValue, maxValue and the summary text in
 * filterText. On submit the chosen values are mapped back to ids and stored as a BasicParamsName,
 * unless the range spans the first and last entries, which stores null; the reset button also
 * stores null.
 */
package de.solrovik.rws.app.present.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchGenericBasicParamName implements View.OnClickListener {

    private static final String MIN = "min";
    private static final String MAX = "max";
    private final Context context;
    private final String title;
    private final String prefixMin;
    private final String prefixMax;
    private final String suffix;
    private final SearchParamView searchParamView;
    private final List<BasicParamsValue> basicParamsValueList;
    private Dialog dialog;
    private ListView minList;
    private ListView maxList;
    private SearchHuntingReportsFragment clickListener;
    /**
     * Maps a label to a replacement text; a mapped label is used as it stands, with no prefix or
     * suffix.
     */
    private final HashMap<String, String> itemNames;
    private TextView filterText;
    /**
     * Values at the checked positions, kept current by the click listener and turned back into ids
     * on submit.
     */
    private int minValue;
    private int maxValue;

    /**
     * Adapter of the minimum value list.
     */
    private ArrayAdapter<String> adapterMin;
    /**
     * Adapter of the maximum value list.
     */
    private ArrayAdapter<String> adapterMax;

    public SearchGenericBasicParamName(Context context, String title, String prefixMin, String prefixMax, String suffix, SearchParamView searchParamView, List<BasicParamsValue> basicParamsValueList, HashMap<String, String> itemNames) {
        this.context = context;
        this.title = title;
        this.prefixMin = prefixMin;
        this.prefixMax = prefixMax;
        this.suffix = suffix;
        this.searchParamView = searchParamView;
        this.basicParamsValueList = basicParamsValueList;
        this.itemNames = itemNames;
    }

    /**
     * Needs a non-empty basicParamsValueList, because the checked positions below index values and
     * both adapters.
     */
    public void showDialog() {

        QustomDialogBuilder builder = new QustomDialogBuilder(context);
        builder.setCustomView(R.layout.dialog_search_hunting_report_generic_filter, context);
        builder.hideMessage();

        builder.setTitle(title);
        builder.setTitleColor(context.getResources().getString(R.color.button_text));
        builder.setDividerColor(context.getResources().getString(R.color.filter_color));
        dialog = builder.create();

        // Prepare dialog size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        minList = (ListView) dialog.findViewById(R.id.minList);
        maxList = (ListView) dialog.findViewById(R.id.maxList);
        filterText = (TextView) dialog.findViewById(R.id.filter_text);

        LinkedList<String> minItemList = new LinkedList<String>();
        LinkedList<String> maxItemList = new LinkedList<String>();
        // One value per row, so a list position gives its row's value; only the first call records it.
        final LinkedList<Integer> values = new LinkedList<Integer>();
        for (BasicParamsValue basicParamsValue : basicParamsValueList) {
            createValue(minItemList, values, basicParamsValue, MIN);
            // Min and max rows come from the same entries, so the max values would repeat the min
            // ones and are collected into a throwaway list.
            createValue(maxItemList, new LinkedList<Integer>(), basicParamsValue, MAX);
        }

        adapterMin = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, minItemList.toArray(new String[minItemList.size()]));

        adapterMax = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, maxItemList.toArray(new String[maxItemList.size()]));

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                setFilterText();
                // Both lists have one row per entry, so either checked position indexes the same
                // values list.
                minValue = values.get(minList.getCheckedItemPosition());
                maxValue = values.get(maxList.getCheckedItemPosition());
            }
        };

        minList.setAdapter(adapterMin);
        maxList.setAdapter(adapterMax);
        minList.setOnItemClickListener(onItemClickListener);
        maxList.setOnItemClickListener(onItemClickListener);
        BasicParamsValue value = searchParamView.getValue();
        if (value == null) {
            // With no stored value the full range is checked: the first row as minimum and the
            // last as maximum.
            minList.setItemChecked(0, true);
            maxList.setItemChecked(adapterMax.getCount() - 1, true);
        } else {
            // Stored ids are treated as 1-based positions in list order, so id 3 checks row 2.
            minList.setItemChecked(value.getMinId() - 1, true);
            maxList.setItemChecked(value.getMaxId() - 1, true);
        }

        // Set here as well as in the listener because no row click has happened yet when the
        // dialog opens.
        minValue = values.get(minList.getCheckedItemPosition());
        maxValue = values.get(maxList.getCheckedItemPosition());
        setFilterText();

        TabHost tabHost = (TabHost) dialog.findViewById(R.id.tabHost);
        tabHost.setup();

        View minTabIndicator = LayoutInflater.from(context).inflate(R.layout.ruag_tab_indicator_holo, tabHost.getTabWidget(), false);
        View maxTabIndicator = LayoutInflater.from(context).inflate(R.layout.ruag_tab_indicator_holo, tabHost.getTabWidget(), false);

        TextView minTitle = (TextView) minTabIndicator.findViewById(android.R.id.title);
        minTitle.setText("Minimalwert");
        TabHost.TabSpec min = tabHost.newTabSpec("Min").setIndicator(minTabIndicator).setContent(R.id.minList);
        tabHost.addTab(min);

        TextView maxTitle = (TextView) maxTabIndicator.findViewById(android.R.id.title);
        maxTitle.setText("Maximalwert");
        TabHost.TabSpec max = tabHost.newTabSpec("Max").setIndicator(maxTabIndicator).setContent(R.id.maxList);
        tabHost.addTab(max);

        dialog.show();

        Button submit = (Button) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        Button reset = (Button) dialog.findViewById(R.id.filter_reset);
        reset.setOnClickListener(this);
    }

    /**
     * Shows "Nur: " and the label when both positions match; otherwise joins both labels with "
     * bis ", removing prefixMax from the max label. With prefixes "from " and "to " and suffix
     * "m", rows 10 and 20 give "from 10m bis 20m".
     */
    private void setFilterText() {

        if (minList.getCheckedItemPosition() == maxList.getCheckedItemPosition()) {
            filterText.setText("Nur: " + adapterMin.getItem(minList.getCheckedItemPosition()));
        } else {

            String item = adapterMax.getItem(maxList.getCheckedItemPosition());
            if (prefixMax != null && item.startsWith(prefixMax)) {
                item = item.substring(prefixMax.length());
            }

            filterText.setText(adapterMin.getItem(minList.getCheckedItemPosition()) + " bis " + item);
        }
    }

    public void setOnClickListener(SearchHuntingReportsFragment clickListener) {
        this.clickListener = clickListener;
    }

    public void setDefault(SearchParamView aDefault) {
        this.searchParamView.setValue(aDefault.getValue());
        this.searchParamView.setDisplayValue(aDefault.getValue().getName());
    }

    /**
     * Adds the entry's value to values and a label to labels: the value as text, or the entry's
     * name if it has one, then either its itemNames mapping or the label with the type's prefix
     * and the suffix.
     */
    private void createValue(LinkedList<String> labels, LinkedList<Integer> values, BasicParamsValue basicParamsValue, String type) {

        // getValue() is unboxed into values and turned into text, so a null value would fail here.
        String value = basicParamsValue.getValue().toString();
        values.add(basicParamsValue.getValue());
        if (basicParamsValue.getName() != null) {
            value = basicParamsValue.getName();
        }

        if (itemNames.containsKey(value)) {
            value = itemNames.get(value);
        } else {
            if (type.equals(MIN) && prefixMin != null) {
                value = prefixMin + value;
            }
            if (type.equals(MAX) && prefixMax != null) {
                value = prefixMax + value;
            }
            if (suffix != null) {
                value = value + suffix;
            }
        }
        labels.add(value);

    }

    @Override
    public void onClick(View view) {
        // Any other view that uses this listener, such as the reset button, clears the filter in
        // the else branch.
        if (view.getId() == R.id.submit) {

            int minId = 0;
            int maxId = 0;

            // Finds the entries holding the chosen values; with equal values the later entry wins,
            // and an id stays 0 if none match.
            for (BasicParamsValue basicParamsValue : basicParamsValueList) {

                if (basicParamsValue.getValue() == minValue) {
                    minId = basicParamsValue.getId();
                }
                if (basicParamsValue.getValue() == maxValue) {
                    maxId = basicParamsValue.getId();
                }
            }

            BasicParamsName basicParamsName = new BasicParamsName() {
                @Override
                public void setMinId(int minId) {
                    super.setMinId(minId);
                }

                @Override
                public void setMaxId(int maxId) {
                    super.setMaxId(maxId);
                }

                @Override
                public void setMinValue(int minValue) {
                    super.setMinValue(minValue);
                }

                @Override
                public void setMaxValue(int maxValue) {
                    super.setMaxValue(maxValue);
                }

                @Override
                public void setName(String name) {
                    super.setName(name);
                }
            };

            // A range from the first entry's id to the last entry's id is the same as no filter,
            // so null is stored instead of a range.
            if (minId == basicParamsValueList.get(0).getId() && maxId == basicParamsValueList.get(basicParamsValueList.size() - 1).getId()) {
                searchParamView.setValue(null);
                searchParamView.setDisplayValue(context.getString(R.string.name_alle));
            } else {
                basicParamsName.setMinId(minId);
                basicParamsName.setMaxId(maxId);
                basicParamsName.setMinValue(minValue);
                basicParamsName.setMaxValue(maxValue);
                // The summary text shown in the dialog becomes both the stored name and the
                // displayed value.
                basicParamsName.setName(filterText.getText().toString());
                searchParamView.setValue(basicParamsName);
                searchParamView.setDisplayValue(filterText.getText().toString());
            }
        } else {
            searchParamView.setDisplayValue(context.getString(R.string.name_alle));
            searchParamView.setValue(null);
        }
        // Without a listener the value is still stored, but the dialog stays open.
        if (clickListener != null) {

            dialog.dismiss();
            clickListener.onClick(searchParamView);
        }
    }

}
