/*
 * Loads one image URL off the UI thread into an ImageView. doInBackground strips spaces from the
 * URL and tries the ImageStore cache. Failing that, it downloads over HttpURLConnection, decoding
 * from the saved cache file when storage is valid, or straight from the stream otherwise.
 * onPostExecute then sets the drawable and calls the listener's success or failure method, with
 * any failure ending as a null drawable.
 */
package com.mirono.adsdk.core.v140.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mirono.adsdk.core.util.Lg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Integer, Drawable>{
	private ImageView imageView=null;
	private String urlStr=null;
	private ImageLoader.OnLoadListener mLoadListener=null;
	
	ImageLoadTask(ImageView imageView,ImageLoader.OnLoadListener loadListener){
		this.imageView=imageView;
		mLoadListener=loadListener;
	}
	
	
	
	@Override
	protected void onPostExecute(Drawable result) {
		// A null image view also counts as failure; the references are cleared only on success.
		if (imageView != null && result != null) {

			imageView.setImageDrawable(result);
			
			if(mLoadListener!=null){
				mLoadListener.onLoadSuccessed();
			}
			
			imageView = null;
			urlStr=null;
		}else{
			if(mLoadListener!=null){
				mLoadListener.onLoadFailed();
			}
		}
		
	}

	@Override
	protected Drawable doInBackground(String... params) {
		Drawable drawable = null;
		// 去掉url中的空格
		urlStr = params[0] == null ? null : params[0].replaceAll(" ", "");

		if (!(urlStr == null || urlStr.length() == 0)) {

			Lg.i("ImageLoadTask url/"+urlStr);
			/**
			 * 优先从图片缓存中检索
			 */

			drawable = ImageStore.searchDrawable(urlStr);

			if (drawable != null) {			
				Lg.i("ImageLoadTask use cache.");
			} else {

				try {
					Lg.i("ImageLoadTask download img.");
					URL url = new URL(urlStr);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					int responseCode = connection.getResponseCode();
					// Only status 200 reads the body; any other code leaves the drawable null.
					if (responseCode == 200) {

						InputStream is = connection.getInputStream();							

						// When storage is valid the stream goes to the cache file and the drawable
						// is decoded from that file; if saving returns null there is no decode
						// from the stream and the drawable stays null.
						if(ImageStore.isStorageValid()){
							File imgFile = ImageStore.saveDrawableData(urlStr, is);	
							if (imgFile != null) {
								drawable = Drawable.createFromPath(imgFile.toString());
							}
							else{
								Lg.e("store image cache failed !");
							}
						}
						else{

							drawable = Drawable.createFromStream(is, "src");	
							Lg.w("external storage is invalid !");
						}

						is.close();
					}
					else {
						Lg.e("Image url not found :"+urlStr);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
					  Lg.e("ImageLoader/error/url/"+urlStr);
					e.printStackTrace();
				}
			}
		}

		return drawable;
	}
	
	
}
