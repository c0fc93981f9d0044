/*
 * Fills a TextView with the current programme. The constructor shows placeholder text,
 * doInBackground asks EpgListJson for the playing title using the hashBack map, and onPostExecute
 * on the UI thread shows that title or a fallback. execute must get two strings, which are passed
 * to EpgListJson as its first and third arguments.
 */
package com.quadarex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quadarex.api.EpgListJson;
import com.quadarex.bean.Back;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import evdetor.com.R;

public class TextAsyn extends AsyncTask<String, Void, String> {
	private TextView textView;
	private Context mContext;
	private HashMap<String, SoftReference<Back>> hashBack;
	private ArrayList<TextAsyn> asynList;
	private String tyname,typename;
	public TextAsyn(TextView textView,String str,Context context,
			HashMap<String, SoftReference<Back>> hashBack,ArrayList<TextAsyn> asynList,String tyName,String typeName){
		this.textView = textView;
		this.textView.setText(str);
		this.mContext = context;
		this.hashBack = hashBack;
		this.asynList = asynList;
		this.tyname = tyName;
		this.typename = typeName;
	}
	@Override
	protected String doInBackground(String... params) {
	
		EpgListJson ep = new EpgListJson(params[0], mContext, params[1]);
        return ep.getPlaying(hashBack);
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty result shows a recommendation label with typename when tyname is "dianbo", and
		// the R.string.actual text otherwise.
		if(result.equals("")){
		if(tyname.equals("dianbo"))
		{ this.textView.setText("精彩推荐:"+typename);
		}
		else{
			this.textView.setText(mContext.getString(R.string.actual));}}
		else{
			this.textView.setText(result);
		}
		// The task removes itself from the shared asynList after every completion, whatever text
		// was shown.
		asynList.remove(this);
	}
	
	
	
}
