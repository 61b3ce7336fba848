/*
 * Offers every round as a pick list, with no "all" entry and no filtering. The constructor loads
 * and sorts the rounds once. showDialog registers this object as the BasicDialog click listener
 * and shows the list. onClick leaves the picked item stored as the dialog set it, reports to the
 * validator and notifies the listener if one is set.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectResource;

/**
 * Code view for HuntingReport rounds.
 * 
 */
public class HuntingReportRoundsView extends BasicDialog implements BasicDialog.ClickListener {

    /**
     * The static DAO is injected directly, so it must be filled before the first instance is
     * built.
     */
    @Inject
    static RuntimeExceptionDao<RuagCoreRound, Integer>               roundDao;

    @InjectResource(R.string.searchparam_shock_effect)
    static String                       title;

    public static final String          ENTITY = " bulletType";

    private LinkedList<BasicParamsValue> basicParamsValues;
    private SearchParamViewClickListener clickListener;

    public HuntingReportRoundsView(Context context, SearchParamView searchParamView) {
        // Passes the literal "Round" as title and an empty suffix rather than the injected title
        // field.
        super(ENTITY, context, "", "", "Round", searchParamView);

        // Every row is loaded, with no deleted or language filter, and sorted by the natural
        // ordering of RuagCoreRound. Since no "all" entry is added, onClick never clears the
        // value.
        List<RuagCoreRound> ruagCoreRounds = roundDao.queryForAll();
        Collections.sort(ruagCoreRounds);

        this.basicParamsValues = new LinkedList<BasicParamsValue>();

        for (RuagCoreRound ruagCoreRound : ruagCoreRounds) {
            basicParamsValues.add(ruagCoreRound);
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
        // Shows the numeric value followed by a space and the suffix; aDefault must hold a value.
        searchParamView.setDisplayValue(String.valueOf(aDefault.getValue().getValue() + " " + getSuffix()));
    }

    @Override
    public void onClick() {

        if (validator != null) {
            validator.setValue(HuntingReportRoundsView.class);
        }

        // The listener is optional here; the pick stays stored on searchParamView either way.
        if (clickListener != null) {
            clickListener.onClick(searchParamView);
        }
    }
}
