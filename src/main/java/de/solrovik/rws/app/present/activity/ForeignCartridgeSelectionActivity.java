/*
 * Builds a cartridge that is not in the catalogue from a caliber, a manufacturer and a
 * description, and hands it back through the injected FilterStore. The caliber comes from a dialog
 * over every caliber not marked deleted, in sorted order, and its selection arrives in
 * onClick(SearchParamView). The choose button accepts only when all three fields are set. It then
 * stores a ShowResultData with the caliber id and a composed name as detail data and finishes with
 * RESULT_OK and no result intent.
 */
package de.solrovik.rws.app.present.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;
import de.solrovik.rws.app.store.model.RuagCoreCommunityCaliber;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_foreign_cartridge_selection)
public class ForeignCartridgeSelectionActivity extends BasicActivity implements BasicDialog.SearchParamViewClickListener{
    @Inject
    FilterStore filterStore;
    @InjectView(R.id.searchparam_display_caliber)
    SearchParamView searchParamCaliber;
    @InjectView(R.id.manufacture)
    EditText manufacture;
    @InjectView(R.id.description)
    EditText description;
    @Inject
    RuntimeExceptionDao<RuagCoreCaliber,Integer> ruagCoreCaliberDao;
    @Inject
    RuntimeExceptionDao<RuagCoreCommunityCaliber,Integer> ruagCoreCommunityCaliberDao;
    @InjectView(R.id.choose_foreign)
    Button chooseForeign;

    /**
     * Null until a caliber is picked, and null again if the dialog returns no value, which blocks
     * the choose button.
     */
    private BasicParamsValue caliberValue;
    private LinkedList<BasicParamsValue> basicParamsValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before the content view is set, which the @ContentView
        // annotation does during super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // Only calibers whose "deleted" column is false are offered.
        List<RuagCoreCaliber> caliberList = ruagCoreCaliberDao.queryForEq("deleted", false);
        basicParamsValues = new LinkedList<BasicParamsValue>();
        for (RuagCoreCaliber caliber : caliberList) {
            basicParamsValues.add(caliber);
        }
        // Uses the natural ordering of BasicParamsValue, which the caliber entries are compared
        // by.
        Collections.sort(basicParamsValues);

        final GenericBasicParamNameView caliberView = new GenericBasicParamNameView("protection_of_vension", this, "Kaliber", "", searchParamCaliber, basicParamsValues, true);
        searchParamCaliber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caliberView.setValidator(null);
                caliberView.showDialog();
                caliberView.setOnClickListener(ForeignCartridgeSelectionActivity.this);
            }
        });

        chooseForeign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A field that holds only spaces counts as filled, since only the text length is
                // checked.
                if(manufacture.getText().length() != 0 && description.getText().length() != 0 && caliberValue != null) {
                    ShowResultData showResultData = new ShowResultData();
                    // The caliber id set here is what makes the selection screen show only the
                    // name and fetch no picture.
                    showResultData.setCaliberId(caliberValue.getId());
                    // Example: manufacturer "Alpha", caliber ".308 Win" and description "Soft"
                    // give the name "Alpha .308 Win Soft".
                    showResultData.setName(manufacture.getText().toString()+" "+ caliberValue.getName()+" "+description.getText().toString());
                    filterStore.setDetailData(showResultData);
                    // Only the result code is returned; the caller reads the choice from the
                    // FilterStore.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Toast.makeText(ForeignCartridgeSelectionActivity.this,"Sie müssen alle Felder ausfüllen!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(SearchParamView view) {
        this.caliberValue = view.getValue();
    }
}
