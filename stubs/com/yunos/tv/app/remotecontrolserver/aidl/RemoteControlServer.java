/*
 * Stand-in for the TV's remote-control system service (a system service, not rebuilt; its names are
 * this stand-in's own). A module binds to it (action ACTION) and registers a listener; phone clients
 * connect to a loopback TCP port, each connection one client (numbered from 0), each line one packet.
 * sendPacket writes a line back to a client.
 */
package com.yunos.tv.app.remotecontrolserver.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteControlServer extends Service {
	public static final String ACTION = "com.yunos.tv.app.remotecontrolserver.IDC";
	/** The loopback port clients connect to; 0 picks a free one. */
	public static int port = 0;

	private final Map<Integer, Socket> clients = new ConcurrentHashMap<Integer, Socket>();
	private volatile IIdcClientListener listener;
	private ServerSocket server;
	private int nextCid;

	public class LocalBinder extends Binder {
		public void registerModule(String module, int version, IIdcClientListener l) {
			listener = l;
		}

		public void unregisterModule(String module) {
			listener = null;
		}

		public void sendPacket(int cid, byte[] data) {
			final Socket s = clients.get(cid);
			if (s == null) {
				return;
			}
			try {
				OutputStream out = s.getOutputStream();
				out.write(data);
				out.write('\n');
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** The port clients connect to. */
		public int getPort() {
			return server.getLocalPort();
		}
	}

	private final LocalBinder binder = new LocalBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			server = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Thread accept = new Thread() {
			public void run() {
				while (!server.isClosed()) {
					try {
						Socket s = server.accept();
						int cid = nextCid++;
						clients.put(cid, s);
						serveClient(cid, s);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	private void serveClient(final int cid, final Socket s) {
		Thread t = new Thread() {
			public void run() {
				try {
					IIdcClientListener l = listener;
					if (l != null) {
						l.onClientEnter(cid);
					}
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						l = listener;
						if (l != null) {
							l.onClientData(cid, line.getBytes("UTF-8"));
						}
					}
				} catch (Exception e) {
					// The connection ended.
				}
				clients.remove(cid);
				try {
					IIdcClientListener l = listener;
					if (l != null) {
						l.onClientLeave(cid);
					}
					s.close();
				} catch (Exception e) {
					// Already gone.
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		try {
			server.close();
		} catch (Exception e) {
			// Already closed.
		}
		super.onDestroy();
	}
}
