package com.mirono.android.client.UpAndAu.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into dir/fileName, telling the listener as it goes; download() blocks. */
public class ApkDownloader {
	private final String url, dir, fileName;
	private final FileDownLoaderListener listener;
	/**
	 * volatile so that a stopFileDownLoader call from another thread is seen by the read loop.
	 */
	private volatile boolean stopped;

	public ApkDownloader(String url, String dir, String fileName, FileDownLoaderListener listener) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.listener = listener;
	}

	public void download() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (c.getResponseCode() / 100 != 2) {
				listener.onFileDownLoadError("HTTP " + c.getResponseCode());
				return;
			}
			// getContentLength is -1 when the server sends no length.
			listener.onFileDownLoadBegin(c.getContentLength());
			new File(dir).mkdirs();
			InputStream in = c.getInputStream();
			// An existing file of that name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buf = new byte[8192];
			int n, total = 0;
			// stopped is checked before each read, so a stop takes effect within one 8 KB block or
			// one blocked read.
			while (!stopped && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				total += n;
				listener.onFileDownLoadProgress(total);
			}
			out.close();
			in.close();
			// A stopped download leaves a partial file behind and reports "stopped".
			if (stopped) {
				listener.onFileDownLoadError("stopped");
			} else {
				listener.onFileDownLoadEnd();
			}
		} catch (Exception e) {
			listener.onFileDownLoadError(e.toString());
		}
	}

	public void stopFileDownLoader() {
		stopped = true;
	}
}
