/*
 * Shows the catalog change history as a custom dialog. Each entry of
 * CatalogUpdateModule.isModified() becomes one ShowHistoryDialogElem row in the dialog's history
 * layout. The OK button dismisses the dialog and finishes the activity along with it.
 */
package de.solrovik.rws.app.present.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.view.ShowHistoryDialogElem;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.store.model.History;

import java.util.HashMap;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_show_history)
public class ShowHistoryActivity extends BasicActivity {

    private static final String TAG = ShowHistoryActivity.class.getSimpleName();
    @Inject
    History history;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this);

        qustomDialogBuilder.setCustomView(R.layout.view_show_history, this);
        qustomDialogBuilder.setTitle("Historie");
        qustomDialogBuilder.setTitleColor(getResources().getString(R.color.button_text));
        qustomDialogBuilder.setDividerColor(getResources().getString(R.color.filter_color));
        qustomDialogBuilder.hideMessage();
        // The layout lookups below run on the dialog returned here, not on the activity's own
        // content view.
        final Dialog dialog = qustomDialogBuilder.show();

        final LinearLayout historyLinearLayout = (LinearLayout) dialog
                .findViewById(R.id.history);

        // keys carry a three-character prefix that is not shown
        final HashMap<String, String> modified = CatalogUpdateModule.isModified();
        // HashMap iteration has no fixed order, so the rows may appear in any order. Example: key
        // "abcItem" with value "12" gives a row named "Item" with count 12. A non-numeric value
        // throws NumberFormatException, and a key shorter than three characters makes substring
        // throw.
        for (String name : modified.keySet()) {
            createEntry(name.substring(3), Integer.parseInt(modified.get(name)), historyLinearLayout);
        }

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowHistoryActivity.this.finish();
            }
        });
    }

    /**
     * Builds one row view for a name and count, logs it, and appends it below any earlier rows.
     */
    private void createEntry(String name, int count, LinearLayout historyLinearLayout) {
        final ShowHistoryDialogElem showHistoryDialogElem = new ShowHistoryDialogElem(this);
        showHistoryDialogElem.setName(name);
        showHistoryDialogElem.setCount(count);
        Log.d(TAG, "name: " + name + " " + count);
        historyLinearLayout.addView(showHistoryDialogElem);
    }

}
