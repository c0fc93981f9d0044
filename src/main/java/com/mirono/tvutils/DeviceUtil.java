package com.mirono.tvutils;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {
	/** The MAC address of the first network interface that has one, as aa:bb:..., or "". */
	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0) {
					StringBuilder b = new StringBuilder();
					for (byte x : mac) {
						// & 0xff keeps each byte to two digits, so byte -1 gives "ff".
						b.append(b.length() > 0 ? ":" : "").append(String.format("%02x", x & 0xff));
					}
					return b.toString();
				}
			}
		} catch (Exception e) {
			// Any failure gives "" rather than an exception.
			LogUtil.d("no MAC address: " + e);
		}
		return "";
	}

	/** The app's package name. */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/** The first non-loopback IPv4 address, or "". */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d("no IP address: " + e);
		}
		return "";
	}
}
