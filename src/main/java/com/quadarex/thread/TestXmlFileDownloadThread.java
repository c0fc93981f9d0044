/*
 * Downloads one XML document into qipotv/7potesttv.xml under the app files directory on a
 * background thread. It reports to nobody: failures are only logged, and any partly written file
 * is removed. The directory is created on first use and its mode set through the shared Chmod
 * helper.
 */
package com.quadarex.thread;

import android.content.Context;

import com.quadarex.util.Chmod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestXmlFileDownloadThread extends Thread {
	private String mSavePath = null;
	private String urlString = null;
	private Context mContext = null;
	private File xmlFile = null;
	
	public TestXmlFileDownloadThread(String urlString, Context mContext) {
		this.urlString = urlString;
		this.mContext = mContext;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {

		try {

			String sdpath = mContext.getFilesDir().toString()+"/";
			mSavePath = sdpath + "qipotv";

			// Create a new request object
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.connect();

			// Connecting first means a network failure leaves xmlFile null, so the catch keeps any
			// earlier 7potesttv.xml.
			InputStream is = conn.getInputStream();
			File file = new File(mSavePath);

			if (!file.exists()) {
				file.mkdir();
				Chmod.chmodPath(file.getAbsolutePath());
			}
			xmlFile = new File(mSavePath, "7potesttv.xml");
			xmlFile.createNewFile();
			xmlFile.canRead();
			xmlFile.canWrite();

			// The stream truncates any earlier content, so the file holds only this download.
			FileOutputStream fos = new FileOutputStream(xmlFile);
			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			fos.close();
			is.close();

			
		} catch (Exception e) {

			// Deletes the partial file when the failure happened during the write.
			if (xmlFile != null && xmlFile.exists()) {
				xmlFile.delete();
			}
			
			e.printStackTrace();
		}
	}
}
