package com.mirono.android.client.UpAndAu.downloader;

/** Hears a download: its size and progress in bytes, its end or its error. */
public interface FileDownLoaderListener {
	void onFileDownLoadBegin(int fileSize);

	/**
	 * progress is the running total of bytes, not the size of the latest block.
	 */
	void onFileDownLoadProgress(int progress);

	void onFileDownLoadEnd();

	void onFileDownLoadError(String exception);
}
