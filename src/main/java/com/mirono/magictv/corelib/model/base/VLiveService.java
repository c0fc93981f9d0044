package com.mirono.magictv.corelib.model.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The live-TV service that LiveManager starts and stops; it keeps the live part of the SDK running. */
public class VLiveService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
