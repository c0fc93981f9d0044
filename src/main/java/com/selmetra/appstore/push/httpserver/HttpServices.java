package com.selmetra.appstore.push.httpserver;

import com.selmetra.appstore.push.Constant;
import com.selmetra.appstore.push.Utils;

import net.rentarex.ApiRequest;
import net.rentarex.RequestExecutor;

public class HttpServices {
	/** Reports the server's LAN address and port to the store backend; a failure is only logged. */
	public static void sendIPport(int port) {
		// The values are appended unencoded; before startService the ip is the text "null".
		String url = Constant.REPORT_URL + "?ip=" + Constant.IP_ADDRESS + "&port=" + port;
		Utils.showLog(Constant.logTag, "report " + url + ": " + new RequestExecutor().executeSync(new ApiRequest(url)));
	}
}
