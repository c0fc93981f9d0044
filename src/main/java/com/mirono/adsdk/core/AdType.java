package com.mirono.adsdk.core;

/**
 * 广告分类
 */
public class AdType {
	/**
	 * 视频广告
	 */
	public static final String MEDIA_VIDEO = "1";
	/**
	 * 图片广告
	 */
	public static final String MEDIA_PIC = "2";
	/**
	 * 网页广告
	 */
	public static final String MEDIA_WEB = "4";
	/**
	 * 正片前贴广告
	 */
	public static final String AD_START = "701";
	/**
	 * 正片后贴广告
	 */
	public static final String AD_END = "702";
	/**
	 * 正片中贴广告
	 */
	public static final String AD_MID = "703";
	/**
	 * 缓冲广告
	 */
	public static final String AD_BUFFERING = "704";
	/**
	 * 场景广告
	 */
	public static final String AD_SCENE = "705";
	/**
	 * 暂停广告
	 */
	public static final String AD_PAUSE = "706";
	/**
	 * 退出广告
	 */
	public static final String AD_EXIT = "707";
	/**
	 * 插广告
	 */
	public static final String AD_INNER = "710";
}
