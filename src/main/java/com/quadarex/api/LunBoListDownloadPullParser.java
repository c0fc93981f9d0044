/*
 * Parses the locally saved carousel channel list, qipotv/lunbotv.xml under the app files
 * directory, with a pull parser. Each header tag starts a Channel, a following content tag opens
 * its item list, and each item tag adds a LunBoItem. When content closes with items, the list is
 * stored in urlMap under the header id and the channel joins channelList. getTvList returns null
 * when the file is absent or parsing fails, and getMap hands out the map that parsing filled.
 */
package com.quadarex.api;

import android.content.Context;

import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LunBoListDownloadPullParser extends XmlPullParserBase{

	/**
	 * channelList, urlMap and the id counter live on the instance, so a second getTvList call
	 * appends to the same collections and keeps counting.
	 */
	ArrayList<Channel> channelList=new ArrayList<Channel>();//所有频道
	
	HashMap<String,ArrayList<LunBoItem>> urlMap=new HashMap<String,ArrayList<LunBoItem>>();//所有url链接
	
	Channel element=null;
	
	ArrayList<LunBoItem> urlList=null;//每一个频道的子项
	
	/**
	 * numid is this running count after pre-increment, so the third header gets "3".
	 */
	int id=0;
	/**
	 * Holds the outputway of the most recent header, read when its content block closes.
	 */
	String orderBy="0";
	
	public ArrayList<Channel> getTvList(Context mContext){
		 XmlPullParser parser = null;
		try {
	            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            factory.setNamespaceAware(true);
	            parser = factory.newPullParser();
	        } catch (XmlPullParserException e) {
	        	return null;
	        }catch (IllegalStateException i) {
				i.printStackTrace();
			}
	        String sdpath = mContext.getFilesDir().toString()+"/";
			String mSavePath = sdpath+"qipotv";
	        //本地保存的轮播xml文件
	        File mTvXmlFile  = new File(mSavePath,"lunbotv.xml");
	        FileInputStream strBean = null;
			try {
				// A missing file returns null; nothing here creates or downloads it.
				if(!mTvXmlFile.exists()){
					return null;
				}
				strBean = new FileInputStream(mTvXmlFile);
			} catch (FileNotFoundException e) {
				return null;
			}
	        if (strBean != null) {
	            try {
					// A null encoding lets the parser detect the input encoding itself.
					parser.setInput(strBean, null);
				} catch (XmlPullParserException e) {
					return null;
				}


	        }
	        if (parser != null) {
	        	int eventType = 0;
				try {
					eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
		                if (eventType == XmlPullParser.START_TAG) {
		                    String name = parser.getName();
		                    if (name.equals("header")) {
		                    	element=new Channel();
		                    	element.id=parser.getAttributeValue(null, "id");
		                    	element.numid=String.valueOf(++id);
		                    	element.url=parser.getAttributeValue(null, "src");
		                    	element.epg=parser.getAttributeValue(null, "epg");
		                    	element.icon=parser.getAttributeValue(null, "icon");
		                    	element.title=parser.getAttributeValue(null, "name");
		                    	element.cid=parser.getAttributeValue(null, "cid");
		                    	if(parser.getAttributeValue(null, "tn")!=null){
		                    	element.tn=Integer.parseInt(parser.getAttributeValue(null, "tn"));
		                    	}else{
		                    		element.tn=0;
		                    	}
		                    	element.type=parser.getAttributeValue(null, "class");
		                    	
		                    	String uname=parser.getAttributeValue(null, "uname");
		                    	orderBy=parser.getAttributeValue(null, "outputway");
		                    	// A missing or empty uname falls back to the fixed id alilive.
		                    	if(uname==null || uname.length()==0){
		                    		element.tvId="alilive";
		                    	}else{
		                    		element.tvId=uname;
		                    	}
		                    }else if(name.equalsIgnoreCase("content")) {
		                    	urlList=new ArrayList<LunBoItem>();
		                    }else if(name.equals("item")){	                    
		                    	LunBoItem item =new LunBoItem();
		                    	item.id=parser.getAttributeValue(null, "id");
		                    	item.url=parser.getAttributeValue(null, "src");
		                    	item.time=parser.getAttributeValue(null, "time");
		                    	item.title=parser.getAttributeValue(null, "title");
		                    	item.sourceFrom=parser.getAttributeValue(null, "step_from");
		                    	urlList.add(item);
		                    }
		                }else if (eventType == XmlPullParser.END_TAG) {
		                	String name=parser.getName();
		                	if(name.equalsIgnoreCase("content")) {
		                		// A content block with no items is not stored, and its channel is
		                		// not listed. A later header that reuses an id replaces the map
		                		// entry, but both channels stay in channelList.
		                		if(urlList!=null && urlList.size()!=0){
		                		urlMap.put(element.id, urlList);
		                		// For outputway "0", or none, the first item's title is shown as
		                		// newest, and for any other value the last item's title.
		                		if(orderBy==null||orderBy.trim().equals("0")){
		                			element.newestContent=urlList.get(0).title;
		                		}else{
		                			element.newestContent=urlList.get(urlList.size()-1).title;
		                		}
		                		channelList.add(element);
		                		urlList=null;
		                		}
		                	}
		                }
		                eventType = parser.next();
		            }
				} catch (IOException e) {
					return null;
				} catch (XmlPullParserException e) {
					return null;
				}catch(ArrayIndexOutOfBoundsException e){//当xml文件内容缺失时
				    if(mTvXmlFile!=null && mTvXmlFile.exists()){
				    	mTvXmlFile.delete();
				    }
				    return null;
				    } finally {
				    	try {
				    		// Closes the file when the parse loop ends, returns or throws.
				    		strBean.close();
				    	} catch (IOException e) {
				    	}
				    }
	        	return channelList;
	        }else{
	        	return null;
	        }
	}
	
	/**
	 * Returns the live map, which is only filled after getTvList has run.
	 */
	public HashMap<String, ArrayList<LunBoItem>> getMap(){
		return urlMap;
	}

}
