package com.selmetra.appstore.push;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/** The push server's pages (app assets) and icons (files). */
public class ResourceGetter {
	private static final ResourceGetter instance = new ResourceGetter();

	public static ResourceGetter getInstance() {
		return instance;
	}

	/** The asset's UTF-8 text, "" when it is missing. */
	public String getHtml(String name) {
		// Reads through PushLauncher's helper, so before startService the lookup throws and this
		// returns "".
		InputStream in = getInputStream(name);
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The asset, or null when it is missing. */
	public InputStream getInputStream(String name) {
		try {
			return PushLauncher.getInstance().getLaunchHelper().getContext().getAssets().open(name);
		} catch (Exception e) {
			return null;
		}
	}

	/** The file at that path, or null. */
	public InputStream getIcon(String path) {
		try {
			// The caller must close the returned stream.
			return new FileInputStream(path);
		} catch (Exception e) {
			return null;
		}
	}
}
