/*
 * Parses a recommendation list of FilmClass and Film elements into MediaInfo entries, one per
 * Film, each named by its FilmName text and given its ImgUrlB image as source. initData stores a
 * template MediaInfo, then fetches the XML synchronously on the calling thread and parses it. When
 * a template is set, its action, skip and launch fields are copied onto every entry.
 */
package com.belsalio.sdk.core.model.v30.parser;

import com.belsalio.sdk.core.Utils.v30.HttpHelp;
import com.belsalio.sdk.core.base.MediaInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 推荐广告数据解析
 */
public class RecommParser extends BaseParser<List<MediaInfo>> {

	List<MediaInfo> MediaInfoList;
	/**
	 * Template set by initData; doParseAdInfo copies its action, skip and launch fields into each
	 * finished entry.
	 */
	MediaInfo mMediaInfo;
	private RecoSuccess successListener;
	/**
	 * 网络请求数据回调接口
	 */
	public interface RecoSuccess {
		public void data(List<MediaInfo> mediaInfoList);
	}

	/**
	 * Returns null when the input is empty or malformed; this method does not call the success
	 * listener.
	 */
	@Override
	public List<MediaInfo> parse(String xmlSrc) {
		List<MediaInfo> MediaInfoList = null;
		try {
			XmlPullParser xpp = getPullParser(xmlSrc);
			MediaInfoList = doParseAdInfo(xpp);
			return MediaInfoList;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return MediaInfoList;
	}
	/**
	 * Blocks for the HTTP request on the caller's thread; VerticalAdParser calls it from inside
	 * its own parse. An IOException is printed and null is returned.
	 */
	public List<MediaInfo> initData(final String url,MediaInfo MediaInfo) {
		mMediaInfo=MediaInfo;
		
			List<MediaInfo> parse = null;
			try {
				String Xml = new HttpHelp().Get(url);
				parse=parse(Xml);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return parse;
	}

	private List<MediaInfo> doParseAdInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		// 解析推荐广告数据
		List<MediaInfo> MediaInfoList = null;
		MediaInfo mediainfo =null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tag = xpp.getName();
			if (eventType == XmlPullParser.START_DOCUMENT) {
				mediainfo = new MediaInfo();
				MediaInfoList = new ArrayList<MediaInfo>();
			} else if (eventType == XmlPullParser.START_TAG) {
				mediainfo = setPropertyByTag(mediainfo, tag, xpp);
			} else if (eventType == XmlPullParser.END_TAG) {
				// A Film end tag completes one entry and starts a fresh MediaInfo, which keeps the
				// Mid read from its FilmClass.
				if ("Film".equals(tag)) {
					if(mMediaInfo!=null){
						
					mediainfo.setAction(mMediaInfo.getAction());
					mediainfo.setSkiptype(mMediaInfo.getSkiptype());
					mediainfo.setUrl(mMediaInfo.getUrl());
					mediainfo.setPkgname(mMediaInfo.getPkgname());
					mediainfo.setActivity(mMediaInfo.getActivity());
					mediainfo.setKeyvalue(mMediaInfo.getKeyvalue());
					mediainfo.setApkinfo(mMediaInfo.getApkinfo());
					}
					MediaInfoList.add(mediainfo);
					mediainfo = new MediaInfo();
					// Example: a FilmClass with Mid="7" followed by two Films gives both entries
					// Mid 7; the second inherits it here, and only a new FilmClass start tag
					// replaces it.
					mediainfo.setMid(MediaInfoList.get(MediaInfoList.size() - 1).getMid());

				}
			}
			eventType = xpp.next();
		}

		return MediaInfoList;
	}

	/**
	 * FilmName uses nextText, so its end tag is consumed here; a Film start tag only sets the
	 * image, and the entry is committed at the Film end tag.
	 */
	private MediaInfo setPropertyByTag(MediaInfo mediainfo, String tag,
			XmlPullParser xpp) throws XmlPullParserException, IOException {
		//根据标签设置MediaInfo对象   赋值
		if ("FilmClass".equals(tag)) {// 这个类里面的类型标签
			String Mid = xpp.getAttributeValue(null, "Mid");
			mediainfo.setMid(Mid);
		} else if ("Film".equals(tag)) {// 每个影片的图片地址
			String Imageurl = xpp.getAttributeValue(null, "ImgUrlB");
			mediainfo.setSource(Imageurl);
		} else if ("FilmName".equals(tag)) {
			mediainfo.setName(xpp.nextText().trim());
		}
		return mediainfo;
	}
	public void setOnSuccessListener(RecoSuccess success){
		successListener=success;
	}

}
