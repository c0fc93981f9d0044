/*
 * Stand-in for the AIDL interface of the TV's remote-control system service (outside code, no
 * registry serves it): the listener through which a module hears its phone clients.
 */
package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIdcClientListener extends IInterface {
	void onClientEnter(int client) throws RemoteException;

	void onClientLeave(int client) throws RemoteException;

	void onClientData(int client, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements IIdcClientListener {
		private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
