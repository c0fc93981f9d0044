/*
 * Asks the user to confirm, then downloads an APK into the app's internal files directory on a
 * background thread while a progress dialog shows bytes received, and finally hands the file to
 * the upgrade manager for installation. The flow is start, then the confirmation dialog, then
 * startDownload, which opens the progress dialog and starts the worker thread. Completion and
 * failure callbacks post codes 1 and 2 to a Handler. The Handler dismisses the dialog and either
 * installs the file or shows a toast. The file name is rejected unless it resolves inside the
 * files directory.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;
import java.io.IOException;

public class DownDialog {
	private String appName;
	private String fileName;
	private String url;
	private String fileSaveDirStr;
	private Context context;
	private ProgressDialog progressDialog;
	private ApkDownloader apkLoader;
	private Thread thread;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so
	 * DownDialog must be created on a thread with a Looper, normally the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 means the download finished. The dialog is dismissed and cleared before
			// installation begins.
			case 1:
				progressDialog.setProgress(100);
				progressDialog.setMessage("下载完毕");
				progressDialog.dismiss();

				progressDialog = null;

				installApp();
				break;
			// Code 2 means failure; the error text in msg.obj is not shown, only a generic toast.
			case 2:
				progressDialog.dismiss();
				progressDialog = null;
				Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	public DownDialog(Context context, String url, String filename,
			String appName) {
		this.appName = appName;
		this.fileName = filename;
		this.url = url;
		this.context = context;
	}

	/**
	 * 开始方法
	 */
	public void start() {
		initDialog();
	}

	/**
	 * 安装
	 */
	private void installApp() {
		// fileSaveDirStr is assigned only in startDownload, which always runs before this path is
		// reached.
		final File file = new File(fileSaveDirStr, fileName);
		if (!file.exists()) {
			Toast.makeText(context, "找不到安装文件", Toast.LENGTH_LONG).show();
		} else {
			UpgradeManager.GetInstance().install(context, file);
		}
	}

	/**
	 * 下载
	 */
	private void startDownload() {

		fileSaveDirStr = context.getFilesDir().getAbsolutePath();
		// Stops before any dialog or thread is created when the name is empty or escapes the
		// directory.
		if (!isInsideDir(fileSaveDirStr, fileName)) {
			Lg.d("startToDownload-->invalid fileName-->" + fileName);
			return;
		}
		initProgressDialog();
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					apkLoader = new ApkDownloader(url, fileSaveDirStr,
							fileName, new FileDownLoaderListener() {

								private int fileTotalsize;

								@SuppressLint("NewApi")
								@Override
								public void onFileDownLoadProgress(int progress) {
									Lg.d("startToDownload-->onFileDownLoadProgress-->"
											+ progress);
									// Progress arrives in bytes and is scaled to KB to match the
									// max set in onFileDownLoadBegin. With a size of 5,242,880 and
									// progress of 1,048,576, the bar shows 1024 of 5120 and the
									// label reads "1024k/5120k".
									progressDialog.setProgress(progress / 1024);
									progressDialog.setProgressNumberFormat(progress
											/ 1024
											+ "k/"
											+ fileTotalsize
											+ "k");
								}

								@Override
								public void onFileDownLoadError(String exception) {
									Lg.d("startToDownload-->onFileDownLoadError");

									Message msg = Message.obtain();
									msg.what = 2;
									msg.obj = exception;
									handler.sendMessage(msg);
								}

								@SuppressLint("NewApi")
								@Override
								public void onFileDownLoadEnd() {
									Lg.d("startToDownload-->onFileDownLoadEnd");

									File f = new File(fileSaveDirStr + "/"
											+ fileName);
									// Makes the file readable by every user, not only its owner,
									// so processes other than this app can read it from the
									// private files directory.
									f.setReadable(true, false);
									handler.sendEmptyMessage(1);
								}

								@Override
								public void onFileDownLoadBegin(int fileSize) {
									Lg.d("startToDownload-->onFileDownLoadBegin---fileSize--->"
											+ fileSize);
									fileTotalsize = fileSize / 1024;
									progressDialog.setMax(fileTotalsize);
								}
							});
					apkLoader.download();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	private boolean isInsideDir(String dir, String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symlinks. For example, "../x.apk" resolves to the
			// parent directory and fails the check.
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Adding the separator keeps a sibling such as "/data/files2/a" from matching the base
			// "/data/files".
			return target.getPath().startsWith(
					base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// 初始化进度框
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载中...");
		progressDialog.setMessage(appName + "正在下载中,请稍等!");
		progressDialog.setProgress(0);
		progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Cancelling stops the downloader as well as closing the dialog.
						apkLoader.stopFileDownLoader();
					}
				});
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// A temporary max of 100 is replaced by the file size in KB once onFileDownLoadBegin
		// fires.
		progressDialog.setMax(100);
		progressDialog.show();
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("下载").setMessage("你想要下载:" + appName + "?");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Only the positive button starts the download; the negative button just closes
				// the prompt.
				startDownload();
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.create().show();
	}

}
