package com.yunos.tv.idc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.RemoteControlServer;

import java.nio.charset.StandardCharsets;

/**
 * A module's link to the TV's remote-control service: registers the module and passes its clients'
 * arrivals, departures and packets to a ClientCallback on the thread that called initIdcService.
 */
public class IDCService {
	private static final String TAG = "IDCService";

	/**
	 * cid is the client id from the remote-control service; sendStringPacket takes the same id.
	 */
	public interface ClientCallback {
		void onClientCreate(int cid);

		void onClientDestroy(int cid);

		void onClientData(int cid, byte[] buf);
	}

	private final Context mContext;
	private RemoteControlServer.LocalBinder mServer;
	private String mModuleName;
	private boolean mBound;

	public IDCService(Context context) {
		mContext = context;
	}

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casting to the local binder works only when the service runs in this process.
			mServer = (RemoteControlServer.LocalBinder) service;
			// Registration waits for the connection, so until then sendStringPacket drops packets.
			mServer.registerModule(mModuleName, mVersion, mDelegate);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Nothing is unregistered here; onServiceConnected registers again if the service
			// comes back.
			mServer = null;
		}
	};

	private IdcDelegateClientListener mDelegate;
	private int mVersion;

	public void initIdcService(final ClientCallback cb, String moduleName, int version) {
		mModuleName = moduleName;
		mVersion = version;
		// The delegate must exist before bindService, because onServiceConnected registers it.
		mDelegate = IdcDelegateClientListener.create(new IIdcClientListener.Stub() {
			@Override
			public void onClientEnter(int client) throws RemoteException {
				cb.onClientCreate(client);
			}

			@Override
			public void onClientLeave(int client) throws RemoteException {
				cb.onClientDestroy(client);
			}

			@Override
			public void onClientData(int client, byte[] data) throws RemoteException {
				cb.onClientData(client, data);
			}
		});
		// setPackage keeps the bind to a service of this app's own package.
		Intent intent = new Intent(RemoteControlServer.ACTION).setPackage(mContext.getPackageName());
		mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// mBound stays false on failure, so deinitIdcService skips unbindService.
		if (!mBound) {
			Log.e(TAG, "remote-control service not found");
		}
	}

	public void deinitIdcService() {
		// Unregisters while the binder is still held; a second call does nothing.
		if (mServer != null) {
			mServer.unregisterModule(mModuleName);
			mServer = null;
		}
		if (mBound) {
			mContext.unbindService(mConnection);
			mBound = false;
		}
	}

	public void sendStringPacket(int cid, String content) {
		if (mServer != null) {
			// UTF-8 matches IDCStringPacket.decode. Before the connection the packet is dropped
			// without notice.
			mServer.sendPacket(cid, content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
