/*
 * Downloads one XML document into qipotv/viptv.xml under the app files directory on a background
 * thread and always reports DOWNLOAD_COMPLETE to the given Handler. arg1 is 1, and arg2 is 0 on
 * success or -1 on failure. Unlike its siblings, it has only one constructor, and the handler is
 * required.
 */
package com.quadarex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadarex.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VipXmlFileDownloadThread extends Thread {
	private String mSavePath = null;
	private String urlString = null;
	private Context mContext = null;
	private File xmlFile = null;
	private Handler mHandler;// 通知处理器
	public VipXmlFileDownloadThread(String urlString, Context mContext,Handler hand) {
		this.urlString = urlString;
		this.mContext = mContext;
		this.mHandler = hand;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void run() {

		// obtainMessage targets mHandler, so a null handler throws here before any download.
		Message msg = mHandler.obtainMessage(Constant.DOWNLOAD_COMPLETE);

		try {

			String sdpath = mContext.getFilesDir().toString()+"/";
			mSavePath = sdpath + "qipotv";

		    // The connection is opened before the directory is touched; a network failure leaves
		    // xmlFile null and any earlier viptv.xml in place.
		    URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.connect();

			InputStream is = conn.getInputStream();
			File file = new File(mSavePath);

			if (!file.exists()) {
				file.mkdir();
				chmodPath(file.getAbsolutePath());
			}
			xmlFile = new File(mSavePath, "viptv.xml");
			// An existing file is reused and then truncated by the stream.
			xmlFile.createNewFile();
			xmlFile.canRead();
			xmlFile.canWrite();

			FileOutputStream fos = new FileOutputStream(xmlFile);
			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			fos.close();
			is.close();

			msg.arg1 = 1;
			msg.arg2 = 0;

		} catch (Exception e) {

			// A failure during the write removes the partial file.
			if (xmlFile != null && xmlFile.exists()) {
				xmlFile.delete();
			}
			msg.arg1 = 1;
			msg.arg2 = -1;
			e.printStackTrace();
		}
		mHandler.sendMessage(msg);
	}
	 /**
	  * Starts chmod 755 without waiting; the flag is false whether or not exec throws.
	  */
	 public static boolean chmodPath(String path){  
	        boolean issuccess = false;  
	        String command = "chmod 755 " + path;  
	        try {  
	        	Runtime.getRuntime().exec(command);
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            issuccess = false;  
	        }  
	        return issuccess;  
	    }  
	
}
