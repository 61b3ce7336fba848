/*
 * Base activity that ties injected stores and services into the Android lifecycle. On create it
 * may register the device for push messages; while started it listens for connectivity changes,
 * which start or stop the image download service and resend hunting reports queued as outgoing
 * synchronization rows. Each resent report goes through connectionService with request code 2101;
 * the handler receives the result, starts the image upload for the saved report and deletes the
 * queued row. Back presses pop the activity stack kept by navigationUtils, and on an empty stack a
 * second press within four seconds closes the app.
 */
package de.solrovik.rws.app.present.activity.basic;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.android.gcm.GCMRegistrar;
import com.google.api.client.http.UrlEncodedContent;
import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.SaveHuntingReport;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadService;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadUtils;
import de.solrovik.rws.app.service.imageupload.UploadService;
import de.solrovik.rws.app.service.push.CommonUtilities;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.manager.DatabaseManager;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.acra.ACRA;

public class BasicActivity extends RoboSherlockFragmentActivity {

	private static final String TAG = BasicActivity.class.getName();
	
	/** Parameter to store the id of the hunting report */
	public static final String HUNTING_REPORT_DETAIL = "huntingReportId";
	
	/**
	 * Used only to create a fresh helper wrapper when a query of the queued rows fails with
	 * IllegalStateException.
	 */
	@Inject
	DatabaseManager databaseManager;
	
	@Inject
	DatabaseHelper databaseHelper;
	
	@Inject
	public NavigationUtils navigationUtils;
	
	@Inject
	AccountManager accountManager;
	
	@Inject
	SharedPreferences sharedPreferences;
	
	/**
	 * Queue of reports waiting to be sent; rows are read in handleOutgoingSynchronizationService
	 * and deleted by the handler once the server returns a result.
	 */
	@Inject
	RuntimeExceptionDao<OutgoingSynchronization, Integer> outgoingSynchronizationDao;
	
	@Inject
	protected ConnectionService connectionService;

	@Inject
	ActivityManager activityManager;

