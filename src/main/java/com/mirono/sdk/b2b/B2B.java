/*
 * Supplies the B2B auth, proxy, ad and time-shift behaviour on top of BaseOem. init only binds the
 * token service. Once it connects, a background thread runs notifyInit, which starts auth and
 * proxy, loads the order table, reads the CA card id, resolves the area code and registers with
 * the ad SDK, then reports through the SDK listener. getProgramData caches the day's program info,
 * which getChannelCode needs to turn channel sequence numbers into ids. getTimeShiftUrl relies on
 * the order table, the CA number and the token service that init set up, and getAdinfo caches ad
 * media files under the app files directory.
 */
package com.mirono.sdk.b2b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dvb.auth.service.GetTokenService;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.IAuth;
import com.mirono.epg.ap.IProxy;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.magictv.corelib.model.channel.AssortItem;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;
import com.mirono.main.service.DomainNameToIPService;
import com.mirono.sdk.Config;
import com.mirono.sdk.MironoPlay;
import com.mirono.sdk.interfaces.BaseOem;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class B2B extends BaseOem {

	/**
	 * Each call builds a new B2BAuth, and getProxy likewise builds a new B2BProxy.
	 */
	@Override
	public IAuth getAuth() {
		return new B2BAuth();
	}

	@Override
	public IProxy getProxy() {
		return new B2BProxy();
	}
	
	/**
	 * Root of the ad cache, "<filesDir>/ad", set in init; getLocalAdPath builds every cached path
	 * under it.
	 */
	private String adLocalPath = "";

	private static final String REGISTER_URL = "http://adregist.provider.example:8080/adRegister.action?epgid=0&uid=0&ip=10.1.1.1&version=3.0.0";
	private static final String AD_INFO_HOST = "adinf.provider.example";
	private static final String AD_STAT_HOST = "adstat.provider.example";
	private static final String UID = "21";
	private static final String APK_ID = "11";
	private static final String CITY_URL = "http://10.177.1.198:8095/b2b/search/cityCodeRel.htm";
	private static final String PRODUCT_URL = "http://10.177.1.198:8095/b2b/search/syhk.htm";
	/**
	 * Empty until notifyInit reads the card-id system property; it is sent as hid in both the ad
	 * registration and the play-auth request.
	 */
	private String mCaNo = "";
	
	/**
	 * Replaced on each successful getProgramData and kept unchanged when that request fails.
	 */
	private TodayProgramInfo mTodayProgramInfo = null;
	/**
	 * Stays null if the product table load in notifyInit fails, and getTimeShiftUrl then returns
	 * null for every channel.
	 */
	private List<OrderRel> mOrderList = null;

	private MironoPlay.SDKListener mSdListener = null;

	/**
	 * onInitCompleted is not called here on success; it comes later from notifyInit. It fires with
	 * false at once only if bindService throws.
	 */
	@Override
	public void init(Context context, MironoPlay.SDKListener sdListener, String pgmName,
			String pgmVersion) {
		mSdListener = sdListener;
		adLocalPath = context.getFilesDir().getAbsolutePath() + "/ad";
		Intent itKey = new Intent("com.dvb.auth.service.GetTokenService").setPackage("com.dvb.auth.service");
		try {
			context.bindService(itKey, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			if (mSdListener != null) {
				mSdListener.onInitCompleted(false);
			}
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		// Clearing the service makes getTimeShiftUrl skip the product check and return null until
		// the service reconnects.
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.d("MyServiceConnection------------->onServiceDisconnected");
			getTokenService = null;
			if (mSdListener != null) {
				mSdListener.onInitCompleted(false);
			}
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d("MyServiceConnection------------->onServiceConnected");
			getTokenService = GetTokenService.Stub.asInterface(service);
			// notifyInit does network requests and may sleep up to 9 s in getAreaCode, so it runs
			// on its own thread rather than the callback thread.
			new Thread() {
				public void run() {
					notifyInit();
				}
			}.start();
		}
	};

	private GetTokenService getTokenService = null;

	/**
	 * Order matters: the order table and CA number set here are later read by getTimeShiftUrl, and
	 * the area code must be resolved before the registration URL is built.
	 */
	private void notifyInit() {
		AuthManager.GetInstance().runAuth();
		ProxyManager.GetInstance().startProxy();
		OrderParser mOrderParser = new OrderParser();
		try {
			LogUtil.d("B2B init-->PRODUCT_URL-->" + PRODUCT_URL);
			mOrderParser.setUrl(PRODUCT_URL);
			// On an exception mOrderList keeps its previous value, which is null on first init.
			mOrderList = mOrderParser.getOrderRelList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCaNo = SystemProperties.get("dtv.ca.card_id");
		LogUtil.d("B2B init-->CA no-->" + mCaNo);

		// May block for several seconds while it polls the token service and downloads the city
		// table.
		String areaCode = getAreaCode();
		// Example: with oemid "9", card "C1" and area "A1" this appends
		// "&apkpid=11&oemid=9&hid=C1&areacode=A1" to the fixed query.
		String registerUrl = REGISTER_URL + "&apkpid="
				+ APK_ID
				+ "&oemid="
				+ Config.GetInstance().getOemid()
				+ "&hid="
				+ mCaNo + "&areacode=" + areaCode;
		DomainNameToIPService.getInstance().initBasicData();
		// initBasicData runs before any getChangeUrl call in this method; the ad SDK receives only
		// the converted register URL and hosts.
		String cRegisterUrl = DomainNameToIPService.getInstance().getChangeUrl(
				registerUrl);
		LogUtil.d("B2B init-->cRegisterUrl-->" + cRegisterUrl);
		String ip_info = DomainNameToIPService.getInstance().getChangeUrl(
				AD_INFO_HOST);
		LogUtil.d("B2B init-->ip_info-->" + ip_info);
		String ip_stat = DomainNameToIPService.getInstance().getChangeUrl(
				AD_STAT_HOST);
		LogUtil.d("B2B init-->ip_stat-->" + ip_stat);
		// The registration result is reported exactly as returned, with no retry.
		boolean result = VAdSDK.getInstance().register(cRegisterUrl, ip_info,
				ip_stat);
		if (mSdListener != null) {
			mSdListener.onInitCompleted(result);
		}
	}

	/**
	 * Polls the token service up to 10 times, one second apart after the first try (at most 9 s of
	 * sleep), until areaCode is non-empty. It then maps that hljId to a mironoId through the city
	 * table. Returns an empty string when nothing matches or any step fails.
	 */
	private String getAreaCode() {
		String result = "";
		String areacode = "";
		try {
			for (int i = 0; i < 10; i++) {
				if (i > 0) {
					SystemClock.sleep(1000);
				}
				String str = getTokenService.getUserInfo();
				LogUtil.d("B2B init--> getTokenService.getUserInfo()-->" + str
						+ "-->i-->" + i);
				// A reply that is not JSON throws JSONException, which ends the whole polling loop
				// and returns "" without further tries.
				JSONObject jsonObject = new JSONObject(str);
				// optString yields "" for a missing key, so a reply without areaCode just leads to
				// the next try.
				areacode = jsonObject.optString("areaCode");
				LogUtil.d("B2B init-->getAreaCode-->" + areacode);
				if (!TextUtils.isEmpty(areacode)) {
					break;
				}
			}

			if (!TextUtils.isEmpty(areacode)) {
				AreaParser mAreaParser = new AreaParser();
				try {
					LogUtil.d("B2B init-->CITY_URL-->" + CITY_URL);
					// The list is read straight after setUrl; a null or empty list leaves result
					// as "".
					mAreaParser.setUrl(CITY_URL);
					List<Area> aList = mAreaParser.getList();
					if (aList != null && aList.size() > 0) {
						for (Area area : aList) {
							// The first row whose hljId matches wins, and its mironoId is returned
							// as stored, null if that row had no voolecode tag.
							if (areacode.equals(area.getHljId())) {
								result = area.getMironoId();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the raw response, or null if the connection fails. Only on success is the text
	 * parsed into mTodayProgramInfo, so a failure keeps the old program info.
	 */
	@Override
	public String getProgramData() {

		String result = null;
		String url = Config.GetInstance().getB2bProgramUrl();
		String cUrl = DomainNameToIPService.getInstance().getChangeUrl(url);
		LogUtil.d("getProgramData-->url-->" + cUrl);
		StringBuffer mbuff = new StringBuffer();
		boolean resetSuc = NetUtil.connectServer(cUrl, mbuff, 2, 5, 6);
		if (resetSuc) {
			result = mbuff.toString();
			LogUtil.d("getProgramData---httpMessage-->" + result);
			TodayProgramParser mTodayProgramParser = new TodayProgramParser(
					result);
			mTodayProgramParser.parser();
			mTodayProgramInfo = mTodayProgramParser.getInfo();
			LogUtil.d("getProgramData---httpMessage-->" + mTodayProgramInfo);
		}
		return result;
	}
	
	/**
	 * Returns the proxy play URL on a match. It returns "-1" when the purchased products were
	 * checked and none covers the channel. It returns null when the channel code is empty, the
	 * token service or order table is missing, the play-auth reply fails, or the token service
	 * throws.
	 */
	@Override
	public String getTimeShiftUrl(String channelSeqNo, String stime)
	{
		LogUtil.d("B2B getTimeShiftUrl-->channelSeqNo-->" + channelSeqNo);
		LogUtil.d("B2B getTimeShiftUrl-->stime-->" + stime);
		String result = null;
		// If program info is missing or has no matching sequence, the sequence number itself is
		// used as the channel code.
		String channelCode = getChannelCode(channelSeqNo);
		LogUtil.d("B2B getTimeShiftUrl-->change channelCode -->" + channelCode);
		if (!TextUtils.isEmpty(channelCode)) {
			if (getTokenService != null && mOrderList != null
					&& mOrderList.size() > 0) {
				try {
					String pid_list = getTokenService.getProducts();
					LogUtil.d("B2B getTimeShiftUrl-->getTokenService.getProducts -->"
							+ pid_list);
					// Example: products {"products":[{"prodId":"p1"}]} with an order row pid "P1",
					// serviceId "c1;c2" and channel "c2" matches, because pids compare ignoring
					// case and service ids compare exactly.
					List<String> strPlist = getPList(pid_list);
					if (strPlist != null && strPlist.size() > 0) {
						for (int i = 0; i < strPlist.size(); i++) {
							String str = strPlist.get(i);
							for (int j = 0; j < mOrderList.size(); j++) {
								String orderPid = mOrderList.get(j).getPid();
								if (orderPid.equalsIgnoreCase(str)) {
									String serviceId = mOrderList.get(j)
											.getServiceId();
									LogUtil.d("B2B getTimeShiftUrl-->find orderPid -->"
											+ orderPid);
									LogUtil.d("B2B getTimeShiftUrl-->find serviceId -->"
											+ serviceId);
									// serviceId is a ';'-separated list of channel codes covered
									// by that product.
									String[] svList = serviceId.split(";");
									for (int k = 0; k < svList.length; k++) {
										if (channelCode.equals(svList[k])) {
											PlayUrl playUrl = getB2BTimeShiftPlayUrl(
													channelCode, stime);
											if (playUrl != null) {
												String cUrl = DomainNameToIPService
														.getInstance()
														.getChangeUrl(
																playUrl.getPlay_url());
												// Result has the form proxyServer +
												// "/play?url='<converted play url>'&authport=18080".
												result = ProxyManager
														.GetInstance()
														.getProxyServer()
														+ "/play?url='"
														+ cUrl
														+ "'&authport=18080";
												// The first covering product ends the search, and no
												// other products are checked.
												return result;
											} else {
												return null;
											}
										}
									}
								}
							}
						}
					}
					// Reached only when every purchased product was compared and none listed this
					// channel, or the product list was null or empty.
					result = "-1";
				} catch (RemoteException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the prodId values in array order. It returns null for empty input or any JSON error,
	 * including a missing "products" array or a missing prodId. It returns an empty list when the
	 * array is empty.
	 */
	private List<String> getPList(String str) {
		List<String> result = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				result = new ArrayList<String>();
				JSONObject jobj = new JSONObject(str);
				JSONArray array = jobj.getJSONArray("products");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String pid = jsonObject.getString("prodId");
						result.add(pid);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	@Override
	public String getAdinfo(String adposId, String mid, String fid,
			String channelCode, String mtype) {
		String result = null;
		List<AdPos> adposList = VAdSDK.getInstance().getAdInfos(adposId,
				mid, fid, channelCode, mtype);
		if (adposList != null && adposList.size() > 0) {
			// Only the first ad position and its first media entry are used; any others are
			// ignored.
			AdPos mAdPos = adposList.get(0);
			if (mAdPos != null && mAdPos.mediaInfoList != null
					&& mAdPos.mediaInfoList.size() > 0
					&& mAdPos.mediaInfoList.get(0) != null) {
				String amid = mAdPos.mediaInfoList.get(0).getAmid();
				String srcUrl = mAdPos.mediaInfoList.get(0).getSource();
				LogUtil.d("getAdinfo-->adposId-->" + adposId);
				LogUtil.d("getAdinfo-->amid-->" + amid);
				LogUtil.d("getAdinfo-->srcUrl-->" + srcUrl);
				String cSrcUrl = DomainNameToIPService.getInstance()
						.getChangeUrl(srcUrl);
				String localUrl = getLocalAdPath(adposId, amid, cSrcUrl);
				LogUtil.d("getAdinfo-->localUrl-->" + localUrl);
				result = localUrl;
			}
		}
		return result;
	}

	/**
	 * Keeps one media file per ad id at adLocalPath/adId/adMediaId. If that file is absent, the
	 * whole ad directory is deleted before downloading. Example: with "m1" cached for ad "7", a
	 * request for "m2" removes ".../ad/7/m1" and then fetches m2.
	 */
	private String getLocalAdPath(String adId, String adMediaId,
			String adDownloadUrl) {
		String adPath = null;
		if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adMediaId)
				|| TextUtils.isEmpty(adDownloadUrl)) {
			return adPath;
		}
		String dir = adLocalPath + "/" + adId;
		String fileName = adMediaId;
		File target = new File(dir + "/" + fileName);
		// Both ids come from ad data, so the canonical-path check rejects ids such as "../x" or
		// ones with separators whose path would leave the ad cache; null is returned then.
		if (!isUnder(new File(adLocalPath), new File(dir))
				|| !isUnder(new File(dir), target)) {
			LogUtil.d("getLocalAdPath-->invalid path-->" + adId + "-->"
					+ adMediaId);
			return adPath;
		}
		if (!target.exists()) {
			// delete dir and the files in it
			recursionDeleteFile(new File(dir));
			// save file
			saveToLocal(adDownloadUrl, dir, fileName);
		}
		adPath = dir + "/" + fileName;// return file path
		return adPath;
	}

	/**
	 * The separator is appended so that a sibling such as ".../ad2" does not count as under
	 * ".../ad". A path equal to the parent is not under it, and any IOException counts as not
	 * under.
	 */
	private static boolean isUnder(File parent, File child) {
		try {
			String parentPath = parent.getCanonicalPath() + File.separator;
			return child.getCanonicalPath().startsWith(parentPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * 
	 * @param path
	 *            将要删除的文件目录
	 */
	private void recursionDeleteFile(File path) {
		// Children are removed before their directory, because File.delete fails on a non-empty
		// directory.
		if (path.isFile()) {
			path.delete();
		} else if (path.isDirectory()) {
			File[] childFile = path.listFiles();
			// listFiles returns null on an I/O error; the directory is then tried for deletion
			// directly.
			if (childFile == null || childFile.length == 0) {
				path.delete();
				return;
			}
			for (File child : childFile) {
				recursionDeleteFile(child);
			}
			path.delete();
		}
	}

	/**
	 * Downloads the target from the url into filePath/fileName, creating the
	 * directory if needed.
	 * 
	 * @param urlstr
	 * @param filePath
	 * @param fileName
	 * @return true if the download finished
	 */
	private boolean saveToLocal(String urlstr, String filePath, String fileName) {
		LogUtil.d("filePath-->" + filePath + "-->fileName-->" + fileName
				+ "-->url-->" + urlstr);
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		InputStream in = null;
		FileOutputStream fout = null;
		File file = null;
		try {
			file = new File(filePath, fileName);

			// Any earlier file is removed first so the download starts from an empty file.
			if (file.exists()) {
				file.delete();
			}

			URL url = new URL(urlstr);

			URLConnection urlConnection = url.openConnection();

			in = urlConnection.getInputStream();

			fout = new FileOutputStream(file);

			byte[] buf = new byte[4 * 1024];
			int bufLen = -1;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((bufLen = in.read(buf)) > 0) {

				fout.write(buf, 0, bufLen);
			}

			return true;

		} catch (Exception e) {
			LogUtil.d("saveToLocal-->exception-->" + filePath + "-->"
					+ fileName + "-->url-->" + urlstr);
			LogUtil.d("saveToLocal-->exception-->" + e.toString());
			// The partial file is deleted so the next getLocalAdPath call finds no file and
			// downloads again.
			if (file.exists()) {
				file.delete();
			}
			return false;

		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fout != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Scans every category and channel in order and returns the channelId of the first channel
	 * whose sequence equals channelSeqNo. With no program info or no match the input is returned
	 * unchanged.
	 */
	private String getChannelCode(String channelSeqNo) {
		if (mTodayProgramInfo == null) {
			LogUtil.d("getChannelCode mTodayProgramInfo == null");
		} else {
			if (mTodayProgramInfo.getAssortList() != null
					&& mTodayProgramInfo.getAssortList().size() > 0) {
				LogUtil.d("getChannelCode mTodayProgramInfo.getAssortList() != null && mTodayProgramInfo.getAssortList().size() > 0");
				for (int i = 0; i < mTodayProgramInfo.getAssortList().size(); i++) {
					AssortItem ai = mTodayProgramInfo.getAssortList().get(i);
					if (ai.getChannelList() != null
							&& ai.getChannelList().size() > 0) {
						LogUtil.d("getChannelCode ai.getChannelList() != null && ai.getChannelList().size() > 0");
						for (int j = 0; j < ai.getChannelList().size(); j++) {
							ChannelItem ci = ai.getChannelList().get(j);
							if (channelSeqNo.equals(ci.getSequence())) {
								LogUtil.d("getChannelCode seqNo.equals(ci.getSequence())");
								channelSeqNo = ci.getChannelId();
								return channelSeqNo;
							}
						}
					}
				}
			}
		}
		return channelSeqNo;
	}
	
	/**
	 * Returns null when the play-auth request fails; otherwise whatever PlayUrlParser extracts
	 * from the reply.
	 */
	private  PlayUrl getB2BTimeShiftPlayUrl(String fid,String sTime) {
		PlayUrl result = null;
		String msgBuff = null;
		StringBuffer mbuff = new StringBuffer();
		String url = formatB2BTimeShiftPlayUrl(fid,sTime);
		String Url = DomainNameToIPService.getInstance().getChangeUrl(url);
		boolean resetSuc = NetUtil.connectServer(Url, mbuff,
				2, 5, 6);
		if (resetSuc) {
			msgBuff = mbuff.toString();
			LogUtil.d("getB2BTimeShiftPlayUrl---httpMessage-->" + msgBuff);
			PlayUrlParser mPlayUrlParser = new PlayUrlParser(msgBuff);
			mPlayUrlParser.parser();
			result = mPlayUrlParser.getPlayUrl();
		}
		return result;
	}

	/**
	 * Sends the same parameters twice: once as the query string and once as a JSON object in
	 * "param". fid is URL-encoded in both copies. Returns "" only if UTF-8 encoding is
	 * unsupported.
	 */
	private String formatB2BTimeShiftPlayUrl(String fid,String sTime) {
		String result = "";
		try {
			// Example: stime "S", proxy port 1234 and oemid "9" give "stime=S&port=1234&ext=oid:9"
			// before Base64 encoding.
			String Ext = "stime=" + sTime + "&port="
					+ Config.GetInstance().getPROXY_PORT() + "&ext=oid:"
					+ Config.GetInstance().getOemid();
			// NO_WRAP keeps the Base64 text on one line, so no line break ends up in the URL.
			String Ext64 = Base64.encodeToString(Ext.getBytes(), Base64.NO_WRAP);
			String url = Config.GetInstance().getB2bPlayAuth();
			String params = "?action=b2bplayauth&mid=1&sid=1&fid="
					+ URLEncoder.encode(fid, "UTF-8")
					+ "&pid=1&playtype=1100&oemid="
					+ Config.GetInstance().getOemid() + "&hid=" + mCaNo + "&uid="
					+ UID + "&ext=" + Ext64;
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("action", "b2bplayauth");
				jsonParam.put("mid", "1");
				jsonParam.put("sid", "1");
				jsonParam.put("fid", URLEncoder.encode(fid, "UTF-8"));
				jsonParam.put("pid", "1");
				jsonParam.put("playtype", "1100");
				jsonParam.put("oemid", Config.GetInstance().getOemid());
				jsonParam.put("hid", mCaNo);
				jsonParam.put("uid", UID);
				jsonParam.put("ext", Ext64);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = url + params + "&param=" + jsonParam.toString();
			LogUtil.d("formatB2BTimeShiftPlayUrl-->" + result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
