/*
 * Downloads the body at the given address in 4096-byte chunks, parses it as JSON, and returns the
 * url of each entry of video.chapters in array order. A malformed address, an I/O failure or a
 * JSON error is printed, and null is returned.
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

public class BackUrlJson {

	private String src;
	public BackUrlJson(String src) {
		this.src=src;
	}
	
	public String[] getUrl(){
		String []backUrl=null;
		try {
			URL url=new URL(src);
			URLConnection cn=url.openConnection();
			
			cn.connect();
			InputStream stream= cn.getInputStream();
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n = 0;
			while (-1 != (n = stream.read(buffer))) {
			    out.write(buffer, 0, n);
			}
			JSONObject jo;
			JSONArray ja;
			// ISO-8859-1 turns each byte into one char, so multi-byte UTF-8 text is not decoded
			// back into its characters.
			jo=new JSONObject(new String(out.toByteArray(),"ISO-8859-1"));
			ja=jo.getJSONObject("video").getJSONArray("chapters");
			int len=ja.length();
			backUrl=new String[len];
			for(int i=0;i<len;i=i+1){
				backUrl[i]=((JSONObject)ja.opt(i)).getString("url");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return backUrl;
		
	}
	
	
}