	/**
	 * Receives the results of requests started by this activity through connectionService, keyed
	 * by the request code in msg.what.
	 */
	Handler handler = new Handler() {
				
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// showSaveHuntingReport
			case 2101: {
				// A null response leaves the queued row in place, so the report is sent again on
				// the next connectivity change.
				ShowSaveHuntingReportResult response = (ShowSaveHuntingReportResult) msg.getData().get("response");
				if (response != null) {
					HuntingReport huntingReport = response.getHuntingReport();
					@SuppressWarnings("unchecked")
					HashMap<String,Object>  extras = (HashMap<String, Object>) msg.getData().getSerializable("entity");
					
					// Upload images, if exist
					String imagePathLine = (String) extras.get(BasicActivity.IMAGE_LIST);
					
					String param = "&photo_url_list=";
					
					HashMap<Integer, String> imagesList = new HashMap<Integer, String>();
					
					String imageList = "";
					// The stored line is "&photo_url_list=" plus a list wrapped in one character
					// on each side; both are cut off. Example: "&photo_url_list={0=/a.jpg,
					// 1=/b.jpg}" gives "0=/a.jpg, 1=/b.jpg". A line no longer than the prefix plus
					// one character gives no images.
					if (imagePathLine.length() > param.length() + 1) {
						imageList = imagePathLine.substring(param.length() + 1, imagePathLine.length() - 1);
					}

					if (imageList.length() != 0) {
						String[] images = imageList.split(",");

						for (String imageEntry : images) {
							// Only the key is trimmed, which removes the space after each comma;
							// the path is kept as it stands, so "1=/b.jpg" maps 1 to "/b.jpg".
							String[] image = imageEntry.split("=");
							imagesList.put(Integer.parseInt(image[0].trim()), image[1]);
						}
					}
					
					Log.d(TAG, "imagesList: " + imagesList);
					
					if (imagesList.size() > 0) {				
						Intent intent = new Intent(BasicActivity.this, UploadService.class);
						intent.putExtra("uploadPicture", imagesList);
						// The upload is tied to the id of the report target returned by the
						// server, not to the queued row.
						intent.putExtra("uploadHuntingReportId", huntingReport.getHuntingReportTarget().getId());
						startService(intent);
					}
					
					// Get outgoing synchronization
					int outgoingSynchronizationId = (Integer) extras.get(OUTGOING_SYNCHRONIZATION_ID);
					Log.d(TAG, "outgoingSynchronizationId: " + outgoingSynchronizationId);
					// The row id was put into the extras when the request was sent, so the handler
					// can find the matching queued row.
					OutgoingSynchronization outgoingSynchronization = outgoingSynchronizationDao.queryForId(outgoingSynchronizationId);
					
					// Delete old outgoing synchronization
					if (outgoingSynchronization != null) {
						outgoingSynchronizationDao.delete(outgoingSynchronization);
					}
				}
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The push receiver registered here is unregistered in onDestroy, so it lives for the
		// whole activity, not only while it is started.
		super.onCreate(savedInstanceState);
		
		// Log push registration status.
		Log.d(TAG, "Push Notification Status: " + sharedPreferences.getBoolean("push", true));
		Log.d(TAG, "Authenticated Account Status: " + accountManager.getAuthenticatedAccountData());
		
		// Register push message receiver
		registerReceiver(mPushHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
		
		// Registration runs only when the "push" preference is on (default true) and an account is
		// authenticated. An empty id means the device has no push registration yet; a known id
		// that the server lacks is sent to the server again.
		if (sharedPreferences.getBoolean("push", true) && accountManager.getAuthenticatedAccountData() != null) {
		      final String regId = GCMRegistrar.getRegistrationId(this);		
		      if (regId.equals("")) {
		         // Registers the application at GCM.
		         GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		      } else {
		         // Device is already registered on GCM, check server.
		         if (GCMRegistrar.isRegisteredOnServer(this)) {
		            // Skips registration.				
		            Log.i(TAG, getString(R.string.already_registered));

		         } else {
		        	// Try to register on the server again.
		            CommonUtilities.register(this, regId);
		         }
		      }
		}
	}

	/** @see android.app.Activity#onStart() */
	@Override
	public void onStart() {
		super.onStart();

		// Register receiver to handle connectivity changes.
		IntentFilter intentFilter = new IntentFilter();
		// Only while the activity is started, so that one connectivity change starts the image
		// download check and the sending of queued reports once, not once per activity on the stack.
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			// CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
			// state at once and each onStart runs one download and resend check.
			this.registerReceiver(mNetworkConnectionReceiver, intentFilter);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			ACRA.getErrorReporter().handleSilentException(e);
		}
	}

	/** @see android.app.Activity#onStop() */
	@Override
	public void onStop() {
		super.onStop();
		// Paired with the registration in onStart; if that registration failed and was only
		// logged, this call has no receiver to remove.
		unregisterReceiver(mNetworkConnectionReceiver);
	}

	@Override
	public void onBackPressed() {
		Log.d(NavigationUtils.TAG, "onBackPressed: " + getClass());
    	// The stack holds activity classes and is shared through navigationUtils; it is popped
    	// only when this activity's class is somewhere in it.
    	Stack<Class> activitiesStack = navigationUtils.getActivitiesStack();
    	if (!activitiesStack.empty()) {
    		if (activitiesStack.contains(getClass()))  {
				Log.d(NavigationUtils.TAG, "activitiesStack: pop");
    			activitiesStack.pop();
    		}
        	super.onBackPressed();
    	} else {
    		// An empty stack is treated as the root screen, where back does not leave the app at
    		// once.
    		onExitCheck();
    	}
	}
	
	private Toast toast;
	/**
	 * Zero makes the first back press always show the hint.
	 */
	private long lastBackPressTime = 0;
	
    public void onExitCheck() {
    	// Exit check
        if (lastBackPressTime < System.currentTimeMillis() - 4000) {
            toast = Toast.makeText(this, getString(R.string.close_info), Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (toast != null) {
            	toast.cancel();
            }
        	// Stop ImageDownloadService
        	Intent imageDownloadIntent = new Intent(this, ImageDownloadService.class);
        	// The service is stopped and the database helper released before the task is moved
        	// back, so neither stays active once the activity finishes.
        	stopService(imageDownloadIntent);
        	// Release the helper from wrapper
        	DatabaseManager.releaseHelper();
			// Move the task to back
			moveTaskToBack(false);
			finish();
        }
    }	
    
	public static final String PRODUCT_ADVISER_MODE = "productAdviserMode";
	public static final String HUNTING_REPORT_DETAIL_TYPE = "type";
	public static final String IMAGE_LIST = "imageList";
	public static final String OUTGOING_SYNCHRONIZATION_ID = "OutgoingSynchronizationId";
	
	/**
	 * Returns null for a missing field, otherwise the text URL-encoded as UTF-8, ready to go into
	 * a form body; an encoding failure yields "".
	 */
	protected String getFieldValue(EditText editText) {
		String value = null;
		if (editText != null && editText.getText() != null) {
			try {
				value = URLEncoder.encode(editText.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.getMessage(), e);
				value = "";
			}
		}
		return value;
	}

	/** @see android.app.Activity#onResume() */
	@Override
	public void onResume() {
		super.onResume();
		// getIntent() is the same intent on every resume; handleNewIntent takes the report id out
		// of it, so a report-detail intent switches activity only once.
		handleNewIntent(getIntent());
	}

	/** @see android.app.Activity#onNewIntent(android.content.Intent) */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleNewIntent(intent);
	}
	
	/** @see android.app.Activity#onDestroy() */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregister receivers.
		try {
			unregisterReceiver(mPushHandleMessageReceiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage(), e);
			ACRA.getErrorReporter().handleSilentException(e);
		}
	}
	
