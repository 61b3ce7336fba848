/*
 * A list adapter for rounds. Each row shows a name, a downloaded icon, mode-dependent figures,
 * ability text with up to three indicator images, and an optional checkbox. The checked set is
 * kept apart from the adapter data and matched only by getName. Because of this, setData,
 * addCheckedItem, removeCheckedItem and isChecked agree even after the data objects are replaced.
 * The fixed mode string decides which text views exist and what they show, and choiceMode decides
 * whether the checkbox is hidden. getView also resizes the last row, which is described where it
 * happens.
 */
package de.solrovik.rws.app.present.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.store.manager.FormVarsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RuagCoreRoundListAdapter extends ArrayAdapter<ShowResultData> {

    /**
     * Filled by copying the constructor's list, so later changes to that list do not reach the
     * adapter. Afterwards it changes only through setData, addCheckedItem and removeCheckedItem.
     */
    private final ArrayList<ShowResultData> checkedItems = new ArrayList<ShowResultData>();

    private static final String TAG = RuagCoreRoundListAdapter.class.getSimpleName();
    private final ImageDownloader imageDownloader;

    private final int layoutResourceId;
    private final Context context;
    /**
     * "allMode" binds no speed or txtGee views. "shotMode" shows shot weight in grams and
     * relabels. "rifleMode" shows getGee in metres. Any other value shows the speed only.
     */
    private final String mode;
    /**
     * Compared only with ListView.CHOICE_MODE_SINGLE, which hides the checkbox.
     */
    private final int choiceMode;

    public RuagCoreRoundListAdapter(Context context, ImageDownloader imageDownloader, int layoutResourceId, String mode, LinkedList<ShowResultData> newData, ArrayList<ShowResultData> newCheckedItems, int choiceMode) {
        super(context, layoutResourceId, newData);
        this.imageDownloader = imageDownloader;

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mode = mode;

        this.choiceMode = choiceMode;

        if (newCheckedItems != null)
            checkedItems.addAll(newCheckedItems);

    }

    /**
     * Checked entries whose name appears in the new data are re-pointed to the new objects. If
     * none match, the old checked list is kept as it is rather than emptied. For example, checked
     * {A} with new data {B, C} leaves checked as {A}, while new data {A, B} makes checked the new
     * A.
     */
    public void setData(LinkedList<ShowResultData> newData) {
        this.clear();

        ArrayList<ShowResultData> stillChecked = new ArrayList<ShowResultData>();

        for (ShowResultData showResultData : newData) {
            this.add(showResultData);
            for (ShowResultData resultData : checkedItems) {
                if (resultData.getName().equals(showResultData.getName()))
                    stillChecked.add(showResultData);
            }
        }
        if (stillChecked.size() != 0) {
            checkedItems.clear();
            checkedItems.addAll(stillChecked);
        }
        this.notifyDataSetChanged();

    }

    /**
     * Skips the item if any checked entry already has the same name.
     */
    public void addCheckedItem(ShowResultData item) {
        boolean add = true;
        for (ShowResultData checkedItem : checkedItems) {
            if (checkedItem.getName().equals(item.getName()))
                add = false;

        }
        if (add)
            checkedItems.add(item);

    }

    /**
     * The loop keeps the last entry with a matching name, and only that one entry is removed.
     */
    public void removeCheckedItem(ShowResultData item) {
        ShowResultData remove = null;
        for (ShowResultData checkedItem : checkedItems) {
            if (checkedItem.getName().equals(item.getName()))
                remove = checkedItem;

        }
        if (remove != null)
            checkedItems.remove(remove);

    }

    /**
     * A linear scan by name that returns true at the first match.
     */
    private boolean isChecked(ShowResultData item) {
        boolean checked;
        Iterator<ShowResultData> iterator = this.checkedItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                checked = false;
                break;
            } else if (iterator.next().getName().equals(item.getName())) {
                checked = true;
                break;
            }
        }
        return checked;
    }

    /**
     * Returns the live list, so callers see and can change the adapter's checked state.
     */
    public ArrayList<ShowResultData> getCheckedItemList() {
        return this.checkedItems;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RuagCoreRoundHolder holder;

        if (row == null) {
            // The constructor's context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResourceId, parent, false);

            holder = new RuagCoreRoundHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.txtAbility = (TextView) row.findViewById(R.id.textAbility);
            holder.checked = (CheckBox) row.findViewById(R.id.checkBox);

            // hide checkbox, if the choice mode is single

            if (this.choiceMode == ListView.CHOICE_MODE_SINGLE) {
                if (holder.checked != null) {
                    holder.checked.setVisibility(View.GONE);
                }
            }


            // In "allMode" these three views stay null. Every later use is guarded by the same
            // mode test.
            if (!this.mode.equals("allMode")){
                holder.txtVo = (TextView) row.findViewById(R.id.textVo);
                holder.txtGee = (TextView) row.findViewById(R.id.textGee);
                holder.labelGee = (TextView) row.findViewById(R.id.labelGee);
            }

            holder.txtSelectedAbility = (TextView) row.findViewById(R.id.textSelectedAbility);
            holder.txtAbility2 = (TextView) row.findViewById(R.id.textAbility2);
            holder.first = (ImageView) row.findViewById(R.id.first);
            holder.second = (ImageView) row.findViewById(R.id.second);
            holder.third = (ImageView) row.findViewById(R.id.third);

            row.setTag(holder);
        } else {
            holder = (RuagCoreRoundHolder) row.getTag();
        }

        ShowResultData showResultData = this.getItem(position);
        holder.txtTitle.setText(showResultData.getName());
        if (!this.mode.equals("allMode")){
            holder.txtVo.setText(String.valueOf(showResultData.getV0())+ " m/s");
        }

        // The mode is fixed per adapter, so a recycled row never carries another mode's label.
        if (this.mode.equals("shotMode")) {
            holder.txtGee.setText(String.valueOf(showResultData.getShotWeight())+ " g");
            holder.labelGee.setText(this.context.getString(R.string.name_vorlage));
        } else if (this.mode.equals("rifleMode")) {
            holder.txtGee.setText(String.valueOf(showResultData.getGee())+ " m");
        }

        // All optional views are reset to GONE on each bind, so a recycled row does not show the
        // previous item's ability state.
        holder.txtAbility2.setVisibility(View.GONE);
        holder.first.setVisibility(View.GONE);
        holder.second.setVisibility(View.GONE);
        holder.third.setVisibility(View.GONE);
        holder.txtSelectedAbility.setVisibility(View.GONE);


        // For a selected ability, the three images are first made INVISIBLE to hold their space.
        // Then ability 1 shows only the first, 2 shows the first two, and 3 or more shows all
        // three.
        if (showResultData.isSelectedAbility()) {
            holder.txtAbility.setVisibility(View.GONE);
            holder.first.setVisibility(View.INVISIBLE);
            holder.second.setVisibility(View.INVISIBLE);
            holder.third.setVisibility(View.INVISIBLE);

            FormVarsManager.TargetAbility targetAbility = showResultData.getTargetAbility();
            if (targetAbility.isSelected()) {
                holder.txtSelectedAbility.setVisibility(View.VISIBLE);
                holder.txtSelectedAbility.setText(targetAbility.getSelectedText() + " (");
                final int ability = targetAbility.getAbility();
                holder.first.setVisibility(View.VISIBLE);
                if (ability > 1)
                    holder.second.setVisibility(View.VISIBLE);
                if (ability > 2)
                    holder.third.setVisibility(View.VISIBLE);
            }

            // Closes the parenthesis opened by txtSelectedAbility, giving text such as "X ("
            // followed by icons and then ") , Y".
            holder.txtAbility2.setVisibility(View.VISIBLE);

            if (showResultData.getAbility() != null)
                holder.txtAbility2.setText(") , " + showResultData.getAbility());
            else
                holder.txtAbility2.setText(")");
        } else {
            holder.txtAbility.setVisibility(View.VISIBLE);

            if (showResultData.getAbility() != null)
                holder.txtAbility.setText(showResultData.getAbility());
            else
                holder.txtAbility.setText("");

        }

        // For example, round 12 and type 3 give the server URL plus "/round_picture/12/3".
        // getRoundId must not be null, because intValue is called on it.
        ImageUrl imageUrl = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" +
                showResultData.getRoundId() + "/" + showResultData.getTypeId(),
                ImageUrl.TYPE_ROUND,
                showResultData.getRoundId().intValue(),
                showResultData.getTypeId());

        // The mode is set on the shared downloader before every request, so other users of it
        // cannot leave a different mode in place.
        this.imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        this.imageDownloader.download(imageUrl, holder.imgIcon);

        // The checkbox is set on every bind, so a recycled row takes this item's name-matched
        // state.
        if (holder.checked != null)
            holder.checked.setChecked(isChecked(showResultData));

        // Only the last row of a list with more than two items grows, and only from exactly 220 to
        // 340. A row already at 340 is not raised again; a grown row recycled for another position
        // goes back to 220.
        if ((this.getCount() - 1) == position && this.getCount() > 2) {
            ViewGroup.LayoutParams layoutParams = row.getLayoutParams();
            Log.d(TAG, "layoutParams.height: " + layoutParams.height);
            if (layoutParams.height == 220)
                layoutParams.height += 120;
        } else if (row.getLayoutParams().height == 340) {
            row.getLayoutParams().height -= 120;
        }

        return row;
    }

    /**
     * Caches one row's child views. The checkbox is public, so code outside the adapter can reach
     * it through the row's tag.
     */
    public static class RuagCoreRoundHolder {
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtVo;
        TextView txtGee;
        TextView txtAbility;
        TextView txtAbility2;
        TextView labelGee;
        public CheckBox checked;
        ImageView first;
        ImageView second;
        ImageView third;
        TextView txtSelectedAbility;
    }
}
