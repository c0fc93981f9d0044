/* Stand-in for Umeng's analytics agent (an analytics service, not rebuilt): it records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
