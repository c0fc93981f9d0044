/*
 * Starts a push launcher on port 54321, with a storage directory named after this package. Its
 * callbacks store the HTTP address and the latest pushed file path in static fields of
 * AliliveApplication, and they report the port through HttpServices.
 */
package com.quadarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selmetra.appstore.push.FileAccessUtil;
import com.selmetra.appstore.push.LaunchHelper;
import com.selmetra.appstore.push.OnPushListener;
import com.selmetra.appstore.push.PushLauncher;
import com.selmetra.appstore.push.httpserver.HttpServices;
import com.quadarex.util.AliliveApplication;

import java.util.Map;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Called in onCreate, so the launcher starts once per service instance; onStop does
        // nothing.
        PushLauncher.getInstance().startService(
                new LaunchHelper(FileAccessUtil.createDir("" + this.getPackageName()), 54321, new OnPushListener() {

                    @Override
                    public void onStop(String httpAddress, int reasonCode) {

                    }

                    @Override
                    public void onStart(String httpAdress, final int port, int reasonCode) {
                        // sendIPport runs on its own thread, so the callback returns without
                        // waiting for it; PushAdress is set right away.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpServices.sendIPport(port);
                            }
                        }).start();
                        AliliveApplication.PushAdress = httpAdress;
                    }

                    @Override
                    public void onPush(String localFilePath, Map<String, String> extInfo, int status) {
                        Log.e("lululua",extInfo.get("filePath"));
                        // Only the "filePath" entry of extInfo is kept; localFilePath and status
                        // are ignored, and each push overwrites the previous path.
                        AliliveApplication.PushFilePath = extInfo.get("filePath");
                    }
                }, getApplicationContext()));

    }

}
