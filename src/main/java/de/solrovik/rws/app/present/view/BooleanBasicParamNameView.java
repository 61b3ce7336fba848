package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.view.View;

import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

/**
 * Code view for boolean search parameters shown as a check box.
 * <p>
 * Checking the box stores a value of 1 on the SearchParamView; unchecking stores null, the
 * same state reset() leaves.
 */
public class BooleanBasicParamNameView extends BasicDialog implements BasicDialog.ClickListener {

    private SearchParamViewClickListener clickListener;

    /**
     * Creates a {@link BooleanBasicParamNameView}.
     * 
     * @param entityName
     *            the name of the entity
     * @param context
     *            the execution context
     * @param title
     *            the title of a text-based entity
     * @param searchParamView
     *            the {@link SearchParamView} holding the values
     */
    public BooleanBasicParamNameView(String entityName, final Context context, String title, String suffix,
            SearchParamView searchParamView) {
        super(entityName, context, "", suffix, title, searchParamView);

        // The check box click is routed to onClick() so each toggle rewrites the stored value and
        // notifies the listener.
        searchParamView.getCheckBox().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BooleanBasicParamNameView.this.onClick();
            }
        });
    }

    public void setOnClickListener(SearchParamViewClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public void setDefault(SearchParamView aDefault) {

        // Both the stored value and the check box state come from the default view's value.
        searchParamView.setValue(aDefault.getValue());
        searchParamView.setCheckBox(aDefault.getValue());
    }

    @Override
    public void onClick() {

        BasicParamsValue basicParamsValue = new BasicParamsValue();

        if (searchParamView.isChecked()) {
            basicParamsValue.setValue(1);
        } else {
            basicParamsValue = null;
        }

        searchParamView.setValue(basicParamsValue);
        // There is no null check here, so setOnClickListener must be called before the box can be
        // clicked.
        clickListener.onClick(searchParamView);
    }

    public void reset() {

        searchParamView.setValue(null);
        searchParamView.reset();
    }
}
