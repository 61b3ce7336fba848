/*
 * A grid adapter that shows, for each short hunting report, the user's nickname, the shooting date
 * and time, and a small image decoded from bytes or a placeholder drawable. Inflated cells are
 * reused through a ViewHolder kept in the view's tag. Each timestamp is parsed with an offset
 * pattern, or with the literal-Z fallback if that throws. It is then shown as "dd.MM.yy | HH:mm"
 * in the device's default zone. addHuntingReports appends to the list held by the adapter without
 * notifying, so the grid only refreshes once notifyDataSetChanged is called.
 */
package de.solrovik.rws.app.present.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HuntingReportImageAdapter extends BaseAdapter {

    private static final String TAG = HuntingReportImageAdapter.class.getSimpleName();
    /**
     * Fallback for times ending in a literal Z. The quoted 'Z' is matched as text, so the format is
     * set to UTC in the constructor, the zone that the Z stands for.
     */
    private final SimpleDateFormat failOverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Matches a numeric offset such as +0200. The parsed instant is then rendered by dateFormat
     * and timeFormat, which keep the default zone, so the shown time is local.
     */
    private final SimpleDateFormat shootingDatetimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Used only to obtain the layout inflater.
     */
    private Context context;
    /**
     * Holds the list passed in, not a copy, so addHuntingReports also grows the caller's list.
     */
    private final List<HuntingReportNano> huntingReportList;

    public HuntingReportImageAdapter(Context context, List<HuntingReportNano> huntingReportList) {
        this.context = context;
        this.huntingReportList = huntingReportList;
        failOverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;

        ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered. Its ViewHolder is stored as
        // the tag, so a recycled cell skips the findViewById lookups.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.view_show_hunting_report, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) gridView.findViewById(R.id.grid_item_label);
            viewHolder.timeView = (TextView) gridView.findViewById(R.id.grid_item_time);
            viewHolder.imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
            gridView.setTag(viewHolder);
        } else {
            gridView = convertView;
            viewHolder = (ViewHolder) gridView.getTag();
        }

        viewHolder.textView.setText(huntingReportList.get(position).getNanoUser().getNickname());

        Date datetime = null;
        try {
            // The offset pattern is tried first, then the literal-Z pattern. If both fail, the
            // errors are logged and the time view is cleared.
            datetime = shootingDatetimeFormat.parse(huntingReportList.get(position).getShootingDatetime());
        } catch (ParseException parseException) {
            Log.w(TAG, parseException.getMessage(), parseException);
            try {
                datetime = failOverFormat.parse(huntingReportList.get(position).getShootingDatetime());
            } catch (ParseException parseException1) {
                Log.e(TAG, parseException1.getMessage(), parseException1);
            }
        }
        // Date and time are joined by " | ". For example, a shot at 07:30 shows its day as
        // dd.MM.yy followed by " | 07:30".
        if(datetime != null) {
            viewHolder.timeView.setText(dateFormat.format(datetime) + " | " + timeFormat.format(datetime));
        } else {
            // Clearing the text stops a recycled cell from keeping the previous item's time.
            viewHolder.timeView.setText("");
        }

        byte[] nanoImage = huntingReportList.get(position).getNanoImage();
        // The bytes are decoded again on every bind. Null bytes show the placeholder, which also
        // replaces a recycled cell's old bitmap.
        if (nanoImage != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(nanoImage, 0, nanoImage.length);
            viewHolder.imageView.setImageBitmap(bitmap);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.dummy_image_117);
        }

        return gridView;
    }

    public List<HuntingReportNano> getAllItems() {
        return huntingReportList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return huntingReportList == null ? 0 : huntingReportList.size();
    }

    @Override
    public HuntingReportNano getItem(int position) {
        return huntingReportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Caches the three child views of one grid cell so rebinding needs no lookups.
     */
    static class ViewHolder {
        TextView textView;
        TextView timeView;
        ImageView imageView;
    }

    /**
     * Appends in place and does not call notifyDataSetChanged.
     */
    public void addHuntingReports(List<HuntingReportNano> huntingReports) {
        huntingReportList.addAll(huntingReports);
    }
}
