/*
 * Disk cache for downloaded ad images under ".MironoAd/data/", in external storage when it is
 * mounted writable and otherwise in the app's files directory. init() picks the base directory
 * into static state and deletes files 24 hours old or older. Every other static method builds a
 * throwaway instance whose private helpers read that static state. saveDrawableData() empties the
 * directory once it reaches 15 MB, then writes the stream to a file named from the URL's MD5;
 * searchDrawable() finds a file by that name prefix and decodes it.
 */
package com.mirono.adsdk.core.v140.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.mirono.adsdk.core.util.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 使用图片缓存策略, 提高图片检索速度.
 * <p>
 * 可以保存在外置存储 (External Storage) or 内置存储 (Internal Storage)
 */
public class ImageStore {
	
	private final static String AD_CACHE_DIR = ".MironoAd/";
	private final static String AD_IMG_DIR = AD_CACHE_DIR + "data/";
	/**
	 * 1000 × 60 × 60 × 24 = 86 400 000 ms.
	 */
	private final static long IMG_INVALID_TIME = (1000 * 60 * 60 * 24);// 缓存有效期：24 小时
	/**
	 * 15 × 1024 × 1024 = 15 728 640 bytes.
	 */
	private final static long MAX_STORAGE_BYTES = (15 * 1024 * 1024);// 最大缓存空间：15MB
	private static Context mContext = null;
	/**
	 * Null until init(); getImgCacheDir() then returns null, so isStorageValid() is false and save
	 * and search return null.
	 */
	private static File mBaseStorageDir = null;

	public static void init(Context context) {
		mContext = context;

		boolean eStorageAvailable = false;
		boolean eStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// can read and write the media
			eStorageAvailable = eStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// can only read the media
			eStorageAvailable = true;
		}

		Lg.i( "ImageStore/init/"+
				"ExternalStorageAvailable/" + eStorageAvailable + "/"+
				"ExternalStorageWriteable/" + eStorageWriteable);

		// Only a read-write mount is used; a read-only mount counts as available but still falls
		// back to the files directory.
		if (eStorageAvailable == true && eStorageWriteable == true) {
			mBaseStorageDir = Environment.getExternalStorageDirectory();
		}

		// Also falls back when the external root does not exist.
		if (mBaseStorageDir == null || !mBaseStorageDir.exists()) {
			mBaseStorageDir = mContext.getFilesDir();

		}

		Lg.i( "ImageStore/init/image cache base dir=" + mBaseStorageDir);

		if (mBaseStorageDir != null) {
			Lg.i( "ImageStore/init/"+
					"totalSpace=" + mBaseStorageDir.getTotalSpace() + "/"+
					"freeSpace=" + mBaseStorageDir.getFreeSpace() + "/"+
					"usableSpace=" + mBaseStorageDir.getUsableSpace());
		} else {
			Lg.i( "ImageStore/init/failed!!!");
		}
		
