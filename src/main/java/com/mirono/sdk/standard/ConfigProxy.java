/*
 * Supplies the proxy port, proxy exit port and proxy file name from Config, reading Config on
 * every call. Each value is returned as read, and the MironoStandardProxy value is used when it is
 * the empty string.
 */
package com.mirono.sdk.standard;

import com.mirono.epg.ap.MironoStandardProxy;
import com.mirono.sdk.Config;

public class ConfigProxy extends MironoStandardProxy {

	@Override
	public String getProxyPort() {
		String proxyport = Config.GetInstance().getPROXY_PORT();
		if (proxyport.equals("")) {
			proxyport = super.getProxyPort();
		}
		return proxyport;
	}

	@Override
	public String getProxyExitPort() {
		String proxyexitport = Config.GetInstance().getPROXY_EXIT_PORT();
		if (proxyexitport.equals("")) {
			proxyexitport = super.getProxyExitPort();
		}
		return proxyexitport;
	}

	@Override
	public String getProxyFileName() {
		String proxyFileName = Config.GetInstance().getPROXY_FILE_NAME();
		if (proxyFileName.equals("")) {
			proxyFileName = super.getProxyFileName();
		}
		return proxyFileName;
	}

}
