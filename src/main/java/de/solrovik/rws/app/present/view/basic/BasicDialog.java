/*
 * Base class for a single-choice list dialog that fills a SearchParamView. The constructor ties
 * the view to an entity name, to this dialog and to the title. A subclass then passes its values
 * to showDialogValue, which turns each value into a label and shows the list. Tapping an entry
 * writes that label and value back into the view, calls the optional ClickListener and closes the
 * dialog.
 */
package de.solrovik.rws.app.present.view.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.validator.Validator;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BasicDialog {
	private final String prefix;
	private String suffix;
	private String title;
	private Context context;
	protected SearchParamView searchParamView;
	private AlertDialog alertDialog;
	protected Validator validator;
	private ClickListener clickListener;
	/**
	 * Kept from the last showDialogValue call so that a tapped position can be mapped back to its
	 * value; the labels are built in the same order.
	 */
	protected List<BasicParamsValue> basicParamsValues;
	/**
	 * Optional map from a value's string form to a fixed label, consulted only for values without
	 * a name.
	 */
	private HashMap<String, String> itemNames;


	public BasicDialog(String basicParamsEntityName, Context context, String prefix, String suffix, String title, SearchParamView searchParamView) {
		this.context = context;
		this.prefix = prefix;
		this.suffix = suffix;
		this.title = title;
		this.searchParamView = searchParamView;
		searchParamView.setEntity(basicParamsEntityName);
		searchParamView.setSearchParamViewType(this);
		searchParamView.setTitle(title);
	}

	protected void showDialogValue(List<BasicParamsValue> basicParamsValues) {
		this.basicParamsValues = basicParamsValues;
		ArrayList<String> labels = new ArrayList<>();

		for(BasicParamsValue basicParamsValue : basicParamsValues) {
			// Unnamed values take their label from itemNames when it has one, else prefix, value
			// and suffix are joined; prefix "P", value 5 and suffix "S" give "P5S".
			if(basicParamsValue.getName() == null) {
				if(itemNames != null && itemNames.containsKey(basicParamsValue.getValue().toString())) {
					labels.add(itemNames.get(basicParamsValue.getValue().toString()));
				} else {
					labels.add(prefix + String.valueOf(basicParamsValue.getValue() + this.suffix));
				}
			} else {
				// Named values show their name whether or not the id is -1.
				if(basicParamsValue.getId() == -1) {
					labels.add(basicParamsValue.getName());
				} else {
					labels.add(String.valueOf(basicParamsValue.getName()));
				}
			}
		}

		buildDialog(labels);
	}

	private void buildDialog(ArrayList<String> labels) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same order as labels, so the click position indexes both this array and
		// basicParamsValues.
		final CharSequence[] chars = labels.toArray(new CharSequence[labels.size()]);

		QustomDialogBuilder builder = new QustomDialogBuilder(context);
		ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.simple_dropdown_item_1line, labels)
		{
			class ViewHolder
			{
				TextView title;
			}
			// getView reuses a recycled row and its tagged ViewHolder instead of inflating a new
			// row each time.
			ViewHolder holder;
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v;
				if (convertView == null)
				{
					v = inflater.inflate(R.layout.simple_dropdown_item_1line, null);

					holder = new ViewHolder();
					holder.title = (TextView)v.findViewById(android.R.id.text1);
					v.setTag(holder);
				}
				else
				{
					v = convertView;
					holder = (ViewHolder)v.getTag();
				}

				holder.title.setText(getItem(position));
				return v;
			}
		};

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (basicParamsValues != null) {
					BasicParamsValue value = basicParamsValues.get(item);
					// The chosen label is stored as the value's name, so a later showDialogValue
					// with the same object lists it by that name.
					value.setName("" + String.valueOf(chars[item]));
					searchParamView.setValue(value);
					searchParamView.setDisplayValue("" + String.valueOf(chars[item]));
				}
				if (BasicDialog.this.clickListener != null)
					BasicDialog.this.clickListener.onClick();
				// alertDialog is set by builder.show() below, which returns before any tap can
				// arrive.
				alertDialog.cancel();
			}

		});
		builder.setBackgroundColor(context.getResources().getString(R.color.next_page_bg));
		builder.setTitle(title);
		builder.setTitleColor(context.getResources().getString(R.color.button_text));
		builder.setDividerColor(context.getResources().getString(R.color.filter_color));
		alertDialog = builder.show();
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setItemNames(HashMap<String, String> itemNames) {
		this.itemNames = itemNames;
	}

	public interface SearchParamViewClickListener {
		void onClick(SearchParamView searchParamView);
	}

	public interface ClickListener {
		void onClick();
	}
}
