/*
 * Runs an app upgrade check and downloads the update file. checkVersion stores the caller's
 * version, app id, package name and callback in the singleton's fields, then starts an AsyncTask
 * that reads the upgrade-check address and user ids from AuthManager on a worker thread. Back on
 * the main thread, startCheck strips the query from that address and hands all values to
 * AppUpgradeAuxiliaryer. Because the fields are shared, a second checkVersion before the first
 * task finishes overwrites the values the first check will send.
 */
package com.mirono.sdk.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LogUtil;

public class Upgrade {
	private static Upgrade instance = new Upgrade();
	private Upgrade(){}
	private String mBaseUrl = null;
	private String mVersionCode = null;
	private String mAppid = null;
	private String mOemid = null;
	private String mUid = null;
	private String mHid = null;
	private String mPkgName = null;
	private AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCallBack = null;
	public static Upgrade GetInstance(){
		return instance;
	}
	
	/**
	 * Must be called on the main thread, since AsyncTask.execute in getUrl requires it. No check
	 * runs when AuthManager has no URL list or user, or when the address has no "?".
	 */
	public void checkVersion(Context context,String versionCode,String appid,AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack upgradeVersionCheckCallBack){
		mVersionCode = versionCode;
		mAppid = appid;
		mPkgName = DeviceUtil.getAppName(context);
		mUpgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		getUrl();
	}
	
	public void startDownload(String filePath,String fileName,UpdateInfo updateInfo,FileDownLoaderListener l){
		try{
			// Any exception from building or starting the downloader, including one from a null
			// updateInfo, is caught and only logged here.
			FileDownloader loader = new FileDownloader(updateInfo.getDownloadUrl(),filePath ,fileName , 1, updateInfo.getFid(), updateInfo.getCurrentVersion(), l); 
			LogUtil.d("startToUpdate--->downLoadUrl--->"+updateInfo.getDownloadUrl());
			loader.download();
		}catch(Exception e){
			LogUtil.d("Upgrade-->Exception--->"+e.toString());
		}
	}
	private class GetUrlTask extends AsyncTask<String, Integer, Boolean> {

		/*
		 * 在主线程中、后台任务开始之前调用
		 */
		@Override
		protected void onPreExecute() {
			LogUtil.d("GetUrlTask-->onPreExecute");
		}
		
		/*
		 * 在工作线程中读取升级检查地址和用户信息，两者都存在时返回 true
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			if(AuthManager.GetInstance().getUrlList()!=null && AuthManager.GetInstance().getUser()!=null){
				mBaseUrl = AuthManager.GetInstance().getUrlList().getUpgradeCheck();
				mOemid = AuthManager.GetInstance().getUser().getOemid();
				mUid = AuthManager.GetInstance().getUser().getUid();
				mHid = AuthManager.GetInstance().getUser().getHid();
				return true;
			}else{
				return false;
			}
		}
		
		/*
		 * 在doInBackground中调用publishProgress时，在主线程中执行
		 */
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			LogUtil.d("GetUrlTask-->onProgressUpdate");
		}
		
		/*
		 * 在doInBackground结束之后于主线程中执行，result为doInBackground的返回值
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			LogUtil.d("GetUrlTask-->onPostExecute");
			if(result){
				startCheck();
			}
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.d("GetUrlTask-->onCancelled");

		}
	}
	private void getUrl(){
		GetUrlTask mGetUrlTask = new GetUrlTask();
		mGetUrlTask.execute();
	}
	private void startCheck() {
		
		String host = null;
		if(mBaseUrl!=null){
			if(mBaseUrl.contains("?")){
				host = mBaseUrl.substring(0,mBaseUrl.indexOf("?"));
			}
		}
		
		String ip = DeviceUtil.getLocalIpAddress();
		AuxiliaryConstants.isCheckProxySpeed = false;
		if(host!=null){
			new AppUpgradeAuxiliaryer(host,mOemid,mAppid,mPkgName,mVersionCode,mHid,mUid,ip,mUpgradeVersionCheckCallBack).checkVersion();
		}

	}
}
