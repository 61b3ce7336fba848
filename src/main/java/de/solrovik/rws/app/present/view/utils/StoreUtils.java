/*
 * Reports storage figures in megabytes: free space on external storage, and the space used by the
 * app's database and photo folder.
 */
package de.solrovik.rws.app.present.view.utils;

import android.os.Environment;
import android.os.StatFs;

import de.solrovik.rws.app.RuagApplication;

import java.io.File;
import java.util.Stack;

public class StoreUtils {
	public static double getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdAvailSize = (double) stat.getAvailableBlocks() * stat.getBlockSize();
		// Bytes divided by 1024³ and then multiplied by 1024 give megabytes as a double;
		// 2,147,483,648 bytes yield 2048.0.
		return sdAvailSize / (1024 * 1024 * 1024) * 1024;
	}

	public static double getUsedStorage() {
		long size = 0;
		File file = RuagApplication.getContext().getDatabasePath("ruag.db");
		if (file.exists()) {
			size += file.length();
		}

		// Null while external storage is unavailable; its photos then count nothing.
		File dir = RuagApplication.getContext().getExternalFilesDir("photo");
		if (dir != null && dir.exists()) {
			size += dirSize(dir);
		}
		// Integer division truncates to whole megabytes before the value widens to double;
		// 3,500,000 bytes give 3.0.
		return size / 1024 / 1024;
	}

	/**
	 * Walks the tree with an explicit stack instead of recursion, summing file lengths at every
	 * depth.
	 */
	public static long dirSize(File dir) {
		long result = 0;
		Stack<File> dirList = new Stack<File>();
		dirList.clear();
		dirList.push(dir);
		while (!dirList.isEmpty()) {
			File currentDir = dirList.pop();
			File[] fileList = currentDir.listFiles();
			for (File f : fileList) {
				if (f.isDirectory()) dirList.push(f);
				else result += f.length();
			}
		}
		return result;
	}
}
