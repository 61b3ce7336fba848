package de.solrovik.rws.app.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.basic.BasicTask;
import de.solrovik.rws.app.connect.task.DatabaseTask;
import de.solrovik.rws.app.connect.task.TaskJson;

import java.io.Serializable;

/**
 * Sends requests to the server while a network is connected, and to the local store otherwise.
 * Each result goes to the handler that was set up when its request was sent.
 */
public class ConnectionService {

	@Inject
	static ConnectivityManager connectivityManager;

	private Context context;

	private Handler handler;

	private boolean showProgress;

	private String progressMessage;

	public void setup(Context context, Handler handler, boolean showProgress) {
		setup(context, handler, showProgress, null);
	}

	/**
	 * @param showProgress whether a progress dialog is shown until the reply arrives
	 * @param progressMessage the dialog's text; null for the default one
	 */
	public void setup(Context context, Handler handler, boolean showProgress, String progressMessage) {
		this.context = context;
		this.handler = handler;
		this.showProgress = showProgress;
		this.progressMessage = progressMessage;
	}

	public void executeRequest(GenericRequest request, int requestCode) {
		executeRequest(request, requestCode, null);
	}

	/**
	 * @param entity handed back to the handler under "entity"
	 */
	public void executeRequest(GenericRequest request, int requestCode, Serializable entity) {
		BasicTask task = isMobileConnectionAvailable() ? new TaskJson() : new DatabaseTask();
		ProgressDialog dialog = null;
		if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
			String message = progressMessage != null ? progressMessage : context.getString(R.string.progress_caption);
			dialog = ProgressDialog.show(context, "", message, true);
		}
		task.setup(handler, requestCode, entity, dialog);
		task.executeOnExecutor(BasicTask.THREAD_POOL_EXECUTOR, request);
	}

	/**
	 * Whether an active network is connected.
	 */
	public boolean isMobileConnectionAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
