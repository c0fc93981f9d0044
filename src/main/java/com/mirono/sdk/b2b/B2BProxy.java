/*
 * Starts the B2B local proxy. On first use it copies the proxy binary from the app assets into the
 * app files directory, preferring a "_50" asset on API level 21 and above and falling back to the
 * plain name. It then stops any proxy already running, waits 300 ms and launches the copied file
 * through MironoGLib.execute.
 */
package com.mirono.sdk.b2b;

import android.content.Context;

import com.mirono.sdk.standard.ConfigProxy;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LogUtil;
import com.vooleglib.MironoGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class B2BProxy extends ConfigProxy {

	public B2BProxy() {
	}

	@Override
	public void startProxy(Context context) {
		String modulepath = getDir(context) + "/" + getProxyFileName();

		if (!new File(modulepath).exists()) {
			LogUtil.d("StandardProxy-->startProxy-->copy proxy file");
			try {
				InputStream is = null;
				if(DeviceUtil.getSDKVersionNumber() >= 21)
				{
					try {
						is = context.getAssets().open(getProxyFileName()+"_50");
					} catch (Exception e) {
						is = context.getAssets().open(getProxyFileName());
					}
					
				}else {
					is = context.getAssets().open(getProxyFileName());
				}
				byte[] buff = new byte[8192];
				int len = -1;
				// The copy goes to a "_tmp" file and is renamed only after the whole asset is
				// written, so an interrupted copy leaves no file at modulepath and the next start
				// copies again.
				FileOutputStream fos = new FileOutputStream(modulepath
						+ "_tmp");
				while ((len = is.read(buff)) > 0) {
					fos.write(buff, 0, len);
				}
				File tmpFile = new File(modulepath + "_tmp");
				File file = new File(modulepath);
				tmpFile.renameTo(file);
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A running proxy is stopped before relaunch, and the 300 ms pause gives it time to exit
		// before the new one starts.
		if (isProxyRunning()) {
			exitProxy();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("MironoGLib execute startProxy before");
		int result = MironoGLib.execute(modulepath);
		LogUtil.d("MironoGLib execute startProxy after:" + result);
	}

	private String getDir(Context context) {
		String dir = null;
		dir = context.getFilesDir().getAbsolutePath();
		return dir;
	}

}
