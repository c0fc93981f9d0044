package com.mirono.magictv.corelib.model.cache;

import com.mirono.tvutils.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Today's guide kept in memory until the day changes. */
public class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private byte[] today;
	private String day;

	public static CacheManager GetInstance() {
		return instance;
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public boolean checkTodayProgramInfoExists() {
		return today != null && now().equals(day);
	}

	public InputStream getTodayProgramInfo() {
		return new ByteArrayInputStream(today);
	}

	public boolean saveTodayProgramInfo(String url) {
		StringBuffer body = new StringBuffer();
		if (!NetUtil.connectServer(url, body, 2, 5, 6)) {
			return false;
		}
		try {
			today = body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		day = now();
		return true;
	}
}
