/*
 * Runs an IDC service endpoint that turns incoming JSON packets into a play request for the
 * com.quadarex player. onStartCommand creates and initialises the IDCService with clientCallback,
 * and onDestroy releases it. Each data packet yields a menu id and a name. These are broadcast if
 * the app is already running; otherwise they start VideoPlayerActivity in a new task.
 */
package com.quadarex.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quadarex.proxy.Utils;
import com.yunos.tv.idc.service.IDCService;
import com.yunos.tv.idc.service.IDCStringPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerService extends Service {
    private final String TAG = "PlayerService";
    public final String MODULE_NAME = "com.quadarex";

    /**
     * Replaced by a new instance on every onStartCommand; the callback reaches the current one
     * through this field.
     */
    private IDCService mIdcService = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mIdcService = new IDCService(this);
        // clientCallback is a field initializer, so it is already set by the time onStartCommand
        // runs.
        mIdcService.initIdcService(clientCallback, MODULE_NAME, 26);
        return super.onStartCommand(intent, flags, startId);
    }

    public PlayerService() {
    }

    @Override
    public void onDestroy() {
        mIdcService.deinitIdcService();
    }

    IDCService.ClientCallback clientCallback = new IDCService.ClientCallback() {
        @Override
        public void onClientCreate(int cid) {
            Log.i(TAG, "onClientCreate");
            // Each new client gets the same fixed JSON packet; cid is not used and 0 is passed
            // instead.
            mIdcService.sendStringPacket(0, "{\"port\":\"123456\"}");
        }

        @Override
        public void onClientDestroy(int cid) {
            Log.i(TAG, "onClientDestroy");
        }

        @Override
        public void onClientData(int cid, byte[] buf) {
            try {
                // Payload nests JSON in a string: {"content":"{\"aClass\":\"3\",\"aName\":\"x\"}"}
                // gives classid 3 and name "x"; a non-numeric aClass throws NumberFormatException.
                JSONObject jsonObject = new JSONObject(new String(buf));
                JSONObject conObject = new JSONObject(jsonObject.getString("content"));
                int classid = Integer.parseInt(conObject.getString("aClass"));
                String name = conObject.getString("aName");

                if (Utils.isApkRunning(PlayerService.this, "com.quadarex")) {
                    Intent mIntent = new Intent("com.example.test.RECEIVER");
                    mIntent.putExtra("name", name);
                    mIntent.putExtra("menuId", classid);
                    PlayerService.this.sendBroadcast(mIntent);
                } else {
                    ComponentName com1 = new ComponentName("com.quadarex",
                            "com.quadarex.activity.VideoPlayerActivity");
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isalibaba", true);
                    bundle.putString("name", name);
                    bundle.putInt("menuId", classid);
                    mIntent.putExtras(bundle);
                    mIntent.setComponent(com1);
                    // NEW_TASK is required because startActivity is called from a Service context
                    // rather than an Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }
            } catch (JSONException | NumberFormatException e1) {
                e1.printStackTrace();
            }

            // Decodes the raw buffer a second time, only to log its string content.
            IDCStringPacket packet = new IDCStringPacket();

            try {
                packet.decode(buf);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "onClientData:" + packet.getStrContent());
        }

    };
}
