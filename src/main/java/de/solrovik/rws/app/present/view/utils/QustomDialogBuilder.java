package de.solrovik.rws.app.present.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.solrovik.rws.app.R;

/**
 * AlertDialog builder with a coloured title and divider (a custom title view, so that a list set
 * with setAdapter shows below it) and an optional body inflated from a layout. Colours are
 * "#AARRGGBB" strings. The body's views are found through the dialog once it is shown.
 */
public class QustomDialogBuilder extends AlertDialog.Builder {

	private final View titleView;
	private final TextView title;
	private final View divider;
	private View customView;
	private Integer backgroundColor;
	private boolean messageHidden;

	public QustomDialogBuilder(Context context) {
		super(context);
		titleView = View.inflate(context, R.layout.qustom_dialog_title, null);
		title = (TextView) titleView.findViewById(R.id.qustom_title);
		divider = titleView.findViewById(R.id.qustom_divider);
		setCustomTitle(titleView);
	}

	/**
	 * Inflates layoutRes as the dialog body, below the title divider.
	 */
	public QustomDialogBuilder setCustomView(int layoutRes, Context context) {
		customView = View.inflate(context, layoutRes, null);
		setView(customView);
		return this;
	}

	@Override
	public QustomDialogBuilder setTitle(CharSequence text) {
		title.setText(text);
		return this;
	}

	public QustomDialogBuilder setTitleColor(String colorString) {
		title.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public QustomDialogBuilder setDividerColor(String colorString) {
		divider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	/**
	 * Colours the title, the body and the list of the dialog.
	 */
	public QustomDialogBuilder setBackgroundColor(String colorString) {
		backgroundColor = Color.parseColor(colorString);
		return this;
	}

	/**
	 * Drops any message, so that only the title and the body are shown.
	 */
	public QustomDialogBuilder hideMessage() {
		messageHidden = true;
		return this;
	}

	@Override
	public AlertDialog create() {
		if (messageHidden) {
			setMessage(null);
		}
		AlertDialog dialog = super.create();
		if (backgroundColor != null) {
			titleView.setBackgroundColor(backgroundColor);
			if (customView != null) {
				customView.setBackgroundColor(backgroundColor);
			}
			ListView listView = dialog.getListView();
			if (listView != null) {
				listView.setBackgroundColor(backgroundColor);
			}
		}
		return dialog;
	}
}
