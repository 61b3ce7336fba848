/*
 * A labelled search-parameter row that inflates one of three layouts, chosen from boolean XML
 * attributes, and holds the chosen BasicParamsValue together with the text shown for it. Dialogs
 * such as the munition picker read the value with getValue and write it back with setValue and
 * setDisplayValue. The optional checkbox is set only after a layout pass, through one-shot
 * global-layout listeners posted on the UI thread. These paths cast the context to Activity, so
 * the view must be created inside an Activity. A name-to-id map and an entity string are kept for
 * callers.
 */
package de.solrovik.rws.app.present.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.HashMap;

public class SearchParamView extends LinearLayout {

    private static final String TAG = SearchParamView.class.getSimpleName();
    private BasicDialog searchParamViewType;
    /**
     * The selected filter value; null stands for no restriction, as set by the dialogs' reset
     * paths.
     */
    private BasicParamsValue basicParamsValue;
    private TextView searchparam_name;
    private TextView searchparam_value;
    private CheckBox searchparam_checkbox;
    private ToggleButton searchparam_toggle_button;
    private String title;
    private final Context context;
    /**
     * Name-to-id lookup filled through add; getValue(String) returns -1 for names that are absent.
     */
    private HashMap<String, Integer> valueHashMap = new HashMap<String, Integer>();
    private String entity;

    public SearchParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        boolean isToggleButton = false;
        boolean isCheckbox = false;

        // The toggle_button attribute wins when both flags are set. Without any attributes, the
        // plain layout is used and its searchparam_detail child is hidden.
        if (attrs != null) {
            isToggleButton = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/de.solrovik.rws.app", "toggle_button", false);
            isCheckbox = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/de.solrovik.rws.app", "checkbox", false);
            if (isToggleButton) {
                View.inflate(getContext(), R.layout.view_searchparam_toggle_display, this);
            } else if (isCheckbox) {
                View.inflate(getContext(), R.layout.view_searchparam_checkbox_display, this);
            } else {
                View.inflate(getContext(), R.layout.view_searchparam_display, this);
            }
        } else {
            View.inflate(getContext(), R.layout.view_searchparam_display, this);
            findViewById(R.id.searchparam_detail).setVisibility(View.INVISIBLE);
        }

        searchparam_name = (TextView) findViewById(R.id.searchparam_name);
        searchparam_value = (TextView) findViewById(R.id.searchparam_value);

        // The toggle and checkbox fields stay null unless their layout was inflated, so isChecked,
        // setCheckBox and reset depend on the checkbox attribute.
        if (isToggleButton) {
            searchparam_toggle_button = (ToggleButton) findViewById(R.id.searchparam_toggle_button);
        }

        if (isCheckbox) {
            searchparam_checkbox = (CheckBox) findViewById(R.id.searchparam_checkbox);
        }

        // Index 0 supplies the label and index 1 the initial display text, in the order declared
        // for the SearchParamView styleable.
        TypedArray externalValues = getContext().obtainStyledAttributes(attrs, R.styleable.SearchParamView);

        setName(externalValues.getString(0));
        setDisplayValue(externalValues.getString(1));

        externalValues.recycle();

        // After the first layout pass the listener removes itself and unchecks the box, so the
        // checkbox starts unchecked after that pass.
        if (searchparam_checkbox != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ViewTreeObserver vto = searchparam_checkbox.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            searchparam_checkbox
                                    .getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            searchparam_checkbox.setChecked(false);
                        }
                    });
                }
            });
        }
    }

    public void setName(String name) {
        searchparam_name.setText(name);
    }

    public void setValue(BasicParamsValue basicParamsValue) {
        this.basicParamsValue = basicParamsValue;
    }

    public String getName() {
        return searchparam_name.getText().toString();
    }

    public BasicParamsValue getValue() {
        return basicParamsValue;
    }

    public boolean isChecked() {
        return searchparam_checkbox != null && searchparam_checkbox.isChecked();
    }

    /**
     * The call is silently ignored when the inflated layout has no value text view.
     */
    public void setDisplayValue(String value) {
        if (searchparam_value != null) {
            searchparam_value.setText(value);
        }
    }

    public void setSearchParamViewType(BasicDialog searchParamViewType) {
        this.searchParamViewType = searchParamViewType;
    }

    public BasicDialog getSearchParamViewType() {
        return searchParamViewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Defers the check state to the next global layout: a value of 0 unchecks the box and any
     * other value checks it. Requires the checkbox layout, because searchparam_checkbox is
     * dereferenced without a null test.
     */
    public void setCheckBox(final BasicParamsValue value) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                ViewTreeObserver vto = searchparam_checkbox.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        searchparam_checkbox
                                .getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        if (value.getValue() == 0) {
                            Log.d(TAG, "setChecked false: " + searchparam_checkbox + " " + value.getValue());
                            searchparam_checkbox.setChecked(false);
                        } else {
                            Log.d(TAG, "setChecked true: " + searchparam_checkbox + " " + value.getValue());
                            searchparam_checkbox.setChecked(true);
                        }
                    }
                });
            }
        });
    }

    public CheckBox getCheckBox() {
        return searchparam_checkbox;
    }

    public ToggleButton getToggleButton() {
        return searchparam_toggle_button;
    }

    public void add(String name, Integer id) {
        valueHashMap.put(name, id);
    }

    /**
     * Returns -1 rather than null for names never added or already removed.
     */
    public Integer getValue(String name) {
        return valueHashMap.containsKey(name) ? valueHashMap.get(name) : Integer.valueOf(-1);
    }

    public void remove(String name) {
        valueHashMap.remove(name);
    }

    /**
     * Unchecks the checkbox on the UI thread; like setCheckBox, it needs the checkbox layout.
     */
    public void reset() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                searchparam_checkbox.setChecked(false);
            }
        });
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getEntity() {
        return entity;
    }

}
