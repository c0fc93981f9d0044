package com.quadarex.util;

public class Chmod {
	/** Makes a downloaded file readable by others (the installer reads APKs from the files dir). */
	public static boolean chmodPath(String path) {
		try {
			// exec does not wait for the command. True means only that it started, not that it
			// succeeded.
			Runtime.getRuntime().exec("chmod 755 " + path);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
