/*
 * Eagerly created singleton that acts as the single entry point for live TV features.
 * Authentication and user lookup are handed to AuthManager, and VLiveService is started or stopped
 * through an explicit Intent. Each request URL is built by appending a ctype parameter to the live
 * base URL taken from AuthManager's UrlList. Today's schedule comes from CacheManager when it is
 * cached, and is otherwise fetched and cached first, while channel schedules and server time are
 * always read straight from their URL. All three fetch methods log any exception and return null.
 */
package com.mirono.magictv.corelib.model;

import android.content.Context;
import android.content.Intent;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.IAuth;
import com.mirono.epg.ap.UrlList;
import com.mirono.epg.ap.User;
import com.mirono.magictv.corelib.model.base.VLiveService;
import com.mirono.magictv.corelib.model.cache.CacheManager;
import com.mirono.magictv.corelib.model.channel.ChannelProgramInfo;
import com.mirono.magictv.corelib.model.channel.ChannelProgramInfoParser;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfoParser;
import com.mirono.magictv.corelib.model.time.TimeParser;
import com.mirono.tvutils.LogUtil;

/**
 * 电视直播统一管理类，所有对外接口放在这里
 *
 */
public class LiveManager {

	/**
	 * Created when the class loads, so GetInstance never returns null and needs no locking.
	 */
	private static LiveManager instance = new LiveManager();

	private LiveManager() {

	}

	public static LiveManager GetInstance() {
		return instance;
	}

	/**
	 * 获取用户
	 */
	public User getUser() {
		return AuthManager.GetInstance().getUser();
	}

	/**
	 * 初始化认证并开始认证，返回认证结果
	 */
	public AuthManager.StartAuthResult init(IAuth iAuth, Context context) {
		AuthManager.GetInstance().init(iAuth, context);
		// AuthManager's init has to run with the callback and context before authentication is
		// started, and the result of that start is returned as is.
		return AuthManager.GetInstance().startAuthForResult();
	}

	/**
	 * 开启service
	 */
	public void startService(Context context) {
		Intent i = new Intent();
		// Explicit component intent; stopService below builds the same target, so the two calls
		// address one service.
		i.setClass(context, VLiveService.class);
		context.startService(i);
	}

	/**
	 * 停止service
	 */
	public void stopService(Context context) {
		Intent i = new Intent();
		i.setClass(context, VLiveService.class);
		context.stopService(i);
	}

	/**
	 * 获取今日预告表,先从缓存中获取，再从服务器端获取
	 */
	public TodayProgramInfo getTodayProgramInfo(String datatype) {
		TodayProgramInfo todayinfo = null;
		try {
			TodayProgramInfoParser parser = new TodayProgramInfoParser();
			boolean isExists = CacheManager.GetInstance()
					.checkTodayProgramInfoExists();
			// Cache hit: the parser reads the stored stream and no network URL is built.
			if (isExists) {
				parser.setInputStream(CacheManager.GetInstance()
						.getTodayProgramInfo());
			} else {

				// With base URL B and datatype "1" this yields B&ctype=4&datatype=1; the leading &
				// assumes B already carries a query string.
				String todayurl = getLiveBaseUrl() + "&ctype=4&datatype="
						+ datatype;
				LogUtil.d("ProgramManager-->getTodayProgramInfo-->" + todayurl);
				// When CacheManager reports it saved the data, the parser reads the fresh cache;
				// otherwise the parser falls back to reading the URL itself.
				boolean isOk = CacheManager.GetInstance()
						.saveTodayProgramInfo(todayurl);
				if (isOk) {
					parser.setInputStream(CacheManager.GetInstance()
							.getTodayProgramInfo());
				} else {
					parser.setUrl(todayurl);
				}
			}
			// Parsing happens here, so an exception from the cache, the URL or the parser all end
			// in a null result.
			todayinfo = parser.getInfo();
		} catch (Exception e) {
			LogUtil.d("ProgramManager-->getTodayProgramInfo-->Exception");
		}
		return todayinfo;
	}

	/**
	 * 获取单个频道的节目预告单
	 */
	public ChannelProgramInfo getChannelProgramInfo(String tvid) {
		ChannelProgramInfo info = null;
		// ctype=5 selects one channel's schedule, identified by tvid.
		String url = getLiveBaseUrl() + "&ctype=5&tvid=" + tvid;

		LogUtil.d("ProgramManager-->getChannelProgramInfo-->" + url);
		ChannelProgramInfoParser parser = new ChannelProgramInfoParser();
		try {
			parser.setUrl(url);
			info = parser.getChannelProgramInfo();
		} catch (Exception e) {
			LogUtil.d("ProgramManager-->getChannelProgramInfo-->Exception");
		}
		return info;
	}

	/**
	 * 获取服务器时间
	 */
	public String getCurrentTime() {
		String currenttime = null;
		TimeParser parser = new TimeParser();
		try {
			// ctype=14 requests the server time; the URL is logged together with the result.
			String url = getLiveBaseUrl() + "&ctype=14";
			parser.setUrl(url);
			currenttime = parser.getTime();
			LogUtil.d("ProgramManager--->getCurrentTime----->" + currenttime
					+ "----url--->" + url);
		} catch (Exception e) {
			LogUtil.d("ProgramManager-->getCurrentTime-->Exception");
		}
		return currenttime;
	}

	/**
	 * 获取直播的baseurl
	 * 
	 * @return baseurl
	 */
	private String getLiveBaseUrl() {
		UrlList urllist = AuthManager.GetInstance().getUrlList();
		// Without a UrlList this returns null, and the callers' string concatenation then produces
		// a URL beginning with the text null.
		if (urllist == null)
			return null;
		else
			return urllist.getLiveTVUrl();
	}

}
