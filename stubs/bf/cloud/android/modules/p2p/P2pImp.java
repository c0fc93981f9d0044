/*
 * Stand-in for the P2P live-streaming SDK's P2pImp (outside code, no registry serves it): instead of
 * a peer network, a loopback relay that serves the stream it is given (an http URL) at
 * http://127.0.0.1:<port>/live.m3u8, then calls back.
 */
package bf.cloud.android.modules.p2p;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

public class P2pImp {
	public interface callback {
		void stateCallback();
	}

	private callback cb;
	private ServerSocket server;
	private String source;

	public static P2pImp getInstance(String dir, int netStatus) {
		return new P2pImp();
	}

	public void setCallback(callback cb) {
		this.cb = cb;
	}

	public int init() {
		return 0;
	}

	/** 0 when the relay serves the stream, -1 when the id is no http URL or no port is free. */
	public int startLiveTask(String id, String extra) {
		String url = id.startsWith("http") ? id : "http://" + id;
		try {
			new URL(url);
			source = url;
			server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		} catch (Exception e) {
			return -1;
		}
		Thread t = new Thread() {
			public void run() {
				relay();
			}
		};
		t.setDaemon(true);
		t.start();
		if (cb != null) {
			cb.stateCallback();
		}
		return 0;
	}

	private void relay() {
		while (server != null && !server.isClosed()) {
			try (Socket s = server.accept()) {
				InputStream in = new URL(source).openStream();
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.apple.mpegurl\r\n\r\n".getBytes("ISO-8859-1"));
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
			} catch (Exception e) {
				// A failed client or source ends that one request.
			}
		}
	}

	public int getStreamPort() {
		return server == null ? 0 : server.getLocalPort();
	}

	public int stopLiveTask() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (Exception e) {
			return -1;
		}
		server = null;
		return 0;
	}

	public int uninit() {
		return 0;
	}
}
