/*
 * Shows a list of values supplied by the caller as a pick list for a search parameter, with an
 * optional "all" entry at the top. The constructor keeps the given list and does not reload it
 * later. showDialog registers this object as the BasicDialog click listener and shows that list.
 * onClick stores null when "all" is picked and otherwise leaves the stored item as the dialog set
 * it. It then notifies the listener, but only if one has been set.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.LinkedList;

/**
 * Code view for the text-based code dialogs.
 * 
 */
public class GenericBasicParamNameView extends BasicDialog implements BasicDialog.ClickListener {

    public static final String EXIT_HOLE = "exit_hole";
    public static final String SHOCK_EFFECT = "shock_effect";
    public static final String PENETRATION = "penetration";
    public static final String HIGH_VELOCITY = "high_velocity";
    public static final String RECOIL = "recoil";
    public static final String PROTECTION_OF_VENSION = "protection_of_vension";
    public static final String LEAD = "lead";
    public static final String HAIR_AT_IMPACT = "hair_at_impact";
    public static final String EXCELENT_DISPERSION = "excelent_dispersion";

    private SearchParamViewClickListener clickListener;

    private final Context           context;

    private LinkedList<BasicParamsValue> basicParamsValues;

    /**
     * Creates a {@link GenericBasicParamNameView}.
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
    public GenericBasicParamNameView(String entityName, final Context context, String title, String suffix,
            SearchParamView searchParamView, LinkedList<BasicParamsValue> basicParamsValues, boolean withAll) {
        // The caller's title and suffix are passed on to BasicDialog unchanged; entityName comes
        // from the caller, for example one of the constants above.
        super(entityName, context, "", suffix, title, searchParamView);

        this.context = context;

        if (withAll) {

            BasicParamsValue basicParamsValueDefault = new BasicParamsValue() {

                @Override
                public String getName() {

                    return context.getString(R.string.name_alle);
                }

                @Override
                public Integer getId() {

                    return -1;
                }
            };

            // Inserts into the caller's own list at index 0, so the list passed in is changed.
            // Building two views from the same list with withAll adds two "all" entries.
            basicParamsValues.add(0, basicParamsValueDefault);
        }

        this.basicParamsValues = basicParamsValues;
    }

    public void showDialog() {

        super.setClickListener(this);
        showDialogValue(basicParamsValues);
    }

    public void setOnClickListener(SearchParamViewClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public void setDefault(SearchParamView aDefault) {

        searchParamView.setValue(aDefault.getValue());
        // aDefault must hold a value; a null name shows as the text "null".
        searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getName()));
    }

    @Override
    public void onClick() {

        if (validator != null) {
            validator.setValue(GenericBasicParamNameView.class);
        }

        // getValue() must be non-null here. Only id -1 is cleared; any other item stays stored as
        // the dialog left it.
        if (searchParamView.getValue().getId() == -1) 
            searchParamView.setValue(null);

        // The listener is optional; without one the pick is still stored on searchParamView.
        if (clickListener != null)
            clickListener.onClick(searchParamView);
    }

    public void reset() {

        searchParamView.setValue(null);
        // Shows the "all" label even when the list was built without an "all" entry.
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }

}
