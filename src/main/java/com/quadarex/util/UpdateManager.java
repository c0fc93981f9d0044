package com.quadarex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quadarex.wedgit.MyAlertDialogUpdateProgress;

import java.io.File;

/** Downloads and installs the on-demand player when no such player is installed. */
public class UpdateManager {
	private final Context context;
	private final boolean downloadOnly;

	public UpdateManager(Context context, boolean downloadOnly) {
		this.context = context;
		this.downloadOnly = downloadOnly;
	}

	public void yppldate() {
		final MyAlertDialogUpdateProgress dialog = new MyAlertDialogUpdateProgress(context, downloadOnly);
		dialog.show();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File apk = AdDownloadManager.download(context, Constant.dianbo_download, "dianbo");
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
