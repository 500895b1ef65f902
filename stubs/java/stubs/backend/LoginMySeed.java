package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Seed and shared state of the login / my area calls (LoginApi, MyApi, OrderApi) of the backend
 * stand-in. The seed file stubs/backend/loginmy.json adds users to Store.users and coupons and
 * vouchers to cartwallet.json's lists, which the checkout uses too; this happens once per Store
 * (that is, again after Backend.reset()). {@link #wrap} makes every call of these areas see it.
 */
final class LoginMySeed {
	private static final Map<Store, Boolean> seeded = new WeakHashMap<>();

	private LoginMySeed() {
	}

	/** The api, run after the seed is in place. */
	static Api wrap(Api api) {
		return r -> {
			seed(r.store);
			return api.call(r);
		};
	}

	static synchronized void seed(Store s) {
		if (seeded.containsKey(s))
			return;
		seeded.put(s, Boolean.TRUE);
		addAll(s.users, s.list("loginmy", "Users"), "UserId");
		addAll(s.list("cartwallet", "Coupons"), s.list("loginmy", "Coupons"), "CouponId");
		addAll(s.list("cartwallet", "Vouchers"), s.list("loginmy", "Vouchers"), "VoucherId");
	}

	private static void addAll(List<JsonObject> into, List<JsonObject> items, String idField) {
		for (JsonObject o : items)
			if (Store.find(into, idField, Store.str(o, idField)) == null)
				into.add(o);
	}

	/** The area's mutable state object `name` (kept in the area's seed object, so it is reset with the Store). */
	static JsonObject state(Store s, String name) {
		JsonObject area = s.area("loginmy");
		JsonElement e = area.get(name);
		if (e == null || !e.isJsonObject()) {
			e = new JsonObject();
			area.add(name, e);
		}
		return e.getAsJsonObject();
	}

	/** Epoch seconds of a "yyyy-MM-dd[ HH:mm[:ss]]" text (a number stays as it is); 0 when unreadable. */
	static long epoch(String time) {
		if (time == null || time.isEmpty())
			return 0;
		if (time.matches("\\d+"))
			return Long.parseLong(time);
		String t = time.length() == 10 ? time + " 23:59:59" : time.length() == 16 ? time + ":00" : time;
		try {
			return java.time.LocalDateTime.parse(t.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
