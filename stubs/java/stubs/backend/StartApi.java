package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in calls of the splash and common services (foundations area): version_check,
 * ad_by_position, ad_index_cat, system_config, file_upload, files_upload. Seed: start.json.
 */
public final class StartApi {
	private StartApi() {
	}

	public static void register(Backend b) {
		// Version/VersionForce are version codes compared with the app's (manifest versionCode);
		// tests make the app outdated by raising them in store.settings.
		b.register("version_check", r -> {
			JsonObject o = r.ok();
			for (String k : new String[] { "Version", "VersionForce", "Url", "Message" })
				o.addProperty(k, Store.str(r.store.settings, k));
			return o;
		});

		// Ads of one position (boot, index_banner, or a home category's PositionCode), paged.
		b.register("ad_by_position", r -> {
			String position = r.require("position", "缺少广告位");
			List<JsonObject> ads = Store.filter(r.store.list("start", "Ads"), "Position", position);
			return r.okPage(ads);
		});

		// The home tabs: {PositionName, PositionCode}; each code is an ad position.
		b.register("ad_index_cat", r -> r.okList(r.store.list("start", "AdCats"), "List"));

		// Saved by the app as ConfigPrefs "system_config" (SystemConfig: AdInfo{AdTime, AdUrl, isShow}).
		b.register("system_config", r -> {
			JsonObject o = r.ok();
			JsonElement cfg = r.store.area("start").get("SystemConfig");
			JsonObject data = cfg != null && cfg.isJsonObject() ? cfg.getAsJsonObject().deepCopy() : new JsonObject();
			o.add("Data", data);
			for (String k : data.keySet())
				o.add(k, data.get(k).deepCopy());
			return o;
		});

		// One file (part "file"): FilePath is the server path the app sends back in later calls,
		// FileUrl the URL to show it.
		b.register("file_upload", r -> {
			r.user();
			Upload u = r.files.get("file");
			if (u == null || u.data.length == 0)
				throw ApiError.fail("请选择文件");
			String name = r.store.saveFile(u);
			JsonObject o = r.ok("上传成功");
			o.addProperty("FilePath", "files/" + name);
			o.addProperty("FileUrl", r.url("/files/" + name));
			return o;
		});

		// Several files (parts files[0], files[1], ...): List of their URLs in part order.
		b.register("files_upload", r -> {
			r.user();
			List<Upload> ups = new ArrayList<>();
			for (int i = 0; r.files.containsKey("files[" + i + "]"); i++)
				ups.add(r.files.get("files[" + i + "]"));
			if (ups.isEmpty())
				throw ApiError.fail("请选择文件");
			JsonArray list = new JsonArray();
			for (Upload u : ups)
				list.add(r.url("/files/" + r.store.saveFile(u)));
			JsonObject o = r.ok("上传成功");
			o.add("List", list);
			return o;
		});
	}
}
