package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;

import java.util.List;

/**
 * The showAd overload with a listener reports whether the ad UI started, while the other returns
 * nothing, so its failure cannot be seen by the caller.
 */
public interface IAdController {
    /**
     * playType values for initPlayerAd and getPlayerAdUrl; the interface itself does not restrict
     * callers to these two ints.
     */
    public static final int PLAY_TYPE_EPG = 1;
    public static final int PLAY_TYPE_LIVE = 2;

	/**
	 * 初始化广告函数,当开始使用本SDK时优先调用此方法
	 * @param appToken 由第三方登录
	 */
	boolean register(String appToken);

	/**
	 * 初始化广告函数,当开始使用本SDK时优先调用此方法
	 * @param appToken 由第三方登录
	 * @param amac 第三方获取或者生成
     * @param areaCode 地区编号
	 */
	boolean register(String appToken, String amac, String areaCode);

	/**
	 * 取消初始化或广告
	 */
	void release();
	/**
	 * 获取广告位信息
	 */
	List<AdPos> getAdInfos(String areacode, String vodId, String vodName, String actorName, String otherInfo);
    void setContext(Context t);
	/**
	 * 显示指定位置的广告
	 * showAd方法不设置IAdStartupListener时,使用默认开屏广告显示逻辑
	 * @param pos
	 * @param mainLay	跟需要操作的view
	 * @return 否成功启动广告UI显示
	 */
	boolean showAd(String pos, ViewGroup mainLay, String vodId, String vodName, String actorName, String otherInfo,
			IAdStartupListener adListener);
    /**
     *application创建时可以选择性调用此方法实现默认开屏广告
     * @param pos
     * @param mainLay	跟需要操作的view
	 */
    void showAd(String pos, ViewGroup mainLay, String vodId, String vodName, String actorName, String otherInfo);
	/**
	 * 获取sdk版本号
	 */
	String getAdVersion();
	/**
	 * 初始化播放器广告
	 */
	void initPlayerAd(int playType, Context context, IAdPlayer adPlayerI, IAdPlayerUIController ui);
	/**释放播放器广告*/
	void releasePlayerAd();
	/**获取指定位置的广告素材地址*/
	String getPlayerAdUrl(int playType, String pos, String ctype, String code, String other);
}
