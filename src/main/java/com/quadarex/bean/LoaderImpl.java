/*
 * Downloads an image over HTTP, passes it through Utils.toRoundCorner, scales it to the requested
 * size and, when file caching is on, saves it as a PNG in cachedDir under Utils.getFileName(url).
 * getBitmapFromMemory reads that same path back, so an image saved for a URL is found again for
 * that URL. Call setCachedDir and setCache2File(true) first, because file caching is off by
 * default and both paths build cachedDir + "/" + file name.
 */
package com.quadarex.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadarex.proxy.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class LoaderImpl {
	private String cachedDir;
	private boolean cache2FileFlag = false;

	public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
	}


	public void setCache2File(boolean flag) {
		cache2FileFlag = flag;
	}

	public void setCachedDir(String cacheDir) {
		cachedDir = cacheDir;
	}

	public Bitmap getBitmapFromUrl(String url, boolean cache2Memory, int w, int h) {
		
		Bitmap bitmap = null; 	
		
		// Every exception is swallowed. If the connection fails, null comes back; if only the file
		// write fails, the already scaled bitmap is still returned.
		try {
			URL picUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) picUrl.openConnection();			
			InputStream is = conn.getInputStream();
			bitmap = Utils.toRoundCorner(BitmapFactory.decodeStream(is),12);	
			// createScaledBitmap forces exactly w by h without filtering, so the aspect ratio is
			// not kept: a 300x200 image requested at 100x100 comes back square.
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
			if (cache2FileFlag) { 
				String fileName = Utils.getFileName(url);
				String filePath = cachedDir + "/" + fileName;
				FileOutputStream fos = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
			is.close();
			conn.disconnect();			
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	public Bitmap getBitmapFromMemory(String url) {
		Bitmap bitmap = null;
		// Despite its name, this only consults the file cache and returns null whenever file
		// caching is off.
		if (cache2FileFlag) {
			bitmap = getBitmapFromFile(url);
		}

		return bitmap;
	}

	private Bitmap getBitmapFromFile(String url) {
		Bitmap bitmap = null;
		String fileName = Utils.getFileName(url);
		if (fileName == null)
			return null;
		String filePath = cachedDir + "/" + fileName;
		// A missing file counts as a cache miss and yields null. An IOException on close still
		// returns the decoded bitmap.
		try {
			FileInputStream fis = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			System.gc();
		} catch (FileNotFoundException e1) {
			return null;
		} catch (IOException e) {
		}

		return bitmap;
	}
	
	private static String getMD5Str(String str) {
		
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading 0
        // when toHexString gives one digit (0x0A becomes "0a"). The 16 MD5 bytes therefore give 32
        // characters.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }
}