	/**
	 * Private method to handle new intent.
	 * 
	 * @param intent	new Intent
	 */
	private void handleNewIntent(Intent intent) {
		if (intent != null && intent.getStringExtra(HUNTING_REPORT_DETAIL) != null) {
			Bundle bundle = new Bundle();
			bundle.putString(PRODUCT_ADVISER_MODE, "communityMode");
			// The type extra is parsed the same way, so both extras must hold numeric strings
			// whenever the id extra is present.
			bundle.putInt(HUNTING_REPORT_DETAIL, Integer.parseInt(intent.getStringExtra(HUNTING_REPORT_DETAIL)));
			bundle.putInt(HUNTING_REPORT_DETAIL_TYPE, Integer.parseInt(intent.getStringExtra(HUNTING_REPORT_DETAIL_TYPE)));
			navigationUtils.switchActivity(this, NavigationUtils.Activities.PRODUCT_ADVISER, bundle);
			intent.removeExtra(HUNTING_REPORT_DETAIL);
		}
	}
	
	/** Local broadcastReceiver to handle push messages. */
	private final BroadcastReceiver mPushHandleMessageReceiver = 
			new BroadcastReceiver() {   
		@Override      
		public void onReceive(Context context, Intent intent) {
			// Only logs the message; nothing else reacts to push broadcasts here.
			String newMessage = intent.getExtras().getString("message");
			if (newMessage != null) {
				Log.d(TAG, newMessage);
			}         
		}   
	};
	
	/** Local broadcastReceiver to handle connectivity changes. */
	protected final BroadcastReceiver mNetworkConnectionReceiver = 
			new BroadcastReceiver() {   
		@Override      
		public void onReceive(Context context, Intent intent) {
			// Both tasks run on every connectivity broadcast, including the sticky one delivered
			// at registration.
			handleImageDownloadService();

			// Check and send outgoing synchronization elements.
	      handleOutgoingSynchronizationService();
		}   
	};
	
