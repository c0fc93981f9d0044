package com.mirono.epg.ap;

import android.content.Context;

import com.mirono.tvutils.LogUtil;
import com.vooleglib.MironoGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Copies a daemon binary from the assets to the files folder (once) and starts it. */
class Daemons {
	static void start(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			try {
				InputStream in = context.getAssets().open(fileName);
				File tmp = new File(file.getPath() + "_tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				tmp.renameTo(file);
			} catch (Exception e) {
				LogUtil.d("no daemon " + fileName + ": " + e);
			}
		}
		LogUtil.d("start " + fileName + ": " + MironoGLib.execute(file.getPath()));
	}
}
