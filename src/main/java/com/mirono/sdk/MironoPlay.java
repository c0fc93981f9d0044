/*
 * Acts as the SDK's single entry point. A caller gets the shared instance, sets a listener and
 * calls init, then asks for program lists, play URLs, ads, orders, upgrades and log uploads, each
 * passed on to a manager singleton or to the OEM implementation. init does its heavy setup on a
 * new thread in a fixed order: settings, OEM choice, auth, proxy, level rules, local storage,
 * old-file cleanup, then the OEM's own init. Methods that go through mOem return null until that
 * thread has assigned it. release also runs on its own thread and reports back through the
 * listener.
 */
package com.mirono.sdk;

import android.content.Context;

import com.belsalio.sdk.core.VAdSDK;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.ap.User;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.magictv.corelib.model.LiveManager;
import com.mirono.magictv.corelib.model.channel.ChannelProgramInfo;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;
import com.mirono.sdk.interfaces.IOem;
import com.mirono.sdk.upgrade.Upgrade;
import com.mirono.sdk.uploadlog.UploadLogControler;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;

public class MironoPlay {

	public static final String SDK_VERSION = "1.0.0";
	
	private static MironoPlay instance = new MironoPlay();

	private Context mContext = null;

	/**
	 * Chosen by OemFactory on the init thread and null until then, which the order, time-shift,
	 * program and ad methods check.
	 */
	private IOem mOem = null;

	/**
	 * The init thread passes whatever value is held when it reaches the OEM's init, so set this
	 * before calling init; release reads it when its own thread runs.
	 */
	private SDKListener mSdkListener = null;

	/**
	 * 移动媒体SDK的侦听接口。 详见：SDKListener
	 * 
	 * @param l
	 * @see SDKListener
	 */
	public void setSdkListener(SDKListener l) {
		mSdkListener = l;
	}

	/**
	 * 移动媒体SDK的实例对象获取方法
	 * 
	 * @return 返回VoolePlay 实例对象
	 * @see MironoPlay
	 */
	public static MironoPlay GetInstance() {
		return instance;
	}

	private MironoPlay() {
	}

	/**
	 * 初始化操作。 传入Context对象
	 * 
	 * @param context
	 * @param apkVersionCode
	 */
	public void init(Context context,String apkVersionCode) {
		mContext = context;
		/** 初始化广告接口 */
		VAdSDK.getInstance().init(mContext);

		// Config must load before OemFactory reads the OEM type, and the auth and proxy managers
		// must be initialised before the version check may stop them and delete their files.
		new Thread() {
			public void run() {
				/** 读取配置 */
				Config.GetInstance().init(mContext);

				mOem = OemFactory.getOem(Config.GetInstance().getOemType());

				/** 初始化鉴权 */
				AuthManager.GetInstance().init(mOem.getAuth(), mContext, true);

				/** 初始化代理 */
				ProxyManager.GetInstance().init(mOem.getProxy(), mContext);
				
				/** 初始化权限工具 */
				initLevel();
				/** 初始化local工具 */
				LocalManager.GetInstance().init(mContext);
				// LocalManager is initialised on the line above; the stored value defaults to an
				// empty string when it was never saved.
				String versionCodeInShare = LocalManager.GetInstance().getLocal(
						"SDK_VERSION", "");
				LogUtil.d("versionCodeInShare--->" + versionCodeInShare
						+ "----SDK_VERSION--->" + SDK_VERSION);
				/** SDK版本变化时清理旧的鉴权与代理文件 */
				if (!versionCodeInShare.equalsIgnoreCase(SDK_VERSION)) {
					AuthManager.GetInstance().exitAuth();
					AuthManager.GetInstance().deleteAuthFiles();
					ProxyManager.GetInstance().exitProxy();
					ProxyManager.GetInstance().deleteProxyFiles();
					LocalManager.GetInstance().saveLocal("SDK_VERSION",
							SDK_VERSION);
				}

				// This is the last step, so the OEM starts only after auth, proxy and cleanup are
				// done; it receives the listener and both the app and SDK version strings.
				mOem.init(mContext, mSdkListener,apkVersionCode,SDK_VERSION);
			}
		}.start();
	}