	private void handleOutgoingSynchronizationService() {
		// Nothing is sent or dequeued without a mobile connection; the rows wait for a later
		// change.
		if (connectionService.isMobileConnectionAvailable()) {
			try {
				List<OutgoingSynchronization> outgoingSynchronizations = outgoingSynchronizationDao.queryForAll();
				if (outgoingSynchronizations.size() > 0) {
					// Init ConnectionService
					connectionService.setup(this, handler, true);
					for (OutgoingSynchronization outgoingSynchronization : outgoingSynchronizations) {
						String post = outgoingSynchronization.getHttpContent();
						try {
							Log.d(TAG, "post: " + post);
							
							// Extract the image list
							StringBuffer imagePathLineBuffer = new StringBuffer();
							// The image list is cut out of the still encoded body. It travels
							// separately in the extras, decoded, and is uploaded once the report is
							// saved.
							post = extractImageList(post, imagePathLineBuffer);

							// Send the request to the server.
							HashMap<String, Object> map = new HashMap<String, Object>();
							String[] parameters = post.split("&");
							// Names and values are decoded only after the split, so an encoded "&" or
							// "=" in a value stays in it. An empty value is written without "=".
							for (String parameter : parameters) {
								String[] nameAndValue = parameter.split("=", 2);
								map.put(URLDecoder.decode(nameAndValue[0], "UTF-8"),
										nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
							}
							Log.d(TAG, "ready: " + map.toString());
							SaveHuntingReport saveHuntingReport = new SaveHuntingReport();
							saveHuntingReport.setHttpContent(new UrlEncodedContent(map));
							HashMap<String, Object> extras = new HashMap<String, Object>();
							extras.put(BasicActivity.IMAGE_LIST, URLDecoder.decode(imagePathLineBuffer.toString(), "UTF-8"));
							extras.put(BasicActivity.OUTGOING_SYNCHRONIZATION_ID, outgoingSynchronization.getId());
							// Rows are not removed here; a row is deleted only after its result
							// arrives, so a failed request is retried on a later connectivity
							// change.
							connectionService.executeRequest(saveHuntingReport, 2101, extras);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
				}
			} catch (IllegalStateException e) {
				// Create a new helper instance
				DatabaseHelperWrapper newDatabaseHelperWrapper = databaseManager.getNewDatabaseHelper();
				// The queued rows are not sent in this pass; the new helper is used on the next
				// connectivity change.
				databaseHelper.setDatabaseHelperWrapper(newDatabaseHelperWrapper);
			}
		}
	}
	
	/**
	 * Cuts the photo list parameter out of the encoded body and appends it to the buffer. Example:
	 * "a=1&photo_url_list=%7B0%3D%2Fx.jpg%7D&b=2" gives start 3, the segment up to "&b=2", a body
	 * of "a=1&b=2" and the segment in the buffer. A match at index 0 or no match leaves the body
	 * and buffer unchanged.
	 */
	private String extractImageList(String post, StringBuffer imagePathLineBuffer) {
		String param = "&photo_url_list=";
		int start = post.lastIndexOf(param);
		if (start > 0) {
			int end = post.indexOf("&", start + 1);
			// The image list may be the last parameter
			if (end < 0) {
				end = post.length();
			}
			String imagePathLine = post.substring(start, end);
			Log.d(TAG, "imagePathLine: " + imagePathLine);
			imagePathLineBuffer.append(imagePathLine);
			// replace removes every occurrence of the segment, not only the one found by
			// lastIndexOf.
			post = post.replace(imagePathLine, "");
		}
		return post;
	}

	private boolean isImageDownloadServiceRunning() {
		// Scans all running services by class name; the result only decides whether a start or
		// stop is logged.
		for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (ImageDownloadService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	protected void handleImageDownloadService() {
		// Start or stop the image download service depending on connectivity
		Intent imageDownloadIntent = new Intent(this, ImageDownloadService.class);
		if (ImageDownloadUtils.canConnect()) {
			if (!isImageDownloadServiceRunning()) {
				Log.d(TAG, "ImageDownloadService started");
			}
			// Start downloading service
			startService(imageDownloadIntent);
		} else {
	    	if (isImageDownloadServiceRunning()) {
				Log.d(TAG, "ImageDownloadService stopped");
	    	}
			stopService(imageDownloadIntent);
		}
	}
	
}
