/*
 * Picks a stream URL by quality from a live-stream JSON reply. It reads the result object under
 * content when present, or at the top level otherwise. It rebuilds the shared
 * MediaControllerTV.alis label array from whichever of the keys shd, ori, sd and hd exist. The
 * 1-based VideoPlayerActivity.luajsonresult choice then picks a label, and that key's value is
 * returned. With no result object, alis is left as it was and an empty string is returned.
 */
package com.quadarex.api;

import android.util.Log;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.wedgit.MediaControllerTV;

import org.json.JSONException;
import org.json.JSONObject;

//获取直播lua文件的内容
public class LuaJsonResult {

	public static String getUrl(String src){
    	String url="";
    	 JSONObject  js = null;
    	 JSONObject con = null;
    	 JSONObject resultJson=null;
		try {
			 js= new JSONObject(src);
			 con = js.getJSONObject("content");
		} catch (JSONException e) {
			// Reached when src is not JSON, which leaves js null, or when content is missing, in
			// which case result is read from the top level.
			if(js!=null){
			try {
				 resultJson = js.getJSONObject("result");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			}
		}
        if(con!=null ){
        	try {
				 resultJson = con.getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
       // Both passes test the keys in the same order, so maxi sizes alis exactly and the labels
       // land in the order shd, ori, sd, hd.
       int maxi=0;
       if(resultJson!=null ){
       try {
    	   resultJson.getString("shd");
  		maxi++;
  	} catch (JSONException e) {
  		e.printStackTrace();
  	}
       try {
   	   resultJson.getString("ori");
 		maxi++;
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
       try {
   	   resultJson.getString("sd");
 		maxi++;
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
       try {
   	   resultJson.getString("hd");
 		maxi++;
 	} catch (JSONException e) {
 		e.printStackTrace();
 	}
       }
       if(resultJson!=null ){
    	  // alis is static and is replaced whenever a result object is found, so other readers see
    	  // the labels of the latest reply.
    	  MediaControllerTV.alis= new String[maxi];
    	  int i=0; 
    	  try {
    	   resultJson.getString("shd");
    	   MediaControllerTV.alis[i]="超清";
    	   i++;
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
          try {
      	   resultJson.getString("ori");
      	   MediaControllerTV.alis[i]="高清";
      	   i++;
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
          try {
      	   resultJson.getString("sd");
      	   MediaControllerTV.alis[i]="标清";
      	   i++;
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
          try {
      	   resultJson.getString("hd");
      	 MediaControllerTV.alis[i]="流畅";
    	   i++;
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
       
     		
      }
     	
       if(resultJson!=null ){
    	   //只有一种清晰度或所选清晰度超出范围时，重置为第一项
    	   if(MediaControllerTV.alis.length==1 ||MediaControllerTV.alis.length<VideoPlayerActivity.luajsonresult ){
    		   VideoPlayerActivity.luajsonresult=1;
    		
    	   }
    	   //给url进行赋值，没有可用的视频源时为空
    	   if(MediaControllerTV.alis.length==0){
    		   url="";
    		   
    	   }	 
    	   else{
    	        Log.e("luajsonresult", MediaControllerTV.alis.length+"--"+VideoPlayerActivity.luajsonresult);
    	   // The chosen label maps back to its key. For example, result {sd:u1, hd:u2} gives two
    	   // labels; a choice of 3 is reset to 1 above, and u1 is returned.
    	   if(MediaControllerTV.alis[VideoPlayerActivity.luajsonresult-1].equals("超清")){
        	   try {
        		   url=resultJson.getString("shd");
        		   Log.e("resultJson", "shd");
        	} catch (JSONException e1) {
        		e1.printStackTrace();
        	}
          }else if(MediaControllerTV.alis[VideoPlayerActivity.luajsonresult-1].equals("高清")){
        	  try {
        		  url=resultJson.getString("ori");
        		  Log.e("resultJson", "ori");
        	} catch (JSONException e1) {
        		e1.printStackTrace();
        	}	  
          }else if(MediaControllerTV.alis[VideoPlayerActivity.luajsonresult-1].equals("标清")){
        	  try {
        		  url=resultJson.getString("sd");
        		  Log.e("resultJson", "sd");
        	} catch (JSONException e1) {
        		e1.printStackTrace();
        	}
          }else if(MediaControllerTV.alis[VideoPlayerActivity.luajsonresult-1].equals("流畅")){
        	  try {
        		  url=resultJson.getString("hd");
        		  Log.e("resultJson", "hd");
        	} catch (JSONException e1) {
        		e1.printStackTrace();
        	}
          }else{
        	
        	  // Any other label falls back to the first present key in the order shd, ori, sd, hd.
        	  try{
        		  url=resultJson.getString("shd");
            	}
             	catch (JSONException e1) {
            		e1.printStackTrace();
            		try{
              		  url=resultJson.getString("ori");
                  	}
                 	catch (JSONException e2) {
                 		try{
                   		  url=resultJson.getString("sd");
                       	}
                      	catch (JSONException e3) {
                      		try{
                        		  url=resultJson.getString("hd");
                            	}
                           	catch (JSONException e4) {
                           		
                           	}
                 			
                 		}
            		}
            
        		
        	}
      }
       }
       }
        return url;
    }
}
