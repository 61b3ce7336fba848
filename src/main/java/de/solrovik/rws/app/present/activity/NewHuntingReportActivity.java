package de.solrovik.rws.app.present.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.api.client.http.UrlEncodedContent;
import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.request.SaveHuntingReport;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.validator.Validator;
import de.solrovik.rws.app.present.view.GenericBasicParamNameView;
import de.solrovik.rws.app.present.view.HuntingReportShootDistanceView;
import de.solrovik.rws.app.present.view.HuntingReportTargetAgeView;
import de.solrovik.rws.app.present.view.HuntingReportTargetEscapeDistanceView;
import de.solrovik.rws.app.present.view.HuntingReportTargetWeightView;
import de.solrovik.rws.app.present.view.HuntingReportTargetWoundBodyPartView;
import de.solrovik.rws.app.present.view.HuntingReportWildCategoryView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.WildSelectorScrollElem;
import de.solrovik.rws.app.present.view.WildSelectorView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.service.imageupload.UploadService;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Form for a new hunting report, started from the community dashboard without extras.
 * <p>
 * The rows are SearchParamViews driven by the BasicDialog controllers, as in the hunting report
 * search. Hunting target, shoot distance, ammunition and at least one photo are required. The
 * report is sent as a form-urlencoded SaveHuntingReport (request code 2101). Online the reply
 * holds the saved report and the photos are then uploaded by UploadService; offline
 * ConnectionService hands the request to DatabaseTask, which queues it, and BasicActivity sends it
 * and uploads the photos once the network is back.
 */
