/*
 * Replacement for the club's servers (not the club's code): one small HTTP server on the address that
 * client.example resolves to (stubs/hosts maps it to this machine), port 80. It answers
 * POST /csreq.cas?cmd=N&queryString=Des3(k=v&...) by dispatching on cmd, and any other path by the
 * page handlers that the command groups register. Its state is loaded from the seed files beside it
 * (stubs/server/seed/NAME.json becomes state NAME) and reset before each test.
 */
package clubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.des.Des3;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ClubServer {

	/** One command or page: returns a JSON value (sent as JSON), a String (sent as is), or byte[] (raw). */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** What arrived: the path, the plain query, the decoded csreq parameters and the body. */
	public static class Request {
		public String method, host, path, contentType;
		public Map<String, String> query = new HashMap<String, String>();
		public Map<String, String> p = new LinkedHashMap<String, String>();
		public byte[] body;

		public String get(String key) {
			String v = p.get(key);
			return v == null ? query.get(key) : v;
		}

		/** The content of the multipart part with this name, or null. */
		public byte[] part(String name) {
			if (contentType == null || !contentType.contains("boundary=") || body == null) {
				return null;
			}
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String piece : text.split(java.util.regex.Pattern.quote(boundary))) {
				int head = piece.indexOf("\r\n\r\n");
				if (head > 0 && piece.substring(0, head).contains("name=\"" + name + "\"")) {
					String content = piece.substring(head + 4);
					if (content.endsWith("\r\n")) {
						content = content.substring(0, content.length() - 2);
					}
					return content.getBytes(StandardCharsets.ISO_8859_1);
				}
			}
			return null;
		}
	}

	/** Commands whose whole reply body Net Des3-decodes. */
	public static final List<String> ENCRYPTED = Arrays.asList("4001", "5000");
	private static final String[] GROUPS = { "StartCommands", "LoginCommands", "CentreCommands",
			"SecurityCommands", "MileageCommands", "AlieneeCommands", "ShopCommands", "MoreCommands" };
	private static final Map<String, Handler> commands = new HashMap<String, Handler>();
	private static final Map<String, Handler> pages = new HashMap<String, Handler>();
	private static HttpServer server;

	/** The server's data: seed file name → its JSON value. */
	public static JSONObject state;

	public static void command(String cmd, Handler h) {
		commands.put(cmd, h);
	}

	/** A page: an exact path, or a prefix ending in '/'. */
	public static void page(String path, Handler h) {
		pages.put(path, h);
	}

	public static synchronized void start() throws Exception {
		if (server != null && System.getProperties().get("clubserver") == server) {
			return;
		}
		for (String group : GROUPS) {
			try {
				Class.forName("clubserver." + group).getMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// that group is not there yet
			}
		}
		reset();
		// a test in another Robolectric sandbox loads this class anew: its server takes over the port
		Object earlier = System.getProperties().get("clubserver");
		if (earlier instanceof HttpServer) {
			((HttpServer) earlier).stop(0);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("client.example"), 80), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ClubServer::serve);
		server.start();
		System.getProperties().put("clubserver", server);
	}

	public static synchronized void reset() throws IOException {
		JSONObject fresh = new JSONObject();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/seed"), "*.json")) {
			for (Path f : files) {
				String name = f.getFileName().toString();
				fresh.put(name.substring(0, name.length() - 5), JSON.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
			}
		}
		state = fresh;
	}

	public static JSONArray table(String name) {
		return state.getJSONArray(name);
	}

	/** The usual reply of a command: {"type":..., "msg":..., "result":...}. */
	public static JSONObject reply(String type, Object result) {
		JSONObject o = new JSONObject(true);
		o.put("type", type);
		o.put("msg", "");
		if (result != null) {
			o.put("result", result);
		}
		return o;
	}

	private static Map<String, String> split(String raw, boolean urlDecode) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(k, urlDecode ? URLDecoder.decode(v, "UTF-8") : v);
		}
		return m;
	}

	private static void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Request r = new Request();
			r.method = ex.getRequestMethod();
			r.host = ex.getRequestHeaders().getFirst("Host");
			r.path = ex.getRequestURI().getPath();
			r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			String raw = ex.getRequestURI().getRawQuery();
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				in.transferTo(b);
				r.body = b.toByteArray();
			}
			Object result;
			String cmd = null;
			synchronized (ClubServer.class) {
				if (r.path.endsWith("/csreq.cas")) {
					// the query string is Base64 that reaches us unescaped: keep its '+', '/' and '='
					Map<String, String> q = split(raw, false);
					cmd = q.get("cmd");
					r.query.put("cmd", cmd);
					String enc = q.get("queryString");
					if (enc != null && !enc.isEmpty()) {
						r.p = split(Des3.decode(enc.replace(' ', '+'), PhoneInfo.getDesKey()), false);
					}
					Handler h = commands.get(cmd);
					result = h == null ? null : h.handle(r);
				} else {
					r.query = split(raw, true);
					if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
						r.p = split(new String(r.body, StandardCharsets.UTF_8), true);
					}
					Handler h = pages.get(r.path);
					if (h == null && r.path.lastIndexOf('/') > 0) {
						h = pages.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
					}
					result = h == null ? null : h.handle(r);
				}
			}
			if (result == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else {
				String text = result instanceof String ? (String) result : JSON.toJSONString(result);
				if (result instanceof String && text.trim().startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
				if (cmd != null && ENCRYPTED.contains(cmd)) {
					text = Des3.encode(text, PhoneInfo.getDesKey());
				}
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
