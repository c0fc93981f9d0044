package com.quadarex.util;

import android.content.Context;
import android.content.DialogInterface;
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
	/**
	 * volatile because it is set on the main thread and read by the download thread. Once set, it
	 * stays set for this manager.
	 */
	private volatile boolean cancelled;

	public UpdateManager(Context context, boolean downloadOnly) {
		this.context = context;
		this.downloadOnly = downloadOnly;
	}

	/**
	 * Downloads the on-demand player to files/qipotv/dianbo.apk.
	 */
	public void yppldate() {
		download(Constant.dianbo_download, "dianbo");
	}

	/** Downloads and installs a newer version of this app. */
	public void update(String url) {
		download(url, "alilive");
	}

	private void download(final String url, final String name) {
		final MyAlertDialogUpdateProgress dialog = new MyAlertDialogUpdateProgress(context, downloadOnly);
		// 取消 stops the download, and no install follows; 后台下载 only closes the dialog.
		dialog.setPositive(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				cancelled = true;
				dialog.dismiss();
			}
		});
		dialog.show();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File apk = AdDownloadManager.download(context, url, name, new AdDownloadManager.Progress() {
					private int shown;

					public boolean onProgress(final int percent) {
						// Posts only when the percent rises, so at most about 100 updates; with no
						// length it stays at 0 and none are posted.
						if (percent > shown) {
							shown = percent;
							main.post(new Runnable() {
								public void run() {
									dialog.setProgress(percent);
								}
							});
						}
						// Checked once per block, so a cancel stops the download after the current
						// block.
						return !cancelled;
					}
				});
				// The dialog closes after a failure too. Install runs only when a file came back
				// and no cancel came.
				main.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (apk != null && !cancelled) {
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
