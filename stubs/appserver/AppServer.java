/*
 * Stand-in of the app's servers (the *.example hosts the code names; none can be reached here). The
 * build points every plain HTTP request at http.proxyHost:http.proxyPort, so the requests arrive here
 * in absolute form; each is answered with the file <data>/<host>/<path> (the query is not used), or
 * 404. By default it serves the sample folder stubs/appserver/data.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class AppServer {
	public static final String SAMPLE_DATA = "stubs/appserver/data";
	private final File data;
	private final HttpServer server;

	public AppServer(File data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
	}

	public AppServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		File file = new File(new File(data, host == null ? "" : host.replaceAll(":.*", "")), uri.getPath());
		boolean inside = file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
		if (!inside || !file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Serves the folder named by the first argument (else the sample folder) on the proxy port. */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "18777"));
		new AppServer(new File(args.length > 0 ? args[0] : SAMPLE_DATA), port).start();
		System.out.println("serving on 127.0.0.1:" + port);
	}
}
