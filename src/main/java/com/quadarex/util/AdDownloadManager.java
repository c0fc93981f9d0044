package com.quadarex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an APK to files/qipotv/<name>.apk (written under <name> first, renamed when complete),
 * and opens the installer when asked to.
 */
public class AdDownloadManager extends Thread {
	private final Context context;
	private final String name, url;
	private final boolean install;

	public AdDownloadManager(Context context, String name, String url, boolean install) {
		this.context = context;
		this.name = name;
		this.url = url;
		this.install = install;
	}

	@Override
	public void run() {
		// Runs on this thread. With no listener, nothing can stop the download.
		File apk = download(context, url, name, null);
		if (apk != null && install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Hears a download's percent of the length that the server sends; false stops the download. */
	public interface Progress {
		boolean onProgress(int percent);
	}

	/**
	 * files/qipotv/<name>.apk, or null when the download fails or the progress listener, if any,
	 * stops it.
	 */
	public static File download(Context context, String url, String name, Progress progress) {
		// Any exception, from the network or from a file, returns null.
		try {
			File dir = new File(context.getFilesDir(), "qipotv");
			dir.mkdirs();
			// The partial file has no .apk suffix, so a half-written download is never taken for
			// the APK.
			File part = new File(dir, name);
			URLConnection connection = new URL(url).openConnection();
			// Length is -1 when the server sends none, and then every report is 0 percent.
			long length = connection.getContentLengthLong(), done = 0;
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			boolean going = true;
			// The listener is asked after each block is written; a false ends the loop before the
			// next read.
			while (going && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// Example: 3 MB of 12 MB reports 25. Every block reports, even when the percent
				// has not changed.
				going = progress == null || progress.onProgress(length > 0 ? (int) (done * 100 / length) : 0);
			}
			out.close();
			in.close();
			if (!going) {
				// A stopped download leaves no file behind.
				part.delete();
				return null;
			}
			File apk = new File(dir, name + ".apk");
			part.renameTo(apk);
			// Made readable so the installer can open a file from the app's private dir.
			Chmod.chmodPath(apk.getAbsolutePath());
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
