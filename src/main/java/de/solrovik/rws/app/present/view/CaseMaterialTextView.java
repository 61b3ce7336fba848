/*
 * Offers the non-deleted case material texts as a pick list for a search parameter, with an "all"
 * entry at the top. The constructor loads the texts once for the current language and falls back
 * to DatabaseHelper.DEFAULT_LANGUAGE when that gives no rows. showDialog registers this object as
 * the BasicDialog click listener and shows the list. onClick turns the picked row into a value
 * holding the case material id and name, or null for "all", and passes the SearchParamView to the
 * listener. That listener must be set before any pick.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreCaseMaterialText;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

/**
 * Code view for case materials.
 * 
 */
public class CaseMaterialTextView extends BasicDialog implements BasicDialog.ClickListener {

    /**
     * Static and injected, so it must be filled before construction; both the constructor and
     * onClick use it.
     */
    @Inject
    static DatabaseHelper               databaseHelper;

    @InjectResource(R.string.searchparam_case_material)
    static String                       title;

    public static final String          ENTITY = " caseMaterial";

    private static final String         TAG    = CaseMaterialTextView.class.getName();

    private SearchParamViewClickListener clickListener;

    private final Context               context;

    private LinkedList<BasicParamsValue> basicParamsValues;

    /**
     * Creates a {@link CaseMaterialTextView}.
     * 
     * @param context
     *            the execution context
     * @param searchParamView
     *            the {@link SearchParamView} holding the values
     */
    public CaseMaterialTextView(final Context context, SearchParamView searchParamView) {
        // The static injected title has to be set by now, or the dialog is built without it.
        super(ENTITY, context, "", "", title, searchParamView);

        this.context = context;

        try {
            RuntimeExceptionDao<RuagCoreCaseMaterialText, Integer> dao = databaseHelper
                .get(RuagCoreCaseMaterialText.class);
            // orderBy with false sorts by name descending. No sort follows, so the dialog shows
            // the texts in this order after the "all" entry.
            List<RuagCoreCaseMaterialText> caseMaterialTexts = dao.queryBuilder().orderBy("name", false).where()
                .eq("languageId", databaseHelper.getLanguageId()).and()
                .eq("deleted", false).query();
            // fall back to the default language when nothing exists for the current language
            if (caseMaterialTexts.size() == 0) {
                caseMaterialTexts = dao.queryBuilder().orderBy("name", false).where()
                    .eq("languageId", DatabaseHelper.DEFAULT_LANGUAGE).and()
                    .eq("deleted", false).query();
            }

            this.basicParamsValues = new LinkedList<BasicParamsValue>();

            BasicParamsName basicParamsNameDefault = new BasicParamsName() {

                @Override
                public String getName() {

                    return context.getString(R.string.name_alle);
                }

                @Override
                public Integer getId() {

                    return -1;
                }
            };

            // Inserted first so it always heads the list shown by showDialog.
            this.basicParamsValues.add(basicParamsNameDefault);
            for (RuagCoreCaseMaterialText caseMaterialText : caseMaterialTexts) {
                this.basicParamsValues.add(caseMaterialText);
            }

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage(), e);
        }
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
        // aDefault must hold a value; a null name is displayed as the text "null".
        searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getName()));
    }

    @Override
    public void onClick() {

        if (validator != null) {
            validator.setValue(CaseMaterialTextView.class);
        }

        // The dialog must have stored the picked item by now, because getValue() is dereferenced.
        // Id -1 clears the value, the same state reset() leaves.
        if (searchParamView.getValue().getId() == -1) {
            searchParamView.setValue(null);
        } else {
            RuntimeExceptionDao<RuagCoreCaseMaterialText, Integer> dao = databaseHelper
                .get(RuagCoreCaseMaterialText.class);
            // The picked entry is a text row, so it is reloaded by id to reach
            // getCaseMaterialId(). The value stored afterwards carries that material id, not the
            // row id, along with the translated name.
            RuagCoreCaseMaterialText caseMaterialText = dao.queryForId(searchParamView.getValue().getId());

            BasicParamsValue basicParamsValue = new BasicParamsValue() {

                @Override
                public void setId(Integer id) {

                    super.setId(id);
                }

                @Override
                public void setName(String name) {

                    super.setName(name);
                }
            };

            basicParamsValue.setId(caseMaterialText.getCaseMaterialId());
            basicParamsValue.setName(caseMaterialText.getName());
            searchParamView.setValue(basicParamsValue);
        }

        // The listener is called without a null check, so setOnClickListener must come before the
        // first pick.
        clickListener.onClick(searchParamView);
    }

    public void reset() {

        searchParamView.setValue(null);
        // Clears the value and shows the "all" label, the same text as the first list entry.
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }
}
