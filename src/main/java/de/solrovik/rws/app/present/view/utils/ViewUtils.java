/*
 * Provides static helpers for hunting-target screens and dialogs. getImage and getText read the
 * first matching hunting-target row through the injected DatabaseHelper, and getImage starts a
 * download when the stored image is missing. The other helpers build a divider view or show modal
 * alert dialogs with a single "Ok" button. The static @Inject fields are filled only by Guice
 * static injection, and the lookups use them without a null check.
 */
package de.solrovik.rws.app.present.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTarget;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;

import java.util.HashMap;
import java.util.List;

public class ViewUtils {

	@Inject
	static DatabaseHelper databaseHelper;
	@Inject
	static ImageDownloader imageDownloader;

	/**
	 * Returns the stored bytes of the first row matching both huntingTargetId and imageType. If
	 * that row has no image yet, it starts a download aimed at imageView and still returns null,
	 * so callers must handle null both for no row and for an image still loading.
	 */
	public static byte[] getImage(final int huntingTargetId, final int imageType, final ImageView imageView) {
		byte[] image = null;
		final HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("huntingTargetId", huntingTargetId);
		fieldValues.put("imageType", imageType);

		final RuntimeExceptionDao<RuagCoreCommunityHuntingTargetImages, Integer> dao = databaseHelper.get(RuagCoreCommunityHuntingTargetImages.class);
		final List<RuagCoreCommunityHuntingTargetImages> list = dao.queryForFieldValues(fieldValues);
		if (list != null && list.size() > 0) {
			final RuagCoreCommunityHuntingTargetImages ruagCoreCommunityHuntingTargetImages = list.get(0);
			image = ruagCoreCommunityHuntingTargetImages.getImage();
			if (image == null) {
				// The URL is built from the image row's own id, not the hunting target id; the
				// trailing -1 is passed as the last ImageUrl argument in place of a type.
				final ImageUrl imageUrl = new ImageUrl(StaticValues.getServerUrl() + "/target_image/" + ruagCoreCommunityHuntingTargetImages.getId(),
						ImageUrl.TYPE_HUNTING_TARGET, ruagCoreCommunityHuntingTargetImages.getId().intValue(), -1);
				imageDownloader.download(imageUrl, imageView);
			}
		}
		return image;
	}

	/**
	 * Returns the name of the first hunting target matching the id and the value stored in
	 * languageId2, or null when no row matches.
	 */
	public static String getText(final int huntingTargetId, final int lang) {
		String text = null;
		final HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("huntingTargetId", huntingTargetId);
		fieldValues.put("languageId2", lang);

		final RuntimeExceptionDao<RuagCoreCommunityHuntingTarget, Integer> dao = databaseHelper.get(RuagCoreCommunityHuntingTarget.class);
		final List<RuagCoreCommunityHuntingTarget> list = dao.queryForFieldValues(fieldValues);
		if (list != null && list.size() > 0) {
			final RuagCoreCommunityHuntingTarget ruagCoreCommunityHuntingTarget = list.get(0);
			text = ruagCoreCommunityHuntingTarget.getName();
		}
		return text;
	}

	/**
	 * Returns null for a null context. Otherwise it returns a one-pixel-high line that fills the
	 * parent's width, meant for a LinearLayout parent.
	 */
	public static View getDividerImage(final Context context) {
		ImageView divider = null;
		if (context != null) {
			divider = new ImageView(context);
			divider.setImageResource(R.drawable.divider_gardient_line);
			divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
		}
		return divider;
	}

	public static void showAlertDialog(final Context context, final String message) {
		showAlertDialog(context, null, message);
	}

	/**
	 * Renders message as HTML in a TextView used as the dialog body, so links inside it can be
	 * tapped.
	 */
	public static void showHtmlAlertDialog(final Context context, final String message) {
		final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.dismiss();
			}
		};

		final TextView tv = new TextView(context);
		tv.setClickable(true);
		// Without LinkMovementMethod, links in the HTML text would show but would not react to
		// taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(Html.fromHtml(message));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setPadding(20, 20, 20, 20);
		// getColor(int) on Resources is deprecated from API 23 but still resolves the color
		// resource.
		tv.setLinkTextColor(context.getResources().getColor(R.color.filter_color));

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// wire up the view
		alertDialogBuilder.setMessage(null).setView(tv).setCancelable(false).setPositiveButton("Ok", clickListener);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// show the dialog
		alertDialog.show();
	}

	/**
	 * A null clickListener is replaced by one that only dismisses, so "Ok" always closes the
	 * dialog unless a caller supplies its own listener.
	 */
	public static void showAlertDialog(final Context context, DialogInterface.OnClickListener clickListener, final String message) {
		if (clickListener == null) {
			clickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.dismiss();
				}
			};
		}

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Ok", clickListener);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
