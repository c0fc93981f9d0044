/*
 * Supplies the auth port, MD5 port and auth file name from Config, and uses the MironoStandardAuth
 * value whenever the Config string is empty.
 */
package com.mirono.sdk.standard;

import com.mirono.epg.ap.MironoStandardAuth;
import com.mirono.sdk.Config;

public class ConfigAuth extends MironoStandardAuth {

	@Override
	public String getAuthPort() {
		String auth_port = Config.GetInstance().getAUTH_PORT();
		if (auth_port.equals("")) {
			auth_port = super.getAuthPort();
		}
		return auth_port;
	}

	@Override
	public int getMd5Port() {
		String auth_md5_port = Config.GetInstance().getAUTH_PORT();
		if (!auth_md5_port.equals("")) {
			// A non-numeric value such as "80a" throws inside the try, and the method falls
			// through to the parent's MD5 port.
			try {
				return Integer.parseInt(auth_md5_port);
			} catch (Exception e) {
			}
		}
		return super.getMd5Port();
	}

	@Override
	public String getAuthFileName() {
		String authFileName = Config.GetInstance().getAUTH_FILE_NAME();
		if (authFileName.equals("")) {
			authFileName = super.getAuthFileName();
		}
		return authFileName;
	}

}
