/*
 * Starts one ImageLoadTask per call, first initialising ImageStore with the view's context
 * whenever its cache directory is not usable.
 */
package com.mirono.adsdk.core.v140.util;

import android.widget.ImageView;

public class ImageLoader {

	public static void loadImage(ImageView imageView,String url,OnLoadListener loadListener){
		if(!ImageStore.isStorageValid()){
			ImageStore.init(imageView.getContext());
		}
		ImageLoadTask imageLoadTask=new ImageLoadTask(imageView, loadListener);
		imageLoadTask.execute(url);
	}
	
	
	public interface OnLoadListener{
		public void onLoadSuccessed();
		public void onLoadFailed();
	}
	
}