@ContentView(R.layout.activity_new_hunting_report)
public class NewHuntingReportActivity extends BasicActivity implements BasicDialog.SearchParamViewClickListener,
		WildSelectorScrollElem.ClickListener {

	private static final String TAG = NewHuntingReportActivity.class.getName();

	/** Request code of SaveHuntingReport; BasicActivity's re-send uses the same code. */
	static final int REQUEST_CODE_SAVE = 2101;

	/** Request code of the cartridge selection (CartridgeSelectionActivity). */
	static final int REQUEST_CODE_CARTRIDGE = 1509;

	/** Request code of the photo picker (ACTION_GET_CONTENT). */
	static final int REQUEST_CODE_PHOTO = 1510;

	/** At most this many photos, keyed 0 to 2, so the first key is always a single digit. */
	static final int MAX_PHOTOS = 3;

	/** Preference keys read back by HuntingReportWildCategoryView (ints, -1 when unset). */
	static final String PREF_HUNTING_TARGET_CATEGORY_ID = "huntingTargetCategoryId";
	static final String PREF_HUNTING_TARGET_ID = "huntingTargetId";

	/** Validator key of the photos, which have no controller class of their own. */
	static final String VALIDATOR_PHOTO = "photo";

	/** Format of shooting_datetime, e.g. 2013-06-25T15:44:54+0200. */
	static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	@InjectView(R.id.new_report_category)
	SearchParamView categoryParamView;

	@InjectView(R.id.new_report_wild_selector)
	WildSelectorView wildSelectorView;

	@InjectView(R.id.new_report_distance)
	SearchParamView distanceParamView;

	@InjectView(R.id.new_report_wound_body_part)
	SearchParamView woundBodyPartParamView;

	@InjectView(R.id.new_report_age)
	SearchParamView ageParamView;

	@InjectView(R.id.new_report_weight)
	SearchParamView weightParamView;

	@InjectView(R.id.new_report_escape)
	SearchParamView escapeParamView;

	@InjectView(R.id.new_report_munition)
	SearchParamView munitionParamView;

	@InjectView(R.id.new_report_visibility)
	SearchParamView visibilityParamView;

	@InjectView(R.id.new_report_comment)
	EditText commentEditText;

	@InjectView(R.id.new_report_add_photo)
	Button addPhotoButton;

	@InjectView(R.id.new_report_photo_count)
	TextView photoCountTextView;

	@InjectView(R.id.new_report_photos)
	LinearLayout photosLayout;

	@InjectView(R.id.new_report_submit)
	Button submitButton;

	@Inject
	FilterStore filterStore;

	/** The same preferences HuntingReportWildCategoryView reads. */
	@Inject
	SharedPreferences preferences;

	private Validator validator;

	private HuntingReportWildCategoryView categoryView;
	private HuntingReportShootDistanceView distanceView;
	private HuntingReportTargetWoundBodyPartView woundBodyPartView;
	private HuntingReportTargetAgeView ageView;
	private HuntingReportTargetWeightView weightView;
	private HuntingReportTargetEscapeDistanceView escapeView;
	private GenericBasicParamNameView visibilityView;

	/** The hunting target chosen in the wild selector; 0 while none is chosen. */
	private int huntingTargetId;

	/** The round chosen in CartridgeSelectionActivity: roundId, or caliberId and name. */
	private ShowResultData round;

	/** The rating returned with the round, 1 to 5, or 0 when there is none. */
	private int roundRating;

	/** Local photo paths, keys 0, 1, 2 in the order the photos were added. */
	private final HashMap<Integer, String> photoPaths = new HashMap<Integer, String>();

	/** The photos of the report being sent; uploaded after an online save. */
	private HashMap<Integer, String> sentPhotoPaths;

	/**
	 * Own handler for the reply of SaveHuntingReport (BasicActivity's handler is not visible
	 * here). Other messages, such as DatabaseTask's "msg" text (what 0), are ignored.
	 */
	private final Handler reportHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REQUEST_CODE_SAVE) {
				handleSaveReply(msg.getData());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		validator = new Validator();
		validator.addClass(HuntingReportWildCategoryView.class);
		validator.addClass(WildSelectorView.class);
		validator.addClass(HuntingReportShootDistanceView.class);
		validator.addClass(CartridgeSelectionActivity.class);
		validator.addClass(VALIDATOR_PHOTO);

		setupHuntingTarget();
		setupDialogs();

		munitionParamView.setName(getString(R.string.report_munition));
		munitionParamView.setDisplayValue(getString(R.string.report_please_choose));
		munitionParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CartridgeSelectionActivity shows and returns the round held in FilterStore, so
				// it is cleared first; otherwise an earlier choice would come back.
				filterStore.setDetailData(null);
				navigationUtils.switchActivity(NewHuntingReportActivity.this,
						NavigationUtils.Activities.CARTRIDGE_SELECTION, Integer.valueOf(REQUEST_CODE_CARTRIDGE));
			}
		});

		addPhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});
		updatePhotoCount();

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Category row and wild selector. The last saved category and target are restored: the
	 * target id goes to the selector before the category view sets the category, so the rebuilt
	 * strip shows it selected.
	 */
	private void setupHuntingTarget() {
		categoryParamView.setName(getString(R.string.report_category));
		wildSelectorView.setOnHuntingTargetSelectedListener(this);

		int storedHuntingTargetId = preferences.getInt(PREF_HUNTING_TARGET_ID, -1);
		if (storedHuntingTargetId > 0) {
			wildSelectorView.setHuntingTargetId(storedHuntingTargetId);
		}

		categoryView = new HuntingReportWildCategoryView(this, categoryParamView, wildSelectorView, true);
		categoryView.setValidator(validator);
		categoryView.setOnClickListener(this);

		if (categoryParamView.getValue() != null && storedHuntingTargetId > 0) {
			// Restored from the preferences: counts as chosen.
			huntingTargetId = storedHuntingTargetId;
			validator.setValue(HuntingReportWildCategoryView.class);
			validator.setValue(WildSelectorView.class);
		} else {
			categoryParamView.setDisplayValue(getString(R.string.report_please_choose));
		}

		categoryParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryView.showDialog();
			}
		});
	}

	/**
	 * The rows of the BasicDialog controllers. Each controller marks its own class in the
	 * validator when a value is chosen. Age, weight, escape distance and body part take only a
	 * SearchHuntingReportsFragment as listener, so their values are read from the rows on submit.
	 */
	private void setupDialogs() {
		distanceParamView.setName(getString(R.string.report_distance));
		distanceParamView.setDisplayValue(getString(R.string.report_please_choose));
		distanceView = new HuntingReportShootDistanceView(this, distanceParamView);
		distanceView.setValidator(validator);
		distanceView.setOnClickListener(this);
		distanceParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distanceView.showDialog();
			}
		});

		woundBodyPartParamView.setName(getString(R.string.report_wound_body_part));
		woundBodyPartParamView.setDisplayValue(getString(R.string.report_no_entry));
		woundBodyPartView = new HuntingReportTargetWoundBodyPartView(this, woundBodyPartParamView);
		woundBodyPartView.setValidator(validator);
		woundBodyPartParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				woundBodyPartView.showDialog();
			}
		});

		ageParamView.setName(getString(R.string.report_age));
		ageParamView.setDisplayValue(getString(R.string.report_no_entry));
		ageView = new HuntingReportTargetAgeView(this, ageParamView);
		ageView.setValidator(validator);
		ageParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ageView.showDialog();
			}
		});

		weightParamView.setName(getString(R.string.report_weight));
		weightParamView.setDisplayValue(getString(R.string.report_no_entry));
		weightView = new HuntingReportTargetWeightView(this, weightParamView);
		weightView.setValidator(validator);
		weightParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weightView.showDialog();
			}
		});

		escapeParamView.setName(getString(R.string.report_escape));
		escapeParamView.setDisplayValue(getString(R.string.report_no_entry));
		escapeView = new HuntingReportTargetEscapeDistanceView(this, escapeParamView);
		escapeView.setValidator(validator);
		escapeParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				escapeView.showDialog();
			}
		});

		// Filter10: 2 all, 3 friends, 4 friends of friends, 1 only me. Without a choice the key
		// is left out.
		visibilityParamView.setName(getString(R.string.report_visibility));
		visibilityParamView.setDisplayValue(getString(R.string.report_no_entry));
		visibilityView = new GenericBasicParamNameView("visibility", this, getString(R.string.report_visibility), "",
				visibilityParamView, Filter.getFilter10(getResources()), false);
		visibilityView.setValidator(validator);
		visibilityView.setOnClickListener(this);
		visibilityParamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visibilityView.showDialog();
			}
		});
	}

	/**
	 * Called by the category, distance and visibility controllers after a choice. A new category
	 * rebuilds the wild selector, so the target must be chosen again.
	 */
	@Override
	public void onClick(SearchParamView searchParamView) {
		if (searchParamView == categoryParamView) {
			huntingTargetId = 0;
			wildSelectorView.setHuntingTargetId(0);
			if (categoryParamView.getValue() instanceof RuagCoreCommunityHuntingTargetCategories) {
				// Clears a selection the rebuilt strip may show; reports -1 to onClickHuntingTarget.
				wildSelectorView.clearSelection();
			}
		}
	}

	/** Called by the wild selector; -1 means no target. */
	@Override
	public void onClickHuntingTarget(int huntingTargetId) {
		this.huntingTargetId = huntingTargetId > 0 ? huntingTargetId : 0;
		if (this.huntingTargetId > 0) {
			validator.setValue(WildSelectorView.class);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_CARTRIDGE && resultCode == RESULT_OK) {
			onCartridgeSelected(data);
		} else if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			addPhoto(data.getData());
		}
	}

	/**
	 * CartridgeSelectionActivity returns only the rating; the round itself is in FilterStore: a
	 * catalog round has a roundId, a foreign cartridge a caliberId and a name.
	 */
	private void onCartridgeSelected(Intent data) {
		ShowResultData chosen = filterStore.getShowResultData();
		if (chosen == null || (chosen.getRoundId() == null && chosen.getCaliberId() == null)) {
			return;
		}
		round = chosen;

		float rating = data != null ? data.getFloatExtra("rating", 0F) : 0F;
		roundRating = Math.max(0, Math.min(5, Math.round(rating)));

		String name = chosen.getName() != null ? chosen.getName() : "";
		if (roundRating > 0) {
			munitionParamView.setDisplayValue(getString(R.string.report_munition_rating, name, roundRating));
		} else {
			munitionParamView.setDisplayValue(name);
		}
		validator.setValue(CartridgeSelectionActivity.class);
	}

	private void pickPhoto() {
		if (photoPaths.size() >= MAX_PHOTOS) {
			Toast.makeText(this, R.string.report_photo_max, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(intent, REQUEST_CODE_PHOTO);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, e.getMessage(), e);
			Toast.makeText(this, R.string.report_no_photo_app, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the picked image into the app's photo folder and adds the copy's path under the next
	 * key.
	 */
	private void addPhoto(Uri uri) {
		if (photoPaths.size() >= MAX_PHOTOS) {
			Toast.makeText(this, R.string.report_photo_max, Toast.LENGTH_SHORT).show();
			return;
		}
		String path = copyPhoto(uri);
		if (path == null) {
			Toast.makeText(this, R.string.report_photo_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		photoPaths.put(Integer.valueOf(photoPaths.size()), path);
		validator.setValue(VALIDATOR_PHOTO);
		addThumbnail(path);
		updatePhotoCount();
	}

	/**
	 * @return the absolute path of the copy, or null if the image could not be read or written
	 */
	private String copyPhoto(Uri uri) {
		File dir = getExternalFilesDir("photo");
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.e(TAG, "Cannot create " + dir);
			return null;
		}
		// The name holds no ",", "=" or "&", which would break the photo_url_list parsing.
		File file = new File(dir, "report_" + System.currentTimeMillis() + "_" + photoPaths.size() + "." + getExtension(uri));

		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (SecurityException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			close(in);
			close(out);
		}
		file.delete();
		return null;
	}

	private String getExtension(Uri uri) {
		String extension = null;
		String type = getContentResolver().getType(uri);
		if (type != null) {
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
		}
		if (extension == null) {
			extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		}
		if (extension == null || !extension.matches("[A-Za-z0-9]{1,5}")) {
			extension = "jpg";
		}
		return extension.toLowerCase(Locale.US);
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
	}

	private void addThumbnail(String path) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.setMargins(4, 4, 4, 4);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Bitmap bitmap = decodeThumbnail(path, size);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		photosLayout.addView(imageView);
	}

	private static Bitmap decodeThumbnail(String path, int size) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			int sampleSize = 1;
			while (bounds.outWidth / (sampleSize * 2) >= size && bounds.outHeight / (sampleSize * 2) >= size) {
				sampleSize *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "No thumbnail for " + path, e);
			return null;
		}
	}

	private void updatePhotoCount() {
		photoCountTextView.setText(getString(R.string.report_photo_count, photoPaths.size()));
		addPhotoButton.setEnabled(photoPaths.size() < MAX_PHOTOS);
	}

	/**
	 * Required: hunting target, shoot distance, ammunition and a photo. The validator holds what
	 * the controllers marked; the values are checked as well, because a mark is never taken back
	 * (e.g. a category change clears the target).
	 */
	boolean isFormValid() {
		return validator.isValid()
				&& huntingTargetId > 0
				&& distanceParamView.getValue() != null
				&& round != null
				&& !photoPaths.isEmpty();
	}

	private void submit() {
		if (!isFormValid()) {
			Toast.makeText(this, R.string.report_invalid, Toast.LENGTH_LONG).show();
			return;
		}

		sentPhotoPaths = new HashMap<Integer, String>(photoPaths);

		SaveHuntingReport saveHuntingReport = new SaveHuntingReport();
		saveHuntingReport.setHttpContent(new UrlEncodedContent(buildFormBody()));

		// BasicActivity's format: the image list as "&photo_url_list={0=..., 1=...}" and the
		// queue row id (none here).
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put(IMAGE_LIST, "&photo_url_list=" + sentPhotoPaths.toString());
		extras.put(OUTGOING_SYNCHRONIZATION_ID, Integer.valueOf(-1));

		submitButton.setEnabled(false);
		connectionService.setup(this, reportHandler, true);
		connectionService.executeRequest(saveHuntingReport, REQUEST_CODE_SAVE, extras);
	}

	/**
	 * The form in its fixed order. Values are plain text (UrlEncodedContent encodes them) and never
	 * empty. Unset keys are left out. photo_url_list is never first and shooting_datetime is last.
	 */
	LinkedHashMap<String, String> buildFormBody() {
		LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();

		form.put("hunting_target_id", String.valueOf(huntingTargetId));
		putId(form, "shoot_distance_id", distanceParamView);
		putId(form, "wound_body_part_id", woundBodyPartParamView);
		putId(form, "age_id", ageParamView);
		putId(form, "weight_id", weightParamView);
		putId(form, "escape_distance_id", escapeParamView);

		if (round != null) {
			if (round.getRoundId() != null) {
				form.put("ruag_round_id", String.valueOf(round.getRoundId()));
			} else {
				putText(form, "misc_round", round.getName());
				if (round.getCaliberId() != null) {
					form.put("caliber_id", String.valueOf(round.getCaliberId()));
				}
			}
		}
		if (roundRating >= 1 && roundRating <= 5) {
			form.put("round_satisfaction_id", String.valueOf(roundRating));
		}

		putId(form, "visibility", visibilityParamView);
		putText(form, "comment", commentEditText.getText() != null ? commentEditText.getText().toString() : null);

		form.put("photo_url_list", photoPaths.toString());

		form.put("shooting_datetime", new SimpleDateFormat(DATETIME_FORMAT, Locale.US).format(new Date()));
		return form;
	}

	/** Puts the id of the row's value; no value, or the "all" entry (id -1), leaves the key out. */
	private static void putId(Map<String, String> form, String key, SearchParamView searchParamView) {
		BasicParamsValue value = searchParamView.getValue();
		if (value != null && value.getId() != null && value.getId().intValue() >= 0) {
			form.put(key, String.valueOf(value.getId()));
		}
	}

	/** Puts the text trimmed; an empty text leaves the key out. */
	private static void putText(Map<String, String> form, String key, String text) {
		if (text != null) {
			String cleaned = text.trim();
			if (cleaned.length() > 0) {
				form.put(key, cleaned);
			}
		}
	}

	private void handleSaveReply(Bundle data) {
		submitButton.setEnabled(true);

		ShowSaveHuntingReportResult response = (ShowSaveHuntingReportResult) data.getSerializable("response");

		if (response != null && response.isLocalStore()) {
			// Queued by DatabaseTask; BasicActivity re-sends it and uploads the photos later.
			Toast.makeText(this, R.string.report_saved_local, Toast.LENGTH_LONG).show();
			rememberHuntingTarget();
			finish();
			return;
		}

		if (response != null && response.getHuntingReport() != null) {
			HuntingReport huntingReport = response.getHuntingReport();
			if (huntingReport.getHuntingReportTarget() != null && huntingReport.getHuntingReportTarget().getId() != null
					&& sentPhotoPaths != null && !sentPhotoPaths.isEmpty()) {
				Intent intent = new Intent(this, UploadService.class);
				intent.putExtra("uploadPicture", sentPhotoPaths);
				intent.putExtra("uploadHuntingReportId", huntingReport.getHuntingReportTarget().getId().intValue());
				startService(intent);
			} else {
				Log.w(TAG, "Saved report has no target id, photos not uploaded");
			}
			Toast.makeText(this, R.string.report_saved, Toast.LENGTH_SHORT).show();
			rememberHuntingTarget();
			finish();
			return;
		}

		ShowError error = (ShowError) data.getSerializable("error");
		String message = error != null && error.getMessage() != null && error.getMessage().length() > 0
				? error.getMessage() : getString(R.string.report_error);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/** Stores category and target, which HuntingReportWildCategoryView restores next time. */
	private void rememberHuntingTarget() {
		if (categoryParamView.getValue() instanceof RuagCoreCommunityHuntingTargetCategories && huntingTargetId > 0) {
			Integer categoryId = ((RuagCoreCommunityHuntingTargetCategories) categoryParamView.getValue()).getHuntingTargetCategoryId();
			if (categoryId != null) {
				preferences.edit()
						.putInt(PREF_HUNTING_TARGET_CATEGORY_ID, categoryId.intValue())
						.putInt(PREF_HUNTING_TARGET_ID, huntingTargetId)
						.commit();
			}
		}
	}
}