	private void initLevel() {
		LevelManager.GetInstance().setLevelManagerListener(
				new LevelManager.LevelManagerListener() {

					@Override
					public boolean getSupport3D() {
						return true;
					}

					@Override
					public LevelManager.Level getLevel() {
						// Each call resets the level to LEVEL_NORMAL before returning it, so a
						// different level set elsewhere is replaced whenever LevelManager asks.
						LevelManager.GetInstance().setCurrentLevel(
								LevelManager.Level.LEVEL_NORMAL);
						return LevelManager.GetInstance().getCurrentLevel();
					}

					@Override
					public String getInterfaceVersionCode() {
						return Config.GetInstance().getINTERFACE_VERSION();
					}
				});

	}

	/**
	 * 停止移动媒体sdk服务。 详见：onReleaseCompleted
	 * 
	 * @see SDKListener#onReleaseCompleted()
	 */
	public void release() {
		// Stops log capture, then the proxy, then auth, and only then notifies the listener; the
		// callback runs on this worker thread, not on the caller's.
		new Thread() {
			public void run() {
				UploadLogControler.closeLogcatProcess();
				/** 释放代理 */
				ProxyManager.GetInstance().exitProxy();
				/** 释放鉴权 */
				AuthManager.GetInstance().exitAuth();
				if (mSdkListener != null) {
					mSdkListener.onReleaseCompleted();
				}
			}
		}.start();
	}

	/**
	 * 移动媒体SDK的侦听接口。
	 */
	public interface SDKListener {
		/**
		 * 当该方法被触发时，说明移动媒体SDK初始化完成。 初始化事件结束后返回SDK 当前初始化操作的结果，成功返回true,失败返回false，
		 * 收到成功事件后，开始调用各类SDK提供的接口，获取播放地址，进入播放环节；否则需要重新初始化SDK.
		 * 
		 * @param success
		 *            初始化是否成功
		 */
		public void onInitCompleted(boolean success);

		/**
		 * 当该方法被触发时，说明移动媒体SDK释放完成。 调用VoolePlay release() 方法后触发。
		 */
		public void onReleaseCompleted();
	}

	public User getUser() {
		return AuthManager.GetInstance().getUser();
	}

