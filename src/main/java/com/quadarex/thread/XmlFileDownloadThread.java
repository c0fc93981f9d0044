/*
 * Downloads one XML document into the qipotv directory under the app files directory on a
 * background thread. tagP2p chooses 7pop2p.xml or 7potv1.xml. If a Handler was given, it reports
 * DOWNLOAD_COMPLETE with arg1 = 0, and arg2 = 0 on success or -1 on failure. The three-argument
 * constructor leaves the handler null, and then nothing is sent.
 */
package com.quadarex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadarex.util.Chmod;
import com.quadarex.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XmlFileDownloadThread extends Thread {
	private String mSavePath = null;
	private String urlString = null;
	private Context mContext = null;
	private File xmlFile = null;
	private Handler mHandler;// 通知处理器
	private boolean tagP2p;
	public XmlFileDownloadThread(String urlString, boolean tagP2p, Context mContext) {
		this.urlString = urlString;
		this.tagP2p = tagP2p;
		this.mContext = mContext;
	}
	public XmlFileDownloadThread(String urlString, boolean tagP2p, Context mContext,Handler hand) {
		this.urlString = urlString;
		this.tagP2p = tagP2p;
		this.mContext = mContext;
		this.mHandler = hand;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void run() {

		Message msg = new Message();
		msg.what = Constant.DOWNLOAD_COMPLETE;

		try {

			String sdpath = mContext.getFilesDir().toString()+"/";
			mSavePath = sdpath + "qipotv";

			// Create a new request object
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.connect();

			// A network failure here comes before xmlFile is set, so the catch keeps any earlier
			// file.
			InputStream is = conn.getInputStream();
			File file = new File(mSavePath);

			if (!file.exists()) {
				file.mkdir();
				Chmod.chmodPath(file.getAbsolutePath());
			}
			// true writes 7pop2p.xml, false writes 7potv1.xml, so the two lists never overwrite
			// each other.
			if (tagP2p) {
				xmlFile = new File(mSavePath, "7pop2p.xml");
			} else {
				xmlFile = new File(mSavePath, "7potv1.xml");
			}
			xmlFile.createNewFile();
			xmlFile.canRead();
			xmlFile.canWrite();

			// The stream truncates earlier content; copying stops when read returns -1.
			FileOutputStream fos = new FileOutputStream(xmlFile);
			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			fos.close();
			is.close();

			msg.arg1 = 0;
			msg.arg2 = 0;

		} catch (Exception e) {

			// Removes the partial file when the failure happened during the write.
			if (xmlFile != null && xmlFile.exists()) {
				xmlFile.delete();
			}
			msg.arg1 = 0;
			msg.arg2 = -1;
			e.printStackTrace();
		}
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
