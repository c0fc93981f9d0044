/*
 * Fetches an XML manifest on a background thread and uses the version numbers in it to decide what
 * to download. parseXml fills shared fields (image URLs and version, notice code and text, script
 * version) and itself downloads script files through downloadFile when the manifest's script
 * version is above the stored one. run then compares the image version with the stored one,
 * downloads every image into a staging directory, swaps it in and posts a Handler message. A newer
 * notice code is stored and triggers a delayed message. All stored versions live in the "alilive"
 * SharedPreferences.
 */
package com.quadarex.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.quadarex.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdDownloadThread extends Thread {
	private String mSavePath = null;
	private String urlString = null;
	private Context mContext = null;
	private File xmlFile = null;
	/**
	 * Image set version from the manifest; it stays 0 when no versioncode element is present, so
	 * with the stored default of 0 no images are fetched.
	 */
	private int verCode = 0;
	/**
	 * Notice version from the manifest; compared against the stored "tipcode".
	 */
	private int tipCode;
	private  String tipTitle="";
	/**
	 * Created fresh by parseXml, so it is null until parseXml has run; run relies on that order.
	 */
	private ArrayList<String> urlList;
	private SharedPreferences sp;
	private Handler mHandler;// 通知处理器
    /**
     * Script version from the manifest; compared against the stored "luacode".
     */
    private int luaCode;
    /** Set when a script download fails, so its version is not kept and it is fetched again. */
    private boolean luaFailed = false;
	/**
	 * The handler receives every completion message; the preferences are opened here so run and
	 * parseXml read and write the same store.
	 */
	public AdDownloadThread(String urlString,Context mContext,Handler hand) {
		this.urlString = urlString;
		this.mContext = mContext;
		 this.mHandler = hand;
		sp = mContext.getSharedPreferences("alilive", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {

		try {

			String sdpath = mContext.getFilesDir().toString()+"/";
			// Images land in a staging directory first, so the existing ad directory stays usable
			// until the whole set has been fetched.
			mSavePath = sdpath + "/ad1";
			File file = new File(mSavePath);
			if (!file.exists()) {
				file.mkdir();
				chmodPath(file.getAbsolutePath());
			}
			
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			
			  parseXml(is);
			
			// Example: stored 3 and manifest 4 downloads the set; manifest 3 skips it.
			if (verCode>sp.getInt("adversioncode",0)) {
				for (int i = 0; i < urlList.size(); i++) {
					URL imageUrl = new URL(urlList.get(i));
					HttpURLConnection con = (HttpURLConnection) imageUrl
							.openConnection();
					con.setConnectTimeout(5000);
					con.setRequestMethod("GET");
					// A non-200 reply is skipped without error, leaving no file for that index
					// while the version is still saved below.
					if (con.getResponseCode() == 200) {
						InputStream input = con.getInputStream();
						// Files are named by manifest position, so the third url becomes ad2.png.
						xmlFile = new File(mSavePath, "ad" + i + ".png");
						FileOutputStream fos = new FileOutputStream(xmlFile);
						byte[] buffer = new byte[4096];
						int len = 0;
						while ((len = input.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						fos.flush();
						fos.close();
						input.close();
					}
				}
				// The version is saved only after the loop; an exception mid-loop jumps to the
				// catch, so the set is retried next time.
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("adversioncode", verCode);
				ed.commit();
				
				// The files in ad are removed before the staging directory is renamed to ad.
				deleteDirectory(sdpath+"/ad");
				file.renameTo(new File(sdpath+"/ad"));
				 mHandler.sendEmptyMessage(Constant.AD_DOWNLOAD_COMPELETE);
			}
			// The notice text is stored with its code, and message 61 is sent 180000 ms (3 * 60 *
			// 1000) later.
			if (tipCode > sp.getInt("tipcode", 0)) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("tipcode", tipCode);
				ed.putString("tiptitle", tipTitle);
				ed.commit();
				 mHandler.sendEmptyMessageDelayed(61, 3*60*1000);
			}

		} catch (Exception e) {

			// xmlFile holds only the image being written when the failure happened, so just that
			// partial file is removed.
			if (xmlFile != null && xmlFile.exists()) {
				xmlFile.delete();
			}
			e.printStackTrace();
		}
	}
	


	/**
	 * Reads three sections with DOM: image elements give a versioncode and an ordered url list,
	 * notice elements give a code and text, and scenario elements give a version and name-to-url
	 * pairs. When a section repeats, the last value wins, and a value that fails to parse is
	 * ignored, leaving the earlier one. If the script version is newer than the stored one, each
	 * named script is downloaded here, before run looks at the images.
	 */
	public void parseXml(InputStream inStream) throws Exception {
		urlList = new ArrayList<String>();// new出节点列表
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入
		try {
			// A parser that does not support this feature throws; the exception is swallowed so
			// parsing still goes on.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {

		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(inStream);
		Element root = document.getDocumentElement(); // 得到根节点
		NodeList childNodes = root.getElementsByTagName("image"); // 得到名称为image的所有节点
		for (int i = 0; i < childNodes.getLength(); i++) { // 遍历每个image节点
			Element ele = (Element) childNodes.item(i); // 得到当前的image节点
			NodeList eleNodeList = ele.getChildNodes();
			for (int j = 0; j < eleNodeList.getLength(); j++) {
				Node childNode = eleNodeList.item(j);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					if ("versioncode".equals(childElement.getNodeName())) {
						try {
							// An empty element has no first child, and the resulting
							// NullPointerException is caught like a bad number.
							verCode = Integer.parseInt(childElement
									.getFirstChild().getNodeValue());
						} catch (Exception e) {

						}

					} else if ("url".equals(childElement.getNodeName())) {

						try {
							urlList.add(childElement.getFirstChild().getNodeValue());

						} catch (Exception e) {

						}

					}

				}

			}
		}
		NodeList tipNodes = root.getElementsByTagName("notice"); // 得到名称为notice的所有节点
		for (int i = 0; i < tipNodes.getLength(); i++) { // 遍历每个notice节点
			Element ele = (Element) tipNodes.item(i); // 得到当前的notice节点
			NodeList eleNodeList = ele.getChildNodes();
			for (int j = 0; j < eleNodeList.getLength(); j++) {
				Node childNode = eleNodeList.item(j);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					if ("noticecode".equals(childElement.getNodeName())) {
						try {
							tipCode = Integer.parseInt(childElement
									.getFirstChild().getNodeValue());
						} catch (Exception e) {

						}

					} else if ("noticedetail".equals(childElement.getNodeName())) {

						try {
							tipTitle = childElement
									.getFirstChild().getNodeValue();
						} catch (Exception e) {

						}

					}

				}

			}
			
		}
		NodeList luaNodes = root.getElementsByTagName("scenario");
		HashMap<String, String> luaMap = new HashMap<String, String>();// 创建一个集合
		for (int i = 0; i < luaNodes.getLength(); i++) {
			Element ele = (Element) luaNodes.item(i);
			NodeList eleNodeList = ele.getChildNodes();
			for (int j = 0; j < eleNodeList.getLength(); j++) {
				Node childNode = eleNodeList.item(j);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					if ("versioncode".equals(childElement.getNodeName())) {
						try {
						luaCode = Integer.parseInt(childElement
								.getFirstChild().getNodeValue());
						} catch (Exception e) {

						}

					}
					else if ("url".equals(childElement.getNodeName())) {

						try {
							String type = childElement.getAttribute("name");
							String url = childElement
									.getFirstChild().getNodeValue();
                  
							// Keyed by the name attribute, so two urls with the same name keep
							// only the last.
							luaMap.put(type, url);
						} catch (Exception e) {

						}

					}
								
				}
				
			}
		}
		// The default is 1, so a manifest script version of 1 or less never triggers downloads.
		int localCode = sp.getInt("luacode", 1);
		if (luaCode>localCode) {
			// HashMap iteration order is unspecified, so scripts download in no set order.
			Iterator<Map.Entry<String, String>> iter = luaMap.entrySet().iterator(); // 获得map的Iterator
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				String type = entry.getKey().toString();
				String url = entry.getValue().toString();
				downloadFile(url,type);
			}
			// luaFailed is set only by an IOException in downloadFile; a non-200 reply or a bad
			// URL does not stop the version from being saved.
			if (!luaFailed) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("luacode", luaCode);
				ed.commit();
			}
		}
	}
	 /**
	  * Saves the script as name + ".lua" in the app files directory, rejecting names that resolve
	  * outside it, such as "../x". The old file is deleted first, so a failed download leaves no
	  * copy. Data goes to the temporary "1.lua", which is then renamed onto the target and
	  * announced with UPDATE_LUA_CONTENT carrying the name. Calls run one after another on this
	  * thread, so sharing the single temporary name works.
	  */
	 public void downloadFile(String url,String name){
    	 File file = new File(mContext.getFilesDir(), name+".lua");
    	 if (!isInsideDir(mContext.getFilesDir(), file)) {
			return;
		}
    	 if (file.exists()) {
			file.delete();
		}
    	 File bridgeFile = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) imageUrl
					.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			if (con.getResponseCode() == 200) {
				InputStream input = con.getInputStream();
				  bridgeFile = new File(mContext.getFilesDir(),
						"1.lua");
				if (bridgeFile.exists()) {
					bridgeFile.delete();
				}
				FileOutputStream fos = new FileOutputStream(bridgeFile);
				byte[] buffer = new byte[4096];
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				input.close();
				// The target appears only once the download is complete.
				bridgeFile.renameTo(file);
				Message msg = mHandler.obtainMessage(Constant.UPDATE_LUA_CONTENT, name);
				mHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			luaFailed = true;
			if (bridgeFile != null && bridgeFile.exists()) {
        		bridgeFile.delete();
        	}
			e.printStackTrace();
		}
	}
	/**
	 * Canonical paths resolve ".." and links. The trailing separator keeps a sibling such as
	 * "files2" from matching the prefix "files". If resolution fails, the result is false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * 删除指定目录下的所有文件
	 * @param sPath  被删除目录的文件路径
	 */
	public void deleteDirectory(String sPath) {
			//如果sPath不以文件分隔符结尾，自动添加文件分隔符
			if (!sPath.endsWith(File.separator)) {
				sPath = sPath + File.separator;
			}
			File dirFile = new File(sPath);
			//如果dir对应的文件不存在，或者不是一个目录，则退出
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				return;
			}
			// Only direct entries are deleted; File.delete fails on non-empty subdirectories, and
			// the directory itself is kept.
			File[] files = dirFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				
					files[i].delete();
				
			}

	}
	 /**
	  * Starts the chmod 755 command without waiting for it to finish; the returned flag is false
	  * whether or not exec throws.
	  */
	 public static boolean chmodPath(String path){  
	        boolean issuccess = false;  
	        String command = "chmod 755 " + path;  
	        try { 
	        	Runtime.getRuntime().exec(command);
	            
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            issuccess = false;  
	        }  
	        return issuccess;  
	    }  

}
