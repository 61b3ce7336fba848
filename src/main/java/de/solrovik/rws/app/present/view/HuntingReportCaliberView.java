/*
 * Offers the calibers of a chosen set of rounds as a pick list, with an "all" entry at the top.
 * init builds the list, either from the round ids passed to decimate or, when there are none, from
 * the non-deleted rounds that fit mode. It then reads the distinct caliber ids of those rounds and
 * loads each caliber. decimate replaces the round ids and rebuilds the list, and showDialog shows
 * whatever list was built last. onClick stores null for "all", and isSelected and getSelectedValue
 * read the stored value back.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import roboguice.inject.InjectResource;

/**
 * Code view for translation of HuntingReport caliber codes.
 *
 */
public class HuntingReportCaliberView extends BasicDialog implements BasicDialog.ClickListener {

    /**
     * Static and injected, so it must be filled before construction, because the constructor calls
     * init, which uses it at once.
     */
    @Inject
    static DatabaseHelper               databaseHelper;

    @InjectResource(R.string.searchparam_caliber)
    static String                       title;

    public static final String          ENTITY = " caliber";

    private LinkedList<BasicParamsValue> basicParamsValues;
    private SearchParamViewClickListener    clickListener;
    private final Context                   context;
    private static final String TAG = HuntingReportCaliberView.class.getSimpleName();
    /**
     * Round type filter. A null value is replaced by "rifleMode" the first time init runs, and
     * that replacement stays in the field.
     */
    private String mode;
    /**
     * Round ids whose calibers are offered. When it is null, init derives the ids from mode;
     * decimate sets it to narrow the list.
     */
    private ArrayList<Integer> roundIds;

    public HuntingReportCaliberView(Context context,
            SearchParamView searchParamView, final String mode) {
        super(ENTITY, context, "", "", title, searchParamView);
        this.context = context;
        this.mode = mode;
        // roundIds is still null here, so the first list always comes from the mode query.
        init();
    }

    private void init() {
        basicParamsValues = new LinkedList<BasicParamsValue>();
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
        RuntimeExceptionDao<RuagCoreRound, Integer> roundDao = HuntingReportCaliberView.databaseHelper.get(RuagCoreRound.class);
        RuntimeExceptionDao<RuagCoreCaliber, Integer> caliberDao = HuntingReportCaliberView.databaseHelper.get(RuagCoreCaliber.class);
        GenericRawResults<String[]> rawResults;

        // without a given selection, load the rounds that match the mode
        if (roundIds == null)
        {
            roundIds = new ArrayList<Integer>();
            if (mode == null)
                mode = "rifleMode";
            // "rifleMode" and "modeRifleFilter" select typeId 1, "shotMode" and "modeShotFilter"
            // select typeId 2, and any other string selects every round type. Each of the three
            // queries skips deleted rounds.
            if (mode.equals("rifleMode") || mode.equals("modeRifleFilter"))
                rawResults = roundDao
                        .queryRaw("select id from ruagcoreround where typeId = 1 and deleted = 0");
            else if (mode.equals("shotMode") || mode.equals("modeShotFilter"))
                rawResults = roundDao
                        .queryRaw("select id from ruagcoreround where typeId = 2 and deleted = 0");
            else
                rawResults = roundDao
                        .queryRaw("select id from ruagcoreround where deleted = 0");
            for (String[] rawResult : rawResults) {
                // Raw results come back as strings, so the id column is parsed into an Integer.
                roundIds.add(Integer.parseInt(rawResult[0]));
            }
        }
        // Builds the IN list: ids 3, 7 and 9 give "3,7,9,", and the trailing comma is then cut to
        // "3,7,9". An empty id list leaves the string empty.
        StringBuilder in = new StringBuilder();
        for (Integer roundId : roundIds)
        {
            in.append(roundId).append(",");
        }
        if (in.length() > 0)
            in.setLength(in.length()-1);

        // distinct lists each caliber once even when several rounds share it. Each id is then
        // loaded as a RuagCoreCaliber.
        rawResults = roundDao
                .queryRaw("select distinct caliberId from ruagcoreround where id in ("+in.toString()+")");


        for (String[] rawResult : rawResults) {
            RuagCoreCaliber ruagCoreCaliber = caliberDao.queryForId(Integer.parseInt(rawResult[0]));
            basicParamsValues.add(ruagCoreCaliber);
        }
        // The list is sorted before the "all" entry is inserted, so the sort cannot move that
        // entry from position 0.
        Collections.sort(basicParamsValues);
        basicParamsValues.add(0, basicParamsValueDefault);
    }

    public void showDialog() {

        super.setClickListener(this);
        showDialogValue(basicParamsValues);
    }

    public void setOnClickListener(SearchParamViewClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {

        if (validator != null) {
            validator.setValue(HuntingReportCaliberView.class);
        }

        if (searchParamView.getValue().getId() == -1) {
            searchParamView.setValue(null);
        }

        // There is no null check, so setOnClickListener must be called before the first pick.
        clickListener.onClick(searchParamView);
    }

    public void setDefault(SearchParamView aDefault) {
        searchParamView.setValue(aDefault.getValue());
        searchParamView.setDisplayValue(aDefault.getValue().getName());
    }

    public void reset() {

        searchParamView.setValue(null);
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }

    /**
     * A null value means either that nothing has been picked or that "all" was picked, because
     * onClick stores null for id -1.
     */
    public boolean isSelected() {
        return searchParamView.getValue() != null;
    }

    /**
     * Rebuilds the list from scratch, because init starts a new LinkedList. Passing null makes
     * init reload ids from mode again. The new list shows on the next showDialog.
     */
    public void decimate(ArrayList<Integer> roundIds) {
        this.roundIds = roundIds;
        init();

    }

    public BasicParamsValue getSelectedValue() {
        return searchParamView.getValue();
    }
}
