/*
 * Reads the play position straight from the wrapped player through originalGetCurrentPosition;
 * callers in this package treat the value as milliseconds.
 */
package com.mirono.adsdk.core.v140.helper;

import com.mirono.adsdk.core.interf.IPlayPrositionGetter;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;

public class PlayPrositionGetterByPlayer implements IPlayPrositionGetter{

	private IMironoAdPlayer mPlayer = null;
	
	public PlayPrositionGetterByPlayer(IMironoAdPlayer player) {
		mPlayer = player;
	}
	
	public int getPlayProsition() {
		return mPlayer.originalGetCurrentPosition();
	}

}
