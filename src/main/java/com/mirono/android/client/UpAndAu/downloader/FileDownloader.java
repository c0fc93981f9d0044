package com.mirono.android.client.UpAndAu.downloader;

/** Downloads an upgrade into filePath/fileName (in one piece, whatever the thread count). */
public class FileDownloader {
	private final ApkDownloader downloader;

	public FileDownloader(String url, String filePath, String fileName, int threads, String fid, String version,
			FileDownLoaderListener listener) {
		downloader = new ApkDownloader(url, filePath, fileName, listener);
	}

	/**
	 * This blocks until the download ends, fails or is stopped.
	 */
	public void download() {
		downloader.download();
	}
}
