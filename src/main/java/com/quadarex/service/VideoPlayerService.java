package com.quadarex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AesDecrypt;
import com.quadarex.wedgit.VideoViewTV;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class VideoPlayerService extends Service{

	/**
	 * Returned from onBind; clients call getService to reach setVideoView and playVideo directly.
	 */
	private MyBinder myBinder=new MyBinder();
	private ExecutorService playExecutorService = Executors.newSingleThreadExecutor();//播放线程池

	/**
	 * Decrypted script, loaded lazily on the first alilive request and reused until
	 * clearLuaContent.
	 */
	private String luaContent;
	
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	
	public class MyBinder extends Binder
	{
		public VideoPlayerService getService()
		{
			return VideoPlayerService.this;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	///////////////////////////////////////////////////////////
	private boolean isTerminated = true;
	/**
	 * Holds at most one pending job; every call made while busy replaces it, so only the latest
	 * request waits.
	 */
	private Thread previousThread; //暂缓的线程
	
	VideoViewTV mv;
	public void setVideoView(VideoViewTV m)
	{
		mv = m;
	}
	public void playVideo(String url,final int indexs, final int position){
		final String mUri = url.startsWith("letv://") ?
						Utils.makeLetvString(url.replaceFirst("letv://", "")) : url;
		
	    //目前最大允许线程数等于1,因此先调用先执行
		if(isTerminated) { //终止上一个线程后开启播放
			// Drops any stale pending job before running this one at once.
			previousThread = null;
			playExecutorService.execute(new Thread(){
				@Override
				public void run() {
					isTerminated = false; //还原标志
					String realUrl;
					if(mUri.startsWith("alilive")){
						if (luaContent ==null){
							File luaFile = new File(getFilesDir(), "alilive.lua");
							luaContent = AesDecrypt.decrypt(luaFile.getAbsolutePath());
						}
						
						String [] urls=mUri.split("://");
						LuaState L= LuaStateFactory.newLuaState();//创建解析器
						L.openLibs();
						L.LdoString(luaContent);//执行脚本内容
						LuaObject func = L.getLuaObject("getRealUrl");//查找函数getRealUrl
						realUrl = "";
						// Up to three calls; the first non-empty result ends the loop, while a
						// null or empty result or a LuaException tries again.
						for(int i=0;i<3;i++){
							try {
								Object obl[] = func.call(new Object[] { urls[0], urls[1] }, 2);
								if (obl == null || obl.length == 0 || obl[0] == null) {
									continue;
								} else {
									realUrl = obl[0].toString();
									if(!realUrl.equals("")){
										break;
									}
								}
							} catch (LuaException e) {
								e.printStackTrace();
							}
						}
						// A fresh LuaState is built and closed for every request.
						L.close();
						if (mv != null) {
							if (!realUrl.equals("")) {
								mv.PlayNext(Uri.parse(realUrl));
							} else {
								// When all three attempts give nothing, indexs and position go to
								// change_source instead.
								mv.change_source(indexs, position);
							}
						}
						// The handler belongs to the service's main thread, so the next job is
						// queued from there; message code 1 is not checked.
						mhHandler.sendEmptyMessage(1);
					}else{
						if (mv != null)
							mv.PlayNext(Uri.parse(mUri));
						mhHandler.sendEmptyMessage(1);
						
					}
				}
			});
		}
		else{ //创建新线程
			// Not run yet; it stays here until the handler learns that the current job has
			// finished.
			previousThread = new Thread(){
				@Override
				public void run() {
					isTerminated = false; //还原标志
					String realUrl;
					if(mUri.startsWith("alilive")){
						if (luaContent ==null){
							File luaFile = new File(getFilesDir(), "alilive.lua");
							luaContent = AesDecrypt.decrypt(luaFile.getAbsolutePath());
						}
						
						String [] urls=mUri.split("://");
						LuaState L= LuaStateFactory.newLuaState();//创建解析器
						L.openLibs();
						L.LdoString(luaContent);//执行脚本内容
						LuaObject func = L.getLuaObject("getRealUrl");//查找函数getRealUrl
						realUrl = "";
						for(int i=0;i<3;i++){
							try {
								Object obl[] = func.call(new Object[] { urls[0], urls[1] }, 2);
								if (obl == null || obl.length == 0 || obl[0] == null) {
									continue;
								} else {
									realUrl = obl[0].toString();
									if(!realUrl.equals("")){
										break;
									}
								}
							} catch (LuaException e) {
								e.printStackTrace();
							}
						}
						L.close();
						if (mv != null) {
							if (!realUrl.equals("")) {
								mv.PlayNext(Uri.parse(realUrl));
							} else {
								mv.change_source(indexs, position);
							}
						}
						mhHandler.sendEmptyMessage(1);
					}else{
						if (mv != null)
							mv.PlayNext(Uri.parse(mUri));
						mhHandler.sendEmptyMessage(1);
					}
				}
			};
		}
	}

	public void clearLuaContent(){
		// Makes the next alilive request decrypt the script file again.
		luaContent = null;
	}

	Handler mhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Chains the waiting job into the executor after each finished job.
			if(previousThread != null){ //开启暂缓线程
				playExecutorService.execute(previousThread);
				previousThread = null;
			}else{ //无暂缓线程
				isTerminated = true;
			}
		}
	};

}
