package de.solrovik.rws.app.connect.basic;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.task.AsyncTask;

import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Runs one request in the background and hands its result to the handler of that request, as a
 * message whose what is the request code and whose data holds "response" or "error" and
 * "entity".
 */
public abstract class BasicTask extends AsyncTask<GenericRequest, Void, GenericResponse> {

	protected static final String TAG = BasicTask.class.getSimpleName();

	/** Above this CPU load downloads wait. */
	private static final float MAX_USAGE_FOR_DOWNLOAD = 0.8F;

	protected Handler mHandler;

	private int requestCode;

	private Serializable entity;

	private Dialog dialog;

	public void setup(Handler handler, int requestCode, Serializable entity, Dialog dialog) {
		this.mHandler = handler;
		this.requestCode = requestCode;
		this.entity = entity;
		this.dialog = dialog;
	}

	@Override
	protected void onPostExecute(GenericResponse result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(requestCode);
		Bundle bundle = new Bundle();
		if (result instanceof ShowError) {
			bundle.putSerializable("error", result);
		} else if (result != null) {
			bundle.putSerializable("response", result);
		}
		bundle.putSerializable("entity", entity);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * The share of CPU time spent working over a short interval, from 0 to 1; 0 when /proc/stat
	 * cannot be read.
	 */
	public static float readUsage() {
		try {
			long[] first = readCpuTimes();
			Thread.sleep(100);
			long[] second = readCpuTimes();
			long total = second[0] - first[0];
			return total <= 0 ? 0F : (float) (second[1] - first[1]) / total;
		} catch (Exception e) {
			return 0F;
		}
	}

	/** Total and busy jiffies of all CPUs, from the first line of /proc/stat. */
	private static long[] readCpuTimes() throws Exception {
		RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
		try {
			String[] times = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < times.length; i++) {
				total += Long.parseLong(times[i]);
			}
			long idle = Long.parseLong(times[4]) + Long.parseLong(times[5]);
			return new long[] { total, total - idle };
		} finally {
			reader.close();
		}
	}

	/** True while the CPU is not busy. */
	public static boolean readyForDownload() {
		return readUsage() < MAX_USAGE_FOR_DOWNLOAD;
	}
}
