package com.quadarex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quadarex.wedgit.MyAlertDialogUpdateProgress;

import java.io.File;

/** Downloads and installs the on-demand player, or a newer version of this app. */
public class UpdateManager {
	private final Context context;
	private final boolean downloadOnly;

	public UpdateManager(Context context, boolean downloadOnly) {
		this.context = context;
		this.downloadOnly = downloadOnly;
	}

	public void yppldate() {
		download(Constant.dianbo_download, "dianbo");
	}

	/** Downloads and installs a newer version of this app. */
	public void update(String url) {
		download(url, "alilive");
	}

	private void download(final String url, final String name) {
		final MyAlertDialogUpdateProgress dialog = new MyAlertDialogUpdateProgress(context, downloadOnly);
		dialog.show();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File apk = AdDownloadManager.download(context, url, name);
				main.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (apk != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});
			}
		}.start();
	}
}
