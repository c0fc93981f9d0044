/*
 * Parses a UTF-8 text file at path s into Channel entries, one per line shaped name|url or
 * name,url, each with id "-1", tn 1, tvId "null" and a one-element url list. Lines matching
 * neither shape are skipped, and an IOException yields null instead of a list.
 */
package com.quadarex.util;

import android.content.Context;

import com.quadarex.bean.Channel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadDocument {

	public static ArrayList<Channel> readDocument(Context context,String s) {
		ArrayList<Channel> arrayList = null;
		try {
			String encoding = "utf-8";
			 arrayList = new ArrayList<Channel>();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(s), encoding));
			// 每行格式为 "名称|地址" 或 "名称,地址"
			for (String str = br.readLine(); str != null; str = br.readLine()) {
				String[] temp = str.trim().split("\\|");
				// split drops trailing empty parts, so "News|" gives one part and falls to the
				// comma test; a line with two | also falls through.
				if (temp.length == 2) {
					Channel item = new Channel();
					item.id = "-1";
					item.title = temp[0];
					item.tn = 1;
					item.tvId = "null";
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.add(temp[1]);
					item.urlList = urlList;
					arrayList.add(item);
				}
				else{
					// A comma inside the url itself gives three parts here, so such a line is
					// dropped.
					String[] tem=str.trim().split(",");
					if (tem.length == 2) {
						Channel item = new Channel();
						item.id = "-1";
						item.title = tem[0];
						item.tn = 1;
						item.tvId = "null";
						ArrayList<String> urlList = new ArrayList<String>();
						urlList.add(tem[1]);
						item.urlList = urlList;
						arrayList.add(item);
					}
				}
			}
			br.close();
			return arrayList;
		} catch (IOException e) {
			e.printStackTrace();
			return arrayList = null;
		}
	}
}
