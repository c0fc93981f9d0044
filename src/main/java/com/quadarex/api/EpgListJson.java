/*
 * Loads a one-day program guide for a channel and turns it into BackItem entries; the guide is
 * JSON with a date and an items array of time, name and playtime. getList reads a cache file under
 * the app's files directory when one exists, and otherwise downloads the guide and writes that
 * cache. Both paths parse the same way and delete the cache if parsing fails. getPlaying runs
 * getList, stores the result in the caller's map and picks the item airing now. Each getList call
 * appends another day list to the same Back.
 */
package com.quadarex.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpgListJson {
	
	private Back backList = new Back();
	private String tvId;
	private String epgSuffix;
	private String urlTvId;
	private Context mContext;
	private String newtvid="";
	private String  luaContent=null;
	ArrayList<BackItem> backItemList ;

	public EpgListJson(String tvId,Context context,String add) {
		this.tvId=tvId;
		if(!tvId.equals("")){
			// The cache name is the last five characters of tvId plus .txt, so tvId abcdefgh gives
			// defgh.txt. A non-empty tvId shorter than five characters throws here, and ids that
			// end in the same five characters share one file.
			newtvid=tvId.substring(tvId.length()-5,tvId.length())+".txt";
		}
		urlTvId=tvId;
		if(this.tvId.contains("+")){
			// Only plus signs are escaped, to %2B, so they reach the server as literal pluses in
			// the query string.
			urlTvId=this.tvId.replaceAll("\\+", "%2B");
		}
		epgSuffix=add;
		mContext=context;
	}
	
	public Back getList(){
		if(newtvid!=null && !newtvid.equals("")){
			String  sdpath = mContext.getFilesDir().toString()+"/";
			String mSavePaths = sdpath+"qipotvss";
			File mFile  = new File(mSavePaths,newtvid);
			// The file is only fetched while it is absent. Once written, it is read on every later
			// call, with no expiry in this class, unless it fails to parse.
			if(!mFile.exists()) {
				HttpUtils http = new HttpUtils();
				Log.e("alaaa", tvId);
				try {
					// The request is synchronous, so getList blocks the calling thread until the
					// guide arrives or fails.
					ResponseStream response = http.sendSync(HttpRequest.HttpMethod.GET,"http://epg.example/index.php/myepg/getepg?epg="+urlTvId+epgSuffix);
					String reobj = response.readString();
					if(reobj!=null && !reobj.equals("")){
						// The body is written before it is parsed; a body that fails to parse is
						// deleted again, so the next call fetches it anew.
						EpgListJson.string2File(reobj, mSavePaths, newtvid);
						try {
							JSONObject  jo= new JSONObject(reobj);
							String date = jo.getString("date");
							JSONArray ja = jo.getJSONArray("items");
							backItemList= new ArrayList<BackItem>();
							if(ja!=null){
								for(int i=0;i<ja.length();i++){
									JSONObject jsontv = ja.getJSONObject(i);
									BackItem tv=new BackItem();
									tv.startTime=jsontv.getString("time");
									tv.title=jsontv.getString("name");
									tv.duration=jsontv.getString("playtime");
									tv.date=date;
									tv.isSubcribe=false;
									tv.channelString=tvId;
									backItemList.add(tv);
								}  
								// Only a non-empty items array adds a day list, so
								// backList.backList can stay empty.
								if(backItemList!=null &&  backItemList.size()!=0){
									backList.backList.add(backItemList);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mFile.delete();
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}else{
				String ss = EpgListJson.file2String(mFile,newtvid);
				if(ss!=null && !ss.equals("")){
					try {
						JSONObject  jo= new JSONObject(ss);
						String date = jo.getString("date");
						JSONArray ja = jo.getJSONArray("items");
						backItemList= new ArrayList<BackItem>();
						if(ja!=null){
							for(int i=0;i<ja.length();i++){
								JSONObject jsontv = ja.getJSONObject(i);
								BackItem tv=new BackItem();
								tv.startTime=jsontv.getString("time");
								tv.title=jsontv.getString("name");
								tv.duration=jsontv.getString("playtime");
								tv.date=date;
								tv.isSubcribe=false;
								tv.channelString=tvId;
								backItemList.add(tv);
							}
							if(backItemList!=null && backItemList.size()!=0){
								backList.backList.add(backItemList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mFile.delete();
					}
				
				}
				
			}
		}
		return backList;
	}
	
	
	
	/**
	 * Reads a whole file through a 1024-char buffer into a string; any exception returns null, and
	 * the reader is closed either way. A non-blank encoding reads with the platform default
	 * charset, while a blank one is handed to InputStreamReader as the charset name.
	 */
	public static String file2String(File file, String encoding) {
			InputStreamReader reader = null;
			StringWriter writer = new StringWriter();
			try {
				if (encoding != null && !"".equals(encoding.trim())) {
					reader = new InputStreamReader(new FileInputStream(file));
				} else {
					reader = new InputStreamReader(new FileInputStream(file),
							encoding);
				}
				// 将输入流写入输出流
				char[] buffer = new char[1024];
				int n = 0;
				while (-1 != (n = reader.read(buffer))) {
					writer.write(buffer, 0, n);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (reader != null)
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			// 返回转换结果
			if (writer != null)
				return writer.toString();
			else
				return null;
		}
	
		/**
		 * Writes res to filePath/name, creating any missing parent directories, and returns false
		 * if a write step throws; FileWriter uses the platform default charset.
		 */
		public static boolean string2File(String res, String filePath, String name) {
			boolean flag = true;
			BufferedReader bufferedReader = null;
			BufferedWriter bufferedWriter = null;
			try {
				File distFile = new File(filePath,name);
				if(!distFile.getParentFile().exists()){
				 	distFile.getParentFile().mkdirs();
				}
				bufferedReader = new BufferedReader(new StringReader(res));
				bufferedWriter = new BufferedWriter(new FileWriter(distFile));
				char buf[] = new char[1024]; // 字符缓冲区
				int len;
				while ((len=bufferedReader.read(buf)) != -1) {
					bufferedWriter.write(buf,0,len);
				}
				bufferedWriter.flush();
				bufferedReader.close();
				bufferedWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
			}finally{
				if (bufferedReader != null)
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return flag;
		}
		
		/**
		 * 返回当前正在播放的节目名，并把节目单缓存到 hashBack
		 */
		public String getPlaying(HashMap<String , SoftReference<Back>> hashBack) {
			// Each call rereads the guide and appends it to backList, so get(0) below still sees
			// the first day list that was loaded.
			getList();
			// A SoftReference lets the garbage collector drop the cached guide under memory
			// pressure, so readers of hashBack must handle a cleared entry.
			hashBack.put(tvId, new SoftReference<Back>(backList));
	
			if(backList.backList==null || backList.backList.size()==0)return "";
			
			Calendar cal1 = Calendar.getInstance();
			String nowTime=new SimpleDateFormat("HH:mm").format(cal1.getTime());
			String[] split = nowTime.split(":");
			// Minutes since midnight, so 14:35 gives 875.
			int nowTotalMinute = Integer.parseInt(split[0])*60+Integer.parseInt(split[1]);
			
			int webTotalMinute = 0;
			String title = null;
			
			ArrayList<BackItem> todayBacks = backList.backList.get(0);
			int size = todayBacks.size();
			for (int i = 0; i < size; i++) {
				BackItem backItem = todayBacks.get(i);
				String webTime = backItem.startTime;
				split = webTime.split(":");
				// Start times without digits on both sides of a colon are skipped.
				if (split==null || split.length<2 ||
						!TextUtils.isDigitsOnly(split[0]) ||
						!TextUtils.isDigitsOnly(split[1])) {
					continue;
				}
				webTotalMinute = Integer.parseInt(split[0])*60 + Integer.parseInt(split[1]);
				// The first program that starts after now ends the scan, and the one before it is
				// current. With starts of 480, 570 and 660 and now at 615, i is 2 and index 1 is
				// returned. If the first program already starts later than now, index 0 is
				// returned.
				if (webTotalMinute > nowTotalMinute) {
					title = todayBacks.get(i==0?0:i-1).title;
					break;
				}
			}
			if (title==null) {
				// No program starts after now, so the last one is taken as airing.
				title = todayBacks.get(size-1).title;
			}
			return title;
		}
		
}
