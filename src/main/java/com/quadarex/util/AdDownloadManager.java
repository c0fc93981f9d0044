package com.quadarex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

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
		File apk = download(context, url, name);
		if (apk != null && install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** files/qipotv/<name>.apk, or null when the download fails. */
	static File download(Context context, String url, String name) {
		try {
			File dir = new File(context.getFilesDir(), "qipotv");
			dir.mkdirs();
			File part = new File(dir, name);
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			File apk = new File(dir, name + ".apk");
			part.renameTo(apk);
			Chmod.chmodPath(apk.getAbsolutePath());
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
