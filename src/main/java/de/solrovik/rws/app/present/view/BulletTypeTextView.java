/*
 * Offers the non-deleted bullet type texts as a pick list for a search parameter, with an "all"
 * entry at the top. The constructor loads the texts once for the current language and falls back
 * to DatabaseHelper.DEFAULT_LANGUAGE when that gives no rows. showDialog registers this object as
 * the BasicDialog click listener and shows the list. When an item is picked, onClick turns it into
 * the stored search value and passes the SearchParamView to the listener set through
 * setOnClickListener. reset and setDefault write the value and its display text directly, without
 * the dialog.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreBulletTypeText;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

/**
 * Code view for bullet type.
 * 
 */
public class BulletTypeTextView extends BasicDialog implements BasicDialog.ClickListener {

    /**
     * Static and injected, so it must be filled before the first instance is built; both the
     * constructor and onClick read it.
     */
    @Inject
    static DatabaseHelper               databaseHelper;

    @InjectResource(R.string.searchparam_bullet_type)
    static String                       title;

    public static final String          ENTITY = "bulletType";

    private static final String         TAG    = BulletTypeTextView.class.getName();

    private SearchParamViewClickListener clickListener;

    private LinkedList<BasicParamsValue> basicParamsValues;
    private final Context               context;

    /**
     * Creates a {@link BulletTypeTextView}.
     * 
     * @param context
     *            the execution context
     * @param searchParamView
     *            the {@link SearchParamView} holding the values
     */
    public BulletTypeTextView(final Context context, SearchParamView searchParamView) {
        // title is a static injected resource string as well, so it has to be set before this call
        // or the dialog gets no title.
        super(ENTITY, context, "", "", title, searchParamView);

        this.context = context;
        try {

            RuntimeExceptionDao<RuagCoreBulletTypeText, Integer> dao = databaseHelper
                .get(RuagCoreBulletTypeText.class);
            // orderBy with false sorts by name descending, but Collections.sort below replaces
            // that order with the natural ordering of RuagCoreBulletTypeText.
            List<RuagCoreBulletTypeText> bulletTypeTexts = dao.queryBuilder().orderBy("name", false).where()
                .eq("languageId", databaseHelper.getLanguageId()).and()
                .eq("deleted", false).query();
            // fall back to the default language when nothing exists for the current language
            if (bulletTypeTexts.size() == 0) {
                bulletTypeTexts = dao.queryBuilder().orderBy("name", false).where()
                    .eq("languageId", DatabaseHelper.DEFAULT_LANGUAGE).and()
                    .eq("deleted", false).query();
            }

            Collections.sort(bulletTypeTexts);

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

            // Added before the loaded texts, so it is the first item the dialog shows.
            basicParamsValues.add(basicParamsNameDefault);

            for (RuagCoreBulletTypeText bulletTypeText : bulletTypeTexts) {
                basicParamsValues.add(bulletTypeText);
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
        // aDefault must hold a value; String.valueOf shows a null name as the text "null".
        searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getName()));
    }

    @Override
    public void onClick() {

        if (validator != null) {
            validator.setValue(BulletTypeTextView.class);
        }

        // Reads the item the dialog stored on searchParamView, so that value must be non-null
        // here. Picking "all" (id -1) stores null, the same state reset() leaves.
        if (searchParamView.getValue().getId() == -1) {
            searchParamView.setValue(null);
        } else {
            RuntimeExceptionDao<RuagCoreBulletTypeText, Integer> dao = databaseHelper
                .get(RuagCoreBulletTypeText.class);
            // The picked item is a text row, so it is loaded again by its id to reach
            // getBulletTypeId(). The stored value then carries the bullet type id, not the text
            // row id, together with the translated name.
            RuagCoreBulletTypeText bulletTypeText = dao.queryForId(searchParamView.getValue().getId());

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

            basicParamsValue.setId(bulletTypeText.getBulletTypeId());
            basicParamsValue.setName(bulletTypeText.getName());

            searchParamView.setValue(basicParamsValue);
        }

        // There is no null check, so setOnClickListener must be called before the first pick.
        clickListener.onClick(searchParamView);
    }

    public void reset() {

        searchParamView.setValue(null);
        // The value is null but the display shows the "all" label, which matches the first list
        // entry.
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }
}
