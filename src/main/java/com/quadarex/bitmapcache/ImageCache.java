package com.quadarex.bitmapcache;

import android.content.Context;

/** Memory-cache settings of an ImageFetcher. */
public class ImageCache {
	public static class ImageCacheParams {
		public final String uniqueName;
		/**
		 * Counted in bytes, because ImageFetcher's sizeOf counts bitmap bytes.
		 */
		public int memCacheSize = 4 * 1024 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/** The memory cache takes this share of the VM's maximum memory. */
		public void setMemCacheSizePercent(Context context, float percent) {
			// percent is a fraction, not 0 to 100. Example: 0.25 with a 64 MB heap gives 16 MB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}
}
