// Stand-in for the app's real API server, which can't be had here: a small JDK HTTP server on the
// loopback address, holding its state in memory (State, seeded from seed.json) and answering the
// endpoints the app calls (Api). Also serves the APK named by the version record for UpdateService.
package stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	private final HttpServer server;
	private final ExecutorService executor;
	private final State state;

	private StubServer(int port) throws Exception {
		InputStream in = StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IOException("seed.json is not on the class path");
		}
		try {
			state = State.load(in);
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts a server with fresh seed state on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer(port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** What the server holds; lock on it when changing it while requests run. */
	public State state() {
		return state;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("http://127.0.0.1:" + s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			byte[] apk = download(path);
			if (apk != null) {
				reply(ex, 200, "application/vnd.android.package-archive", apk);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
			int uid;
			try {
				uid = Integer.parseInt(ex.getRequestHeaders().getFirst("uid"));
			} catch (Exception e) {
				uid = 0;
			}
			JSONObject result;
			try {
				synchronized (state) {
					result = new Api(state, params, base, uid).call(path);
				}
			} catch (Api.Fail f) {
				result = State.obj("status", f.status, "reason", f.getMessage());
			}
			if (result == null) {
				reply(ex, 404, "text/plain", new byte[0]);
			} else {
				reply(ex, 200, "application/json;charset=UTF-8", result.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "application/json;charset=UTF-8", "{\"status\":-4,\"reason\":\"服务器不给力\"}".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The bytes of the APK when the path is the one the version record names, else null. */
	private byte[] download(String path) {
		synchronized (state) {
			JSONObject v = state.version;
			if (v == null || v.getString("url") == null || !path.equals(URI.create(v.getString("url")).getPath())) {
				return null;
			}
			byte[] line = ("pifatong " + v.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8);
			byte[] apk = new byte[v.containsKey("size") ? v.getIntValue("size") : 65536];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = line[i % line.length];
			}
			return apk;
		}
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.equals("")) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
