package com.mirono.epg.ap;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;

/** The proxy daemon's defaults; it runs while its port answers and stops when its exit port is hit. */
public class MironoStandardProxy implements IProxy {
	public String getProxyPort() {
		return "5656";
	}

	public String getProxyExitPort() {
		return "5657";
	}

	public String getProxyFileName() {
		return "mironoproxy";
	}

	public void startProxy(Context context) {
		Daemons.start(context, getProxyFileName());
	}

	public boolean isProxyRunning() {
		return knock(getProxyPort());
	}

	public void exitProxy() {
		knock(getProxyExitPort());
	}

	private static boolean knock(String port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