		ImageStore imageStore=new ImageStore();
		// The instance holds no state; it is needed only because cleanInvalidImgs() is an instance
		// method.
		imageStore.cleanInvalidImgs();
	}

	/**
	 * @return 图片存储目录是否存在、有效.
	 */
	public static boolean isStorageValid() {
		// getImgCacheDir() creates the directory if it is missing, so this is false only when
		// there is no base directory or mkdirs did not succeed.
		ImageStore imageStore = new ImageStore();
		File imgCacheDir = imageStore.getImgCacheDir();
		boolean isStorageValid = imgCacheDir == null ? false : imgCacheDir
				.exists();
		return isStorageValid;
	}

	/**
	 * 图片存储.
	 * 
	 * @param url
	 *            图片路径
	 * @param inputStream
	 *            图片输入流
	 * @return store成功的File or null
	 */
	public static File saveDrawableData(String url, InputStream inputStream) {
		ImageStore imageStore = new ImageStore();

		// The size check runs before writing, so the new file can push the total past 15 MB until
		// the next save.
		imageStore.cleanIfReachMaxStorage();
		
		File imgFile = imageStore.createImgFile(url);
		boolean storeSuccess = false;
		if (imgFile != null) {

			try {
				FileOutputStream fos = new FileOutputStream(imgFile);
				byte[] buffer = new byte[1024 * 4];// 4K
				int byteCount = -1;

				// Copying stops when read returns 0 or -1; on an IOException the partly written
				// file stays in the directory and null is returned.
				while ((byteCount = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				fos.close();
				storeSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Lg.e("store drawable error/"+url);
		}

		// Null also results from a null or empty URL or a missing cache directory.
		return storeSuccess ? imgFile : null;
	}

	/**
	 * 将url对应的图片检索出并解析为Drawable.
	 * 
	 * @param url
	 * @return 缓存中的Drawable or null
	 */
	public static Drawable searchDrawable(String url) {

		Drawable drawable = null;

		ImageStore imageStore = new ImageStore();

		File imgFile = imageStore.searchImg(url);

		if (imgFile != null) {
			drawable = Drawable.createFromPath(imgFile.toString());
		}

		return drawable;
	}

	/**
	 * @return 图片存储目录
	 */
	private File getImgCacheDir() {
		File imgCacheDir = null;
		if (mBaseStorageDir != null) {
			imgCacheDir = new File(mBaseStorageDir, AD_IMG_DIR);
			if (!imgCacheDir.exists()) {				
				// The mkdirs result is not checked; callers learn of failure through exists().
				imgCacheDir.mkdirs();
			}
		}
		return imgCacheDir;
	}



	private File createImgFile(String url){
		File imgFile = null;
		if (url != null && url.length() > 0) {
			// The file name is the MD5 string of the url, or the raw url when that returns null;
			// searchImg must derive the name the same way.
			String fileName=MD5.string2MD5(url);
			if(fileName==null){
				fileName=url;
			}
			File imgCacheDir = getImgCacheDir();
			if (imgCacheDir != null) {
				imgFile = new File(imgCacheDir, fileName);
			}
		}
		return imgFile;
	}
	private File searchImg(String url) {
		File imgFile = null;
		File imgCacheDir = getImgCacheDir();
		if (imgCacheDir != null) {
			String fileName=MD5.string2MD5(url);
			if(fileName==null){
				fileName=url;
			}
			File[] listFiles = imgCacheDir.listFiles();
			if (listFiles != null) {
				for (File image : listFiles) {
					// Matches by prefix and takes the first hit in listFiles order, which is
					// unsorted; expired files are not skipped here, since age is only checked in
					// init().
					if (image.isFile() && image.getName().startsWith(fileName)) {
						imgFile = image;
						break;
					}
				}
			}

		}
		return imgFile;
	}

	/**
	 * 图片有效期控制
	 */
	private void cleanInvalidImgs() {

		File imgCacheDir = getImgCacheDir();
		if (imgCacheDir != null) {
			File[] listFiles = imgCacheDir.listFiles();
			if (listFiles != null) {
				long currentTimeMillis = System.currentTimeMillis();
				for (File cacheFile : listFiles) {
					if (cacheFile.isFile()) {
						long lastModified  = cacheFile.lastModified();
						// E.g. a file modified 25 hours ago gives 90 000 000 ≥ 86 400 000 and is
						// deleted.
						if ((currentTimeMillis - lastModified ) >= IMG_INVALID_TIME) {
							cacheFile.delete();
							Lg.i("clean invalid img/".concat(cacheFile.getName()));
						}
					}
				}
			}
		}
	}
	/**
	 * 缓存控制
	 */
	private void cleanIfReachMaxStorage() {

		File imgCacheDir = getImgCacheDir();
		if (imgCacheDir != null) {
			File[] listFiles = imgCacheDir.listFiles();
			if (listFiles != null) {
				long cacheSize = 0l;
				for (File cacheFile : listFiles) {
					cacheSize += cacheFile.length();
				}
				// All or nothing: a total of exactly 15 728 640 bytes already deletes every entry
				// in the directory.
				if (cacheSize >= MAX_STORAGE_BYTES ) {
					Lg.i("image cache total size/"+cacheSize+"/bytes, clean all...");
					for (File cacheFile : listFiles) {
						cacheFile.delete();
					}
				}
			}
		}
	}

}
