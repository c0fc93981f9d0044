/*
 * Forwards remote client enter, leave and data callbacks from a binder thread to a user-supplied
 * IIdcClientListener on the thread that built the handler, which is the thread that called create.
 * Each incoming call updates or checks the shared mClients set under mLocker. It then posts a
 * message whose what is the client id and whose arg1 is a MsgType ordinal. The handler takes the
 * same lock and re-checks membership before calling the user listener, so messages that no longer
 * match the client's state are dropped.
 */
package com.yunos.tv.idc.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;

import java.util.HashSet;

public class IdcDelegateClientListener extends IIdcClientListener.Stub
{
	private static final String TAG = "IdcDelegate";
	
	/**
	 * Returns null for a null user, so callers must check the result before registering it.
	 */
	public static IdcDelegateClientListener create(IIdcClientListener user) {
		IdcDelegateClientListener ret = null;
		if (null != user) {
			ret = new IdcDelegateClientListener();
			ret.mUserListener = user;
		}
		return ret;
	}

	private IdcDelegateClientListener() {
	}
	
	@Override
	public void onClientEnter(int client) throws RemoteException {
		synchronized (mLocker) {
			// add returns false for an id already present, so a repeated enter posts nothing.
			if (mClients.add(client)) {
				Message emClientEnterMsg = mThreadSwitchHandler.obtainMessage(client);
				emClientEnterMsg.arg1 = MsgType.client_enter.ordinal();
				mThreadSwitchHandler.sendMessage(emClientEnterMsg);
			}
		}
	}

	@Override
	public void onClientLeave(int client) throws RemoteException {
		synchronized (mLocker) {
			if (mClients.remove(client)) {
				// Because messages use the client id as what, this drops any enter or data
				// messages still queued for this client before the leave is posted.
				mThreadSwitchHandler.removeMessages(client);
				Message msgClientLeave = mThreadSwitchHandler.obtainMessage(client);
				msgClientLeave.arg1 = MsgType.client_leave.ordinal();
				mThreadSwitchHandler.sendMessage(msgClientLeave);
			}
		}
	}

	@Override
	public void onClientData(int client, byte[] data) throws RemoteException {
		synchronized (mLocker) {
			// Data from clients that never entered, or have already left, is discarded here.
			if (mClients.contains(client)) {
				Message msgClientData = mThreadSwitchHandler.obtainMessage(client);
				msgClientData.arg1 = MsgType.client_data.ordinal();
				msgClientData.obj = data;
				mThreadSwitchHandler.sendMessage(msgClientData);
			}
		}
	}
	
	private HashSet<Integer> mClients = new HashSet<Integer>();
	private IIdcClientListener mUserListener;

	private ThreadSwitchHandler mThreadSwitchHandler = new ThreadSwitchHandler(this);
	private Object mLocker = new Object();
	
	private enum MsgType {
		client_enter,
		client_leave,
		client_data
	}
	
	private static class ThreadSwitchHandler extends Handler {
        public ThreadSwitchHandler(IdcDelegateClientListener user) {
			mThis = user;
		}
		private IdcDelegateClientListener mThis;
		/*
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int cid = msg.what;
            // arg1 carries the ordinal written by the posting method and is turned back into the
            // enum here.
            MsgType emMsgType = MsgType.values()[msg.arg1];
            try {
            	// User callbacks run while holding mLocker, so binder calls into this object wait
            	// until the user listener returns.
            	synchronized (mThis.mLocker) {
	            	boolean bContain = mThis.mClients.contains(cid);
	            	if (MsgType.client_enter == emMsgType) {
	            		if (bContain) {
							mThis.mUserListener.onClientEnter(cid);
						}
	            	} else if (MsgType.client_leave == emMsgType) {
	            		// A leave is forwarded only if the id is still absent, so when a client
	            		// re-enters before this runs, its stale leave is suppressed.
	            		if (!bContain) {
							mThis.mUserListener.onClientLeave(cid);
						}
	            	} else if (MsgType.client_data == emMsgType) {
	            		if (bContain) {
	            			mThis.mUserListener.onClientData(cid, (byte[]) msg.obj);
	            		}
	            	} else {
	                    Log.e(TAG, "invalid msg type");
	                }
            	}
            } catch (RemoteException ex) {
                // Remote failures are only logged, so one failed callback does not stop later
                // messages.
                Log.e(TAG, "cid: " + msg.what + ", msg: " + emMsgType + ", exception: " + ex.toString());
            }
        }
    }
}
