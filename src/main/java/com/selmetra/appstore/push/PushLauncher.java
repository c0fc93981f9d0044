package com.selmetra.appstore.push;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Starts and stops the one push server (SimpleFileServer) of the process. */
public class PushLauncher {
	private static final PushLauncher instance = new PushLauncher();
	private LaunchHelper helper;
	private SimpleFileServer server;

	public static PushLauncher getInstance() {
		return instance;
	}

	/** Serves helper's folder on its port; the listener hears onStart with 0, or 1 when the port is taken. */
	public void startService(LaunchHelper helper) {
		// Only one server runs, so a running one is stopped first and its listener hears onStop
		// before the new onStart.
		if (server != null) {
			stopService();
		}
		this.helper = helper;
		Constant.BASE_DIR = helper.dir;
		Constant.PORT = helper.port;
		Constant.IP_ADDRESS = lanAddress();
		server = new SimpleFileServer(helper.port);
		int resultType = 0;
		try {
			server.start();
		} catch (Exception e) {
			Utils.showLog(Constant.logTag, "push server: " + e);
			// A failed start still reaches onStart, with 1, and server stays set, so a later
			// stopService calls stop on it.
			resultType = 1;
		}
		if (helper.getOnPushListener() != null) {
			helper.getOnPushListener().onStart(Utils.getHttpAddress("http", Constant.IP_ADDRESS, Constant.PORT),
					helper.port, resultType);
		}
	}

	public void stopService() {
		if (server == null) {
			return;
		}
		server.stop();
		server = null;
		// helper is set whenever server is, since only startService assigns server, and it sets
		// helper first.
		if (helper.getOnPushListener() != null) {
			helper.getOnPushListener().onStop(Utils.getHttpAddress("http", Constant.IP_ADDRESS, Constant.PORT),
					Constant.PORT);
		}
	}

	public LaunchHelper getLaunchHelper() {
		return helper;
	}

	/** The first non-loopback IPv4 address of this device, else the loopback address. */
	private static String lanAddress() {
		try {
			// With no interfaces the call returns null, Collections.list throws, and the loopback
			// address is used.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Utils.showLog(Constant.logTag, "no network interface: " + e);
		}
		return "127.0.0.1";
	}
}
