/*
 * Wires a player adapter and UI controller to an ad controller through one shared instance, and
 * persists a user-cache string. init must run first: it stores the context, gets the controller
 * from the factory, initializes it, then has the player adapter wrap the controller's event
 * listener around the vendor listener before originalInit. The handler and listener getters return
 * null until init has run. saveUsercache writes to private SharedPreferences and broadcasts the
 * string to this app's receivers, and getUsercache reads it back.
 */
package com.mirono.adsdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirono.adsdk.core.interf.IAdController;
import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.mirono.adsdk.core.util.Lg;

/**
 * 广告SDK主接口，提供获取“广告操作接口（获取广告源及广告播放）”、“事件监听接口 ”、“播放器接口”及用户缓存更新等核心操作
 *
 * @param <T>
 *            播放器的监听类
 */
public class MironoAdSDK<T> {
	private static final String SDK_VERSION = "3.27.1";// SDK当前版本号
	/**
	 * 用户缓存更新
	 */
	public static final String ACTION_UPDATE_USER_CACHE = "com.mirono.adsdk.core.UPDATE_USER_CACHE";

	public static final String INTENT_EXTRA_USER_CACHE = "usercache";
	private static final String SHARED_FILE_NAME = "adsdk_cache";
	private static final String SHARED_KEY_USERCACHE = "usercache";

	/**
	 * Created on the first getInstance call; the raw type means T is not fixed by the instance.
	 */
	private static MironoAdSDK instance = null;
	private Context mContext = null;
	private IAdController mAdController = null;

	private MironoAdSDK() {

	}

	/**
	 * 获取实例对象
	 * 
	 * @return SDK实例对象
	 */
	public static MironoAdSDK getInstance() {
		if (instance == null) {
			instance = new MironoAdSDK();
		}
		return instance;
	}

	/**
	 * 获取广告操作接口
	 * 
	 * @return 广告操作接口
	 */
	public IMironoAdOperationHandler getVoolAdOperationHandler() {
		// Null until init has set the controller.
		return mAdController != null ? mAdController.getAdOperationHandler() : null;
	}

	/**
	 * 获取事件监听接口
	 * 
	 * @return 事件监听接口
	 */
	public IMironoAdEventListener getMironoAdEventListener() {
		return mAdController != null ? mAdController.getAdEventListener() : null;
	}

	/**
	 * 初始化广告SDK
	 * 
	 * @param context
	 *            上下文
	 * @param playerAdapter
	 *            播放器接口
	 * @param adUIController
	 *            广告UI接口
	 * @param venderOriginalListener
	 *            播放器的监听类
	 */
	@SuppressWarnings("unchecked")
	public void init(Context context, IMironoAdPlayer<T> playerAdapter, IAdUIController adUIController,
			T venderOriginalListener) {
		Lg.d("MironoAdSDK init..." + SDK_VERSION);

		this.mContext = context;

		// The factory ignores its version argument, so the empty string has no effect.
		mAdController = AdControllerFactory.getAdController("");// 广告控制器工厂
		mAdController.init(playerAdapter, adUIController);

		// The controller must be initialized before its event listener is fetched; the wrapped
		// listener is what the player gets in originalInit.
		T listener = playerAdapter.createMironoPlayerListener(mAdController.getAdEventListener(),
				venderOriginalListener);
		playerAdapter.originalInit(context, listener);
	}

	/**
	 * 保存支持信息（用户缓存）
	 * <p>
	 * 将应用服务器返回的用户缓存信息传递给SDK，SDK将保存信息，并以广播通知本应用更新<br/>
	 * 接收广播<code>ACTION_UPDATE_USER_CACHE</code> 获取更新用户缓存的Intent，并通过<code>INTENT_EXTRA_USER_CACHE</code>获取字符串数据
	 * 
	 * @param usercache
	 *            用户缓存信息
	 */
	public void saveUsercache(String usercache) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
			// commit writes synchronously and its result is ignored; the broadcast is sent after
			// the write.
			sp.edit().putString(SHARED_KEY_USERCACHE, usercache).commit();

			sendUsercacheUpdateBroadcast(usercache);
		} else {
			// Before init, nothing is saved or broadcast.
			Lg.e("saveUsercache error/ the context is null !");
		}
	}

	/**
	 * 获取用户更新的支持数据（用户缓存）
	 * 
	 * @param context
	 *            上下文
	 * @return 用户缓存
	 */
	public String getUsercache(Context context) {
		// Takes its own context, so it works before init; returns "" when nothing was saved.
		return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).getString(SHARED_KEY_USERCACHE, "");
	}

	private void sendUsercacheUpdateBroadcast(final String usercache) {

		Intent intent = new Intent(ACTION_UPDATE_USER_CACHE);
		intent.putExtra(INTENT_EXTRA_USER_CACHE, usercache);
		// Only this app's receivers get the user cache.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * 释放广告SDK资源
	 * <p>
	 * 在播放器页面退出时候调用。
	 */
	public void release() {
		// Does nothing before init; the controller reference is kept, so the getters still return
		// its objects after release.
		if (mAdController != null) {
			mAdController.release();
		}
	}

}
