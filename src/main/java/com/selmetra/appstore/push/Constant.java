package com.selmetra.appstore.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the push server and its callers; PushLauncher.startService fills IP_ADDRESS and PORT,
 * which stay unset until then.
 */
public class Constant {
	public static String logTag = "push";
	public static String IP_ADDRESS;
	public static int PORT;
	/** The folder the server keeps uploads in; set when the server starts. */
	public static String BASE_DIR;
	/** Install status by upload id. */
	public static Map<String, Integer> installeds = new HashMap<String, Integer>();
	/** Where the server's address is reported; no file names the store backend's host. */
	public static String REPORT_URL = "http://push.store.example/tv/reportip";
}
