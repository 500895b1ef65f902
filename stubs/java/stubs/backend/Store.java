package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in. Seeded from the class-path files
 * stubs/backend/&lt;area&gt;.json (source: stubs/data/backend/&lt;area&gt;.json); the text "{base}" in
 * them becomes this server's base URL (http://127.0.0.1:&lt;port&gt;). Data are plain JsonObjects whose
 * field names are the ones the app reads (UserId, Mobile, GoodsId, ...).
 *
 * Areas keep their lists with {@link #list(String, String)}: the named array of the area's seed
 * file as a mutable List, the same instance until {@link Backend#reset()}.
 */
public class Store {
	public final String base;
	/** Users (user.json "Users"); each holds Password = md5 of the plain password, as the app sends it. */
	public final List<JsonObject> users;
	/** sesspwd -> UserId */
	public final Map<String, String> sessions = new HashMap<>();
	/** SMS codes sent, by key (mobile, or whatever key the area uses, e.g. "register:138..."). */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Cart lines by UserId. */
	public final Map<String, List<JsonObject>> carts = new HashMap<>();
	/** Orders (order.json "Orders" if present). */
	public final List<JsonObject> orders;
	/** Goods (goods.json "Goods"). */
	public final List<JsonObject> goods;
	/** Settings (start.json "Settings"): Version, VersionForce, Url, Message, ... */
	public final JsonObject settings;
	/** Files served at /files/&lt;name&gt; (uploads). */
	public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

	private final Map<String, JsonObject> areas = new HashMap<>();
	private final Map<String, List<JsonObject>> lists = new HashMap<>();
	private final Map<String, Integer> ids = new HashMap<>();

	Store(String base) {
		this.base = base;
		users = list("user", "Users");
		goods = list("goods", "Goods");
		orders = list("order", "Orders");
		JsonObject s = area("start").getAsJsonObject("Settings");
		settings = s != null ? s : new JsonObject();
	}

	// ---- seed data

	/** The area's seed file (a mutable copy, loaded once per reset); {} when there is none. */
	public synchronized JsonObject area(String name) {
		JsonObject o = areas.get(name);
		if (o == null) {
			o = load("stubs/backend/" + name + ".json");
			areas.put(name, o);
		}
		return o;
	}

	/** The array `key` of the area's seed file as a mutable list (empty when absent), kept until reset. */
	public synchronized List<JsonObject> list(String area, String key) {
		String k = area + "/" + key;
		List<JsonObject> l = lists.get(k);
		if (l == null) {
			l = new ArrayList<>();
			JsonElement e = area(area).get(key);
			if (e != null && e.isJsonArray())
				for (JsonElement x : e.getAsJsonArray())
					if (x.isJsonObject())
						l.add(x.getAsJsonObject());
			lists.put(k, l);
		}
		return l;
	}

	private JsonObject load(String resource) {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null)
				return new JsonObject();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			in.transferTo(bo);
			String text = bo.toString(StandardCharsets.UTF_8).replace("{base}", base);
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new RuntimeException(resource, e);
		}
	}

	// ---- lookups

	/** The first item of the list whose field equals value, or null. */
	public static JsonObject find(List<JsonObject> list, String field, String value) {
		for (JsonObject o : list)
			if (value != null && value.equals(str(o, field)))
				return o;
		return null;
	}

	/** The items whose field equals value. */
	public static List<JsonObject> filter(List<JsonObject> list, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list)
			if (value != null && value.equals(str(o, field)))
				out.add(o);
		return out;
	}

	/** The field as a string ("" when absent or null). */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public JsonObject userById(String userId) {
		return find(users, "UserId", userId);
	}

	public JsonObject userByMobile(String mobile) {
		return find(users, "Mobile", mobile);
	}

	public JsonObject goodsById(String goodsId) {
		return find(goods, "GoodsId", goodsId);
	}

	/** The user's record without its password: what UserInfo / CookieData read. */
	public static JsonObject publicUser(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("Password");
		if (!o.has("Alias")) o.addProperty("Alias", "user_" + str(o, "UserId")); // the JPush alias (CookieData.Alias)
		return o;
	}

	// ---- sessions

	/** Opens a session for the user and returns its sesspwd (tests may use this to log in directly). */
	public synchronized String createSession(String userId) {
		String pwd = md5(UUID.randomUUID().toString());
		sessions.put(pwd, userId);
		return pwd;
	}

	public synchronized JsonObject userBySession(String userId, String sesspwd) {
		String owner = sessions.get(sesspwd);
		return owner != null && owner.equals(userId) ? userById(userId) : null;
	}

	// ---- ids, money, files

	/** Next id of a kind ("order", "address", ...), starting above every seeded id: 1001, 1002, ... */
	public synchronized String nextId(String kind) {
		int n = ids.getOrDefault(kind, 1000) + 1;
		ids.put(kind, n);
		return String.valueOf(n);
	}

	public static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	public static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The user's balance (UserMoney). */
	public BigDecimal balance(JsonObject user) {
		return money(str(user, "UserMoney"));
	}

	/** Adds delta (may be negative) to the user's UserMoney; fails when it would go below zero. */
	public BigDecimal addBalance(JsonObject user, BigDecimal delta) throws ApiError {
		BigDecimal now = balance(user).add(delta);
		if (now.signum() < 0)
			throw ApiError.fail("余额不足");
		user.addProperty("UserMoney", money(now));
		return now;
	}

	/** Keeps an uploaded file; returns its name under /files/. */
	public synchronized String saveFile(Upload u) {
		String name = "u" + nextId("file") + u.extension();
		files.put(name, u.data);
		return name;
	}

	/** Absolute URL for a server path ("/img/a.png" or "files/x.jpg"); absolute URLs stay as they are. */
	public String url(String pathOrUrl) {
		if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"))
			return pathOrUrl;
		return base + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(o.deepCopy());
		return a;
	}
}
