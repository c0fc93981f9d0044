/*
 * Builds a two-day replay listing for one channel by fetching the schedule page for today, then
 * yesterday, and scraping the replay links from each page. getList calls getDoc once per day;
 * getDoc steps the shared day offset back and sets dayTime and weekTime, which getList then reads
 * to label that day's list. A day whose page cannot be fetched gets a single placeholder item.
 * Results append to the same Back, so a second getList call on one instance adds older days after
 * the first two.
 */
package com.quadarex.api;

import android.content.Context;

import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import evdetor.com.R;

public class BackListJson {
	
	private Back backlist = new Back();
	private Context mContext;
	private String tvId;//频道关键字
	private String dayTime;//日期
	private String weekTime;//星期
	private int day=0;//第几天
	public static final int WEEKDAYS = 2;
	public static String[] WEEK;
	public BackListJson(String tvId,Context con) {
		this.tvId=tvId;
		mContext=con;
		WEEK=con.getResources().getStringArray(R.array.week);
	}
	
	public Back getList(){
		for (int i=0; i<WEEKDAYS;i++) {
			Document doc=getDoc();
			ArrayList<BackItem> list=new ArrayList<BackItem>();
			if(doc==null){
				BackItem noInfo=new BackItem();
				noInfo.title=mContext.getResources().getString(R.string.back_no);
				noInfo.startTime="";
				noInfo.endTime="";
				list.add(noInfo);
			}
			if(doc!=null){
				Elements s3;
				
				if((s3=doc.select("a[class]"))!=null ){
					
					for (Element link : s3) {
						BackItem item=new BackItem();
						// The link text must hold the two-character marker at indexes 5 and 6; the
						// title is the text from index 7 on.
						if(link.text().length()>=7 && link.text().substring(5, 7).equals("回看")){
							item.startTime=link.attr("starttime").toString();
							item.endTime=link.attr("endtime").toString();
							item.title=link.text().substring(7,link.text().length()).toString();
							list.add(item);
						}
					}
				}
				
			}
			
			
			backlist.timeList.add(dayTime.substring(5)+"-"+weekTime);
			backlist.backList.add(list);
			
			
		}
		
		return backlist;
		
	}
	
	public Document getDoc(){
		Document doc = null;
		//获取日期时间
		Calendar cal1 = Calendar.getInstance();
		// Post-decrement: the first call uses offset 0 and the next uses -1, and the count keeps
		// going for the life of the instance.
		cal1.add(Calendar.DATE, day--);
		dayTime=new SimpleDateFormat("yyyy-MM-dd").format(cal1.getTime());
		 int dayIndex = cal1.get(Calendar.DAY_OF_WEEK);
		 if(dayIndex>=1 || dayIndex<=2){
			 weekTime=WEEK[dayIndex-1];
		 }
		//连接网站并解析返回的页面
		if(tvId!=null && !tvId.equals("")){
			try {
				doc=Jsoup.connect("http://tv.cntv.cn/index.php?action=zhibo-jiemu2&channel="+tvId+"&date="+dayTime).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return doc;
		
	}
	
	
}
