/*
 * Builds an AnimationSet with a translation and, only when the two alpha values differ, a fade, so
 * that both run with the duration, fill-after flag and interpolator set on the set, which is
 * created to share that interpolator with its children.
 */
package com.quadarex.wedgit;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class TranAnimation {
	public static AnimationSet getAnimationSet(float fromXDelta, float toXDelta,float fromYDelta, float toYDelta, 
			float fromAlpha, float toAlpha, int durationMillis,Interpolator interpolator, boolean isFillAfter) {
		
		// 平移动画
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation tran = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		set.setDuration(durationMillis);
		set.setFillAfter(isFillAfter);
		set.setInterpolator(interpolator);
		
		
		if (fromAlpha != toAlpha) {// 渐变动画
			AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
			set.addAnimation(alpha);
		}
		
		// 加入平移动画
		set.addAnimation(tran);
		return set;
	}	
	
}
