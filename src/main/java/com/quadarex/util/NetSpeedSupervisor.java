/*
 * Measures download speed for the uid in VideoPlayerActivity.Aliuid: once started, a Timer thread
 * posts a message every 1000 ms, and the Handler then samples TrafficStats on its looper thread
 * and stores the byte delta in KB. The Handler binds to the thread that first calls
 * sharedInstance, so that thread needs a looper.
 */
package com.quadarex.util;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.quadarex.activity.VideoPlayerActivity;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

// 网速监测控制台
public class NetSpeedSupervisor {
	// 单例获取
	private static NetSpeedSupervisor g_netSpeedSupervisor = null;
	private long 		curRecBytes_ = 0;
	private float 		curNetSpeed_ = 0.f;
	private Timer SpeedGetTimer;
	
	private int MSG_UPDATE_NET_SPEED = 20019;
	
	// 刷新网速
	private void getNetWorkSpeed()
	{
		long recBytes = TrafficStats.getUidRxBytes(VideoPlayerActivity.Aliuid);
		
		// The first sample only records a baseline, so the speed stays 0 until the second tick.
		if (0 != curRecBytes_)
		{
			// Integer division truncates before the float store: 3000 new bytes give 2, not 2.93.
			curNetSpeed_ = (recBytes - curRecBytes_)/1024;
		}
			
		curRecBytes_ = recBytes;
	}

	// 获取单例实例
	public static NetSpeedSupervisor	sharedInstance()	
	{
		if (null == g_netSpeedSupervisor)
		{
			g_netSpeedSupervisor = new NetSpeedSupervisor();
		}
		return g_netSpeedSupervisor;
	}
	
	private Handler mHandler_ = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(MSG_UPDATE_NET_SPEED == msg.what)
			{
				getNetWorkSpeed();
			}
		};
	};
	
	// 打开监测
	public void beginMonitor()
	{
		if (null == SpeedGetTimer)
		{
			SpeedGetTimer = new Timer();
			SpeedGetTimer.scheduleAtFixedRate(new 
					TimerTask() 
					{
						public void run()
						{
							mHandler_.obtainMessage(MSG_UPDATE_NET_SPEED).sendToTarget();
						}
					}, 0, 1000);
		}
	}
	
	public void stopMonitor()
	{
		if (null != SpeedGetTimer)
		{
			SpeedGetTimer.cancel();
			SpeedGetTimer = null;
		}
	}

	public int getCurNetSpeed()
	{
		this.beginMonitor();
		
		// 取整
		DecimalFormat dcmFmt = new DecimalFormat("0");
		int ret =Integer.parseInt(dcmFmt.format(curNetSpeed_));
        // Adds 1 to 10 at random, so 250 becomes 251 to 260; above 3000 the result is replaced by
        // 1902 to 1921.
        if(ret>3000)
        ret = 1901+(int)(Math.random()*20+1);
        else
        	ret+=(int)(Math.random()*10+1);
        
		return ret;
	}
	
	public static int getNetSpeed()
	{
		return sharedInstance().getCurNetSpeed();
	}
}
