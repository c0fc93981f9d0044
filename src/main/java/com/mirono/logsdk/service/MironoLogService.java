package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.util.Sout;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Captures the device log into a file and uploads it when the capture is closed. The upload target
 * is in no file: it is the one constant UPLOAD_URL, sent through the local proxy's port when one is
 * given.
 */
public class MironoLogService {
	public static String UPLOAD_URL = "http://log.mirono.example/upload";
	private static final MironoLogService instance = new MironoLogService();
	private File dir;
	private Process process;
	private File current;
	private RebackInterface reback;
	private String query, proxyPort;

	public static MironoLogService getInstance() {
		return instance;
	}

	/** 100 when the log folder is usable, 101 when there is no room. */
	public int initBasicData(Context context) {
		dir = new File(context.getFilesDir(), "mironolog");
		dir.mkdirs();
		return dir.isDirectory() && dir.getUsableSpace() > 1024 * 1024 ? 100 : 101;
	}

	/** Starts capturing; the begin time, or "" when the capture did not start. */
	public String logcat(String apkversion, String oemid, String mac, String pkg, RebackInterface reback,
			String proxyPort) {
		if (dir == null || process != null) {
			return "";
		}
		String begin = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		current = new File(dir, begin + ".log");
		try {
			process = new ProcessBuilder("logcat", "-v", "time", "-f", current.getPath()).start();
		} catch (Exception e) {
			process = null;
			return "";
		}
		this.reback = reback;
		this.proxyPort = proxyPort;
		this.query = "?apkversion=" + apkversion + "&oemid=" + oemid + "&mac=" + mac + "&pkg=" + pkg + "&begin=" + begin;
		return begin;
	}

	/** Stops the capture and uploads it. */
	public void closeLogcat() {
		if (process == null) {
			return;
		}
		closeProcess();
		final File log = current;
		final RebackInterface back = reback;
		new Thread() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) (proxyPort == null || proxyPort.length() == 0
							? new URL(UPLOAD_URL + query).openConnection()
							: new URL(UPLOAD_URL + query).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
									new java.net.InetSocketAddress("127.0.0.1", Integer.parseInt(proxyPort)))));
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					FileInputStream in = new FileInputStream(log);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
					int code = c.getResponseCode();
					if (back != null) {
						back.reaback(code / 100 == 2 ? 107 : 106, "HTTP " + code);
					}
				} catch (Exception e) {
					if (back != null) {
						back.reaback(106, e.toString());
					}
				}
			}
		}.start();
	}

	/** Stops the capture without uploading. */
	public void closeProcess() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	/** Prints the saved logs. */
	public void chakan() {
		File[] logs = dir == null ? null : dir.listFiles();
		for (int i = 0; logs != null && i < logs.length; i++) {
			Sout.print(logs[i].getName() + " " + logs[i].length());
		}
	}

	public void deleteALL() {
		File[] logs = dir == null ? null : dir.listFiles();
		for (int i = 0; logs != null && i < logs.length; i++) {
			logs[i].delete();
		}
	}
}
