/*
 * Queries a fixed web endpoint with the given source appended to its query, reads the whole
 * response into memory and returns the "link" string of each object in the response's "text"
 * array, in array order.
 */
package com.quadarex.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LunBoUrlJson {
	  public static String[] getUrl(String src){
		  String[] url = null;
		  // src is appended as is, without encoding.
		  String strUrl = "http://live.example/index.php/youku/index?url=" +src;
		  try {
			URL urlPro = new URL(strUrl);
			URLConnection mUrlConnection = urlPro.openConnection();
			mUrlConnection.connect();
			InputStream in = mUrlConnection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for(int n; (n=in.read(b,0,b.length))!=-1;){
				out.write(b, 0, n);
			}
			//获取从url返回的json字符串
			String readJsonStr = new String(out.toByteArray(),"ISO-8859-1");

			JSONObject jsonObject = new JSONObject(readJsonStr);
			JSONArray jsonArr = jsonObject.getJSONArray("text");
			// The array is sized before it is filled, so a JSON failure inside the loop returns it
			// with the remaining slots null; a failure before this line leaves the result null.
			url = new String[jsonArr.length()];
			for(int i=0;i<url.length;i++){
				url[i] = ((JSONObject)jsonArr.opt(i)).getString("link");
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		  
		return url;
	  }
}
