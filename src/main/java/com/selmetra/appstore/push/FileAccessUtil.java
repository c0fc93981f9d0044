package com.selmetra.appstore.push;

import android.os.Environment;

import java.io.File;

public class FileAccessUtil {
	/** Makes the folder on external storage and returns its path. */
	public static String createDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// Also returns the path when the folder already exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