	public TodayProgramInfo getTodayProgramInfo() {
		// Passes the fixed argument "0".
		return LiveManager.GetInstance().getTodayProgramInfo("0");
	}

	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		return LiveManager.GetInstance().getChannelProgramInfo(channelId);
	}
	
	public PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype) {
		return PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype);
	}
	
	public GetOrderResult createFilmOrderNo(String price, String mid, String sid,
			String fid, String title, String orderFrom) {
		if (mOem != null) {
			return mOem.createFilmOrderNo( price,mid,sid,  fid, title, orderFrom);
		}
		return null;
	}

	public GetOrderResult createProductOrderNo(String price, String pid,
			String ptype, String pname, String orderFrom) {
		if (mOem != null) {
			return mOem.createProductOrderNo( price,pid,  ptype, pname, orderFrom);
		}
		return null;
	}
	
	public String getPlayUrl(String mid, String sid, String fid,
			String pid, String playtype, String downUrl) {
		// Short form: the eight trailing optional fields are passed as null.
		return getPlayUrl(mid, sid, fid, pid, playtype, downUrl, null,
				null, null, null, null, null, null, null);
	}
	
	public Ad getAdPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl) {
		return getAd(mid, sid, fid, pid, playtype, downUrl, null, null,
				null, null, null, null, null, null);
	}
	
	public String getPlayUrl(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype,
			String ispid, String coderate, String mediumtype, String epgid,
			String cpid, String cdnType, String storeType) {

		// Returns the URL held by the Ad, or null when no Ad came back.
		Ad ad = getAd(mid, sid, fid, pid, playtype, downUrl, mtype, ispid,
				coderate, mediumtype, epgid, cpid, cdnType, storeType);

		if (ad != null) {
			return ad.getPlayUrl();
		}
		return null;
	}

	/**
	 * 功能简要描述 获取时移播放地址
	 * 
	 * @param channelSeqNo
	 * @param stime
	 * @return
	 */
	public String getTimeShiftUrl(String channelSeqNo, String stime) {
		if (mOem != null) {
			return mOem.getTimeShiftUrl( channelSeqNo,stime);
		}
		return null;
	}
	
	/**
	 * 轮播使用的数据
	 * */
	public String getProgramData(){
		if (mOem != null) {
			return mOem.getProgramData();
		}
		return null;
	}
	/**
	 * 功能简要描述 
	 * 请求广告数据
	 * @param adposId
	 * @return
	 */
	public String getAdInfo(String adposId){
		// Only the ad position is given; mid, fid, channel code and media type go to the OEM as
		// empty strings.
		String mid ="";
		String fid ="";
		String channelCode ="";
		String mtype ="";
		if (mOem != null) {
			return mOem.getAdinfo( adposId, mid, fid, channelCode, mtype);
		}
		return null;
	}
	/**
	 * 功能简要描述 
	 * 频道播放前广告
	 * @param adposId
	 * @param channelCode
	 */
	public String getAdInfo(String adposId,String channelCode){
		String mid ="";
		String fid ="";
		String mtype ="";
		if (mOem != null) {
			return mOem.getAdinfo( adposId, mid, fid, channelCode, mtype);
		}
		return null;
	}

	private Ad getAd(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String ispid,
			String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String storeType) {

		// The ad cache is always sent as an empty string.
		String adcache = "";

		String adversion = getPlayAdVersion();

		// Every request uses PlayType.Preview. Arguments follow PlayManager's order, which differs
		// from this method's: cdnType, cpid and mtype come right after the play type.
		Ad ad = PlayManager.GetInstance().getAuthPlayUrl(mid, sid, fid,
				pid, playtype, downUrl, PlayManager.PlayType.Preview, cdnType, cpid,
				mtype, adcache, ispid, coderate, mediumtype, epgid, adversion,
				storeType);
		if (ad != null) {
			// The local proxy is started lazily, only once a play request returns an Ad and only
			// if the proxy is not already running.
			if (!ProxyManager.GetInstance().isProxyRunning()) {
				ProxyManager.GetInstance().startProxy();
			}
		}
		return ad;
	}

	/**
	 * 功能简要描述 检查更新
	 * 
	 * @param context
	 * @param versionCode
	 * @param appid
	 * @param callBack
	 */
	public void checkVersion(Context context, String versionCode,
			String appid,
			AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack) {
		Upgrade.GetInstance().checkVersion(context, versionCode,
				appid, callBack);
	}

	/**
	 * 功能简要描述 下载apk
	 * 
	 * @param filePath
	 * @param fileName
	 * @param updateInfo
	 * @param l
	 */
	public void startDownload(String filePath, String fileName,
			UpdateInfo updateInfo, FileDownLoaderListener l) {
		Upgrade.GetInstance()
				.startDownload(filePath, fileName, updateInfo, l);
	}

	/**
	 * 开始采集日志
	 */
	public void startUploadLog() {
		UploadLogControler.onMenuKeyDown();
	}

	/**
	 * 结束采集并上传日志
	 */
	public void finishUploadLog() {
		// Uploads under the oemid of the user held by AuthManager.
		UploadLogControler.onMenuKeyUp(AuthManager.GetInstance().getUser()
				.getOemid());
	}

	private String getPlayAdVersion() {
		// Yields the ad version from the auth URL list, or an empty string when either the list or
		// its ad version is null.
		if (AuthManager.GetInstance().getUrlList() != null
				&& AuthManager.GetInstance().getUrlList().getAdversion() != null) {
			return AuthManager.GetInstance().getUrlList().getAdversion();
		}
		return "";
	}

}
