package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in, as an {@link Api} sees it: the form fields (all strings),
 * the uploaded files, the logged-in user and helpers to build the reply envelope and page lists.
 */
public class Req {
	public final Backend backend;
	public final Store store;
	/** "/api" for apic calls, the request path for /v3 calls. */
	public final String path;
	/** Form fields (query string, urlencoded or multipart text parts, or the top-level members of a JSON body). */
	public final Map<String, String> params;
	/** File parts by field name ("file", "files[0]", ...). */
	public final Map<String, Upload> files;
	/** The JSON body when the request sent one, else null. */
	public final JsonElement json;
	/** Request headers, names lower-case. */
	public final Map<String, String> headers;

	Req(Backend backend, String path, Map<String, String> params, Map<String, Upload> files, JsonElement json,
			Map<String, String> headers) {
		this.backend = backend;
		this.store = backend.store();
		this.path = path;
		this.params = params;
		this.files = files;
		this.json = json;
		this.headers = headers;
	}

	// ---- parameters

	/** The field's value, "" when absent. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public boolean has(String name) {
		return !param(name).isEmpty();
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The field's value; a missing or empty field fails the call with Error "1" and the given message. */
	public String require(String name, String message) throws ApiError {
		if (!has(name))
			throw ApiError.fail(message);
		return param(name);
	}

	public String require(String name) throws ApiError {
		return require(name, "缺少参数 " + name);
	}

	// ---- session

	/**
	 * The logged-in user's record, or null when the request carries no session. A session the
	 * server doesn't know (userid/sesspwd sent but not matching) fails with Error "31".
	 */
	public JsonObject user() throws ApiError {
		String uid = param("userid", headers.getOrDefault("userid", ""));
		String pwd = param("sesspwd", headers.getOrDefault("sesspwd", ""));
		if (uid.isEmpty() && pwd.isEmpty())
			return null;
		JsonObject u = store.userBySession(uid, pwd);
		if (u == null)
			throw new ApiError("31", "登录已超时，请重新登录");
		return u;
	}

	/** The logged-in user's record; no session or an unknown one fails with Error "31". */
	public JsonObject requireUser() throws ApiError {
		JsonObject u = user();
		if (u == null)
			throw new ApiError("31", "请先登录");
		return u;
	}

	public String userId() throws ApiError {
		return Store.str(requireUser(), "UserId");
	}

	// ---- paging

	/** The 1-based page asked for (field `page`, default 1). */
	public int page() {
		return Math.max(1, intParam("page", 1));
	}

	/** The page size asked for (field `pagesize`, default 20). */
	public int pageSize() {
		int s = intParam("pagesize", intParam("page_size", 20));
		return s <= 0 ? 20 : s;
	}

	/** The asked-for page of the list (copies of its items); empty past the end. */
	public JsonArray page(List<JsonObject> all) {
		JsonArray out = new JsonArray();
		int from = (page() - 1) * pageSize();
		for (int i = from; i < all.size() && i < from + pageSize(); i++)
			out.add(all.get(i).deepCopy());
		return out;
	}

	// ---- envelope

	/** {"Error":"0","Message":"ok"} */
	public JsonObject ok() {
		return ok("ok");
	}

	public JsonObject ok(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("Error", "0");
		o.addProperty("Message", message);
		return o;
	}

	/** ok() with the asked-for page of `all` under "List", plus Page/PageSize/Total. */
	public JsonObject okPage(List<JsonObject> all) {
		return okPage(all, "List");
	}

	/** ok() with the asked-for page of `all` under the given list name, plus Page/PageSize/Total. */
	public JsonObject okPage(List<JsonObject> all, String listName) {
		JsonObject o = ok();
		o.add(listName, page(all));
		o.addProperty("Page", String.valueOf(page()));
		o.addProperty("PageSize", String.valueOf(pageSize()));
		o.addProperty("Total", String.valueOf(all.size()));
		return o;
	}

	/** ok() with the whole list (copies) under the given name. */
	public JsonObject okList(List<JsonObject> all, String listName) {
		JsonObject o = ok();
		JsonArray a = new JsonArray();
		for (JsonObject x : all)
			a.add(x.deepCopy());
		o.add(listName, a);
		return o;
	}

	/** Absolute URL on this server for a path like "/img/x.png" (absolute URLs are returned as they are). */
	public String url(String pathOrUrl) {
		return store.url(pathOrUrl);
	}

	public static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}
}
