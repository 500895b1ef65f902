package stubs.backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in calls of the home / find / IM area: discovery. (The home tab's lists are
 * ad_by_position of each ad_index_cat PositionCode, in StartApi.) Seed: find.json.
 */
public final class HomeFindApi {
	private HomeFindApi() {
	}

	public static void register(Backend b) {
		// The Find tab: RedDot (badge count) and List of FindItem (ItemType 0 = spacer).
		b.register("discovery", r -> {
			r.user();
			JsonObject o = r.okList(r.store.list("find", "Items"), "List");
			o.addProperty("RedDot", Store.str(r.store.area("find"), "RedDot"));
			return o;
		});
	}
}
