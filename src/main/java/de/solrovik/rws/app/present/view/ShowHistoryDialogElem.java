/*
 * A history row that shows a name and a signed change count, coloured by the count's sign.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solrovik.rws.app.R;

public class ShowHistoryDialogElem extends LinearLayout {

    private TextView name;
    private TextView count;

    public ShowHistoryDialogElem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View elem = View.inflate(getContext(), R.layout.view_show_history_elem, this);

        name = (TextView) elem.findViewById(R.id.name);
        count = (TextView) elem.findViewById(R.id.count);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    /**
     * Positive changes show as "+n" in the history_add colour and negative ones as "-n" in the
     * history_remove colour; for example, -3 gives "-3". Zero leaves the previous text and colour
     * unchanged.
     */
    public void setCount(int change) {
        if (change > 0) {
            count.setText("+" + change);
            count.setTextColor(getResources().getColor(R.color.history_add));
        } else if (change < 0){
            count.setText("-" + (-change));
            count.setTextColor(getResources().getColor(R.color.history_remove));
        }
    }
}
