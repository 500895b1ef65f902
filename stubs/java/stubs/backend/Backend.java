package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the shop's backend server (which is not part of this tree): own code, written from
 * the app's callers (ApiClient, ApiResponseHandler and the screens that read the replies). It
 * serves, on 127.0.0.1:
 * <ul>
 * <li>POST /api - the app's signed form calls: field `apic` names the call, `vsign` = md5 of the
 * non-empty field values (all but vsign, plus seckey=YOUR_SECKEY) ordered by field name; a bad
 * vsign answers Error "1". Replies are {"Error":"0","Message":..., "List"/"Info"/"Data"/...}; a
 * session (userid + sesspwd) the server doesn't know answers Error "31".</li>
 * <li>/v3/... - the JSON paths of com.renveto.ApiPaths (form fields or a JSON body; same envelope).</li>
 * <li>GET /img/&lt;name&gt;.png - a generated solid-colour PNG (see {@link Media#pngForName}).</li>
 * <li>GET /files/&lt;name&gt; - uploaded files, and a generated dummy APK for any *.apk name.</li>
 * <li>GET /page/&lt;name&gt; - a small HTML page titled &lt;name&gt; (for web-page URLs in the data and AppConfig).</li>
 * </ul>
 * State lives in memory in a {@link Store}, seeded from stubs/backend/&lt;area&gt;.json on the class
 * path (sources in stubs/data/backend/).
 *
 * <h3>Adding calls</h3> Each area has its own class with a static {@code register(Backend b)} that
 * calls {@code b.register("apic_name", r -> ...)} (or {@code b.registerPath("/v3/...", r -> ...)})
 * with an {@link Api}; the class is listed once in {@link #AREAS} below. An Api reads
 * {@link Req#param}, {@link Req#requireUser()}, {@link Req#files}, works on {@code r.store}, and
 * returns {@link Req#ok()} / {@link Req#okPage(List)} filled in, or throws {@link ApiError}.
 * Calls run one at a time, so Apis need no locking.
 *
 * <h3>Use</h3> {@code Backend b = Backend.start(0)} starts one in-process on a free port
 * ({@code b.port()}, {@code b.apiUrl()}); {@code b.stop()}; {@code Backend.reset()} puts the
 * running instance back to the seed. {@code stubs.Servers} runs it standalone (-Dbackend.port,
 * default 18080). -Dbackend.log=true prints one line per call.
 */
public class Backend {
	/** Every area's registration, in one place. */
	private static final List<Consumer<Backend>> AREAS = Arrays.asList(
			StartApi::register,
			LoginApi::register,
			HomeFindApi::register,
			CartApi::register, WalletApi::register, TribeApi::register,
			HomeProApi::register,
			FindApi::register,
			MyApi::register, OrderApi::register);

	public static final String SECKEY = "YOUR_SECKEY";

	private static volatile Backend current;

	private final Map<String, Api> apis = new HashMap<>();
	private final Map<String, Api> paths = new HashMap<>();
	private final HttpServer server;
	private final String base;
	private volatile Store store;
	/** Signature check of /api calls; on by default. */
	public volatile boolean checkSign = true;
	public volatile boolean log = Boolean.getBoolean("backend.log");
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		store = new Store(base);
		for (Consumer<Backend> area : AREAS)
			area.accept(this);
		server.createContext("/", this::handle);
		// each exchange on its own thread, so a client that stops reading a large file blocks no
		// other request; the calls themselves still run one at a time (see run)
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	// ---- lifecycle

	/** Starts a backend on 127.0.0.1:port (0 = a free port) and makes it the current one. */
	public static synchronized Backend start(int port) {
		try {
			Backend b = new Backend(port);
			current = b;
			return b;
		} catch (IOException e) {
			throw new RuntimeException("backend stand-in: cannot listen on port " + port, e);
		}
	}

	/** The backend started last (null before any). */
	public static Backend current() {
		return current;
	}

	/** Puts the current backend's data back to the seed (sessions, codes, carts, orders, uploads cleared). */
	public static void reset() {
		Backend b = current;
		if (b != null)
			b.resetStore();
	}

	public void resetStore() {
		synchronized (this) {
			store = new Store(base);
		}
	}

	public void stop() {
		server.stop(0);
		synchronized (Backend.class) {
			if (current == this)
				current = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:&lt;port&gt; */
	public String baseUrl() {
		return base;
	}

	/** http://127.0.0.1:&lt;port&gt;/api - the value for AppConfig.apiUrl. */
	public String apiUrl() {
		return base + "/api";
	}

	public Store store() {
		return store;
	}

	// ---- registry

	/** Registers the call named by form field `apic`. */
	public void register(String apic, Api api) {
		apis.put(apic, api);
	}

	/** Registers a path call, e.g. "/v3/cart/goods". */
	public void registerPath(String path, Api api) {
		paths.put(path, api);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api") || path.equals("/api/")) {
				Req r = parse(ex, "/api");
				sendJson(ex, callApi(r));
			} else if (paths.containsKey(path)) {
				Req r = parse(ex, path);
				sendJson(ex, callPath(r));
			} else if (path.startsWith("/img/") && path.length() > 5) {
				String name = path.substring(5).replaceAll("\\.(png|jpg|jpeg|gif|webp)$", "");
				send(ex, 200, "image/png", Media.pngForName(name));
			} else if (path.startsWith("/files/") && path.length() > 7) {
				String name = path.substring(7);
				byte[] data = store.files.get(name);
				if (data == null && name.endsWith(".apk"))
					data = Media.dummyApk(name);
				if (data == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, contentType(name), data);
			} else if (path.startsWith("/page/")) {
				String title = path.substring(6);
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h1>" + title + "</h1><p>shop backend stand-in page</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject callApi(Req r) {
		String apic = r.param("apic");
		JsonObject reply;
		try {
			if (checkSign && !sign(r.params).equals(r.param("vsign")))
				throw ApiError.fail("签名错误 (vsign)");
			Api api = apis.get(apic);
			if (api == null)
				throw ApiError.fail("未知接口: " + apic);
			reply = run(api, r);
		} catch (ApiError e) {
			reply = e.toJson();
		}
		record("apic=" + apic + " -> Error " + reply.get("Error") + " " + reply.get("Message"));
		return reply;
	}

	private JsonObject callPath(Req r) {
		JsonObject reply;
		try {
			if (r.params.containsKey("vsign") && checkSign && !sign(r.params).equals(r.param("vsign")))
				throw ApiError.fail("签名错误 (vsign)");
			reply = run(paths.get(r.path), r);
		} catch (ApiError e) {
			reply = e.toJson();
		}
		record(r.path + " -> Error " + reply.get("Error") + " " + reply.get("Message"));
		return reply;
	}

	/** The last calls answered, newest last (for a test that waited in vain). */
	public final java.util.Deque<String> recent = new java.util.concurrent.ConcurrentLinkedDeque<>();

	private void record(String line) {
		if (log)
			System.out.println("[backend] " + line);
		recent.addLast(System.currentTimeMillis() % 100000 + " " + line);
		if (recent.size() > 30) recent.pollFirst();
	}

	private synchronized JsonObject run(Api api, Req r) throws ApiError {
		try {
			JsonObject o = api.call(r);
			return o != null ? o : r.ok();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return ApiError.fail("服务器错误: " + e).toJson();
		}
	}

	/**
	 * The vsign the app computes: md5 (lower-case hex) of the non-empty values of all fields but
	 * vsign, plus seckey, ordered by field name (String.compareTo), joined with nothing.
	 */
	public static String sign(Map<String, String> params) {
		Map<String, String> all = new HashMap<>(params);
		all.remove("vsign");
		all.put("seckey", SECKEY);
		List<String> keys = new ArrayList<>(all.keySet());
		keys.sort(String::compareTo);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String v = all.get(k);
			if (v != null && !v.isEmpty())
				sb.append(v);
		}
		return Store.md5(sb.toString());
	}

	private Req parse(HttpExchange ex, String path) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
			if (!h.getValue().isEmpty())
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, Upload> files = new LinkedHashMap<>();
		JsonElement json = null;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			parseUrlEncoded(query, params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = headers.getOrDefault("content-type", "");
		String ctl = ct.toLowerCase();
		if (ctl.startsWith("multipart/")) {
			Multipart.parse(body, ct, params, files);
		} else if (ctl.contains("json") || (body.length > 0 && (body[0] == '{' || body[0] == '['))) {
			json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (json.isJsonObject())
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
					params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
							: e.getValue().isJsonNull() ? "" : e.getValue().toString());
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
		}
		return new Req(this, path, params, files, json, headers);
	}

	static void parseUrlEncoded(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// one exchange a connection: a kept-alive connection that this server later drops as idle
		// would make the client retry after a pause
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0)
			try (OutputStream o = ex.getResponseBody()) {
				o.write(data);
			}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".gif"))
			return "image/gif";
		if (n.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}
}
