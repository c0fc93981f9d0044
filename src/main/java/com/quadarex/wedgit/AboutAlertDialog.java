/*
 * Shows an about dialog whose text views are filled from the app's package version and its string
 * resources. The context passed to the constructor is kept and used in onCreate for both the
 * package lookup and the resources.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import evdetor.com.R;

public class AboutAlertDialog extends Dialog {
	/**
	 * Kept because onCreate needs the caller's context for the package manager and resources.
	 */
	private Context mContext;

	public AboutAlertDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_dialog);
		
		TextView versionText = (TextView)findViewById(R.id.about_version);
		TextView websiteText = (TextView)findViewById(R.id.about_website);
		TextView weiboText = (TextView)findViewById(R.id.about_weibo);
		TextView bbsText = (TextView)findViewById(R.id.about_bbs);
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pkInfo;
		// If the lookup fails, the stack trace is printed and the version view keeps whatever text
		// the layout gave it.
		try {
			// Flag 0 asks for no extra package data, since only versionName is read.
			pkInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionText.setText("\u7248\u672c\u53f7\uff1a" + pkInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Resources re = mContext.getResources();
		websiteText.setText(re.getString(R.string.website));
		// The website text is set but then hidden, and GONE means the view takes no layout space.
		websiteText.setVisibility(View.GONE);
		weiboText.setText(re.getString(R.string.weibo));
		bbsText.setText(re.getString(R.string.bbs));
    }
}
