package stubs.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in calls of the tutor teams ("tribes": tribe_list, tribe_info, tribe_join,
 * tribe_joined, tribe_leagures (as the app spells it), tribe_leave (allowed once per user),
 * tribe_create_apply) and of the agent level and points (agent_rules, agent_items, agent_join,
 * my_points). A user's team is its TribeId ("0" = none); team levels follow the team's Score.
 * Seeded from cartwallet.json.
 */
public final class TribeApi {
	static final String AREA = CartApi.AREA;

	private TribeApi() {
	}

	public static void register(Backend b) {
		b.register("tribe_list", r -> {
			String keyword = r.param("keyword").trim();
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : r.store.list(AREA, "Tribes"))
				if (keyword.isEmpty() || Store.str(t, "Name").contains(keyword) || Store.str(t, "LeaderName").contains(keyword))
					out.add(view(r, t));
			return r.okPage(out);
		});
		b.register("tribe_info", r -> {
			JsonObject o = r.ok();
			o.add("Info", view(r, tribe(r)));
			return o;
		});
		b.register("tribe_joined", r -> r.okPage(members(r.store, Store.str(tribe(r), "TribeId"))));
		b.register("tribe_leagures", r -> r.okPage(members(r.store, Store.str(tribe(r), "TribeId"))));
		b.register("tribe_join", TribeApi::join);
		b.register("tribe_leave", TribeApi::leave);
		b.register("tribe_create_apply", TribeApi::createApply);
		b.register("agent_rules", r -> r.okList(r.store.list(AREA, "AgentRules"), "List"));
		b.register("agent_items", r -> {
			JsonObject user = r.requireUser();
			JsonObject o = r.okList(Store.filter(r.store.list(AREA, "AgentItems"), "RankTypeOld", type(user)), "List");
			o.addProperty("Points", Store.str(user, "PayPoints"));
			return o;
		});
		b.register("agent_join", TribeApi::agentJoin);
		b.register("my_points", r -> {
			List<JsonObject> mine = Store.filter(r.store.list(AREA, "PointLogs"), "UserId", r.userId());
			return r.okPage(r.has("type") ? Store.filter(mine, "Type", r.param("type")) : mine);
		});
	}

	static JsonObject tribe(Req r) throws ApiError {
		JsonObject t = Store.find(r.store.list(AREA, "Tribes"), "TribeId", r.require("tribe_id", "缺少团队"));
		if (t == null)
			throw ApiError.fail("团队不存在");
		return t;
	}

	static List<JsonObject> members(Store s, String tribeId) {
		return Store.filter(s.list(AREA, "TribeMembers"), "TribeId", tribeId);
	}

	/** The team as Teacher / MyTeam read it: its levels by score, member count, and IsLeader for the caller. */
	static JsonObject view(Req r, JsonObject t) throws ApiError {
		JsonObject o = t.deepCopy();
		List<JsonObject> levels = r.store.list(AREA, "TeamLevels");
		BigDecimal score = Store.money(Store.str(t, "Score"));
		int cur = 0;
		for (int i = 0; i < levels.size(); i++)
			if (score.compareTo(Store.money(Store.str(levels.get(i), "ScoreMin"))) >= 0)
				cur = i;
		JsonObject current = levels.get(cur);
		o.add("CurrentLevel", current.deepCopy());
		o.add("NextLevel", levels.get(Math.min(cur + 1, levels.size() - 1)).deepCopy());
		o.addProperty("Level", "Lv." + Store.str(current, "Level"));
		o.addProperty("LeagureNumber", String.valueOf(members(r.store, Store.str(t, "TribeId")).size()));
		JsonObject user = r.user();
		o.addProperty("IsLeader", user != null && Store.str(user, "UserId").equals(Store.str(t, "LeaderId")) ? "1" : "0");
		return o;
	}

	static boolean inTeam(JsonObject user) {
		String id = Store.str(user, "TribeId");
		return !id.isEmpty() && !"0".equals(id);
	}

	static JsonObject join(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		JsonObject t = tribe(r);
		if (inTeam(user))
			throw ApiError.fail("您已加入导师团队");
		JsonObject level = view(r, t).getAsJsonObject("CurrentLevel");
		List<JsonObject> members = members(r.store, Store.str(t, "TribeId"));
		if (members.size() >= Integer.parseInt(Store.str(level, "MemLimit")))
			throw ApiError.fail("该团队人数已满");
		JsonObject m = new JsonObject();
		m.addProperty("TribeId", Store.str(t, "TribeId"));
		m.addProperty("UserId", Store.str(user, "UserId"));
		m.addProperty("NickName", Store.str(user, "NickName"));
		m.addProperty("UserImg", Store.str(user, "UserImg"));
		m.addProperty("AddTime", String.valueOf(System.currentTimeMillis() / 1000));
		r.store.list(AREA, "TribeMembers").add(m);
		user.addProperty("TribeId", Store.str(t, "TribeId"));
		return r.ok("加入成功");
	}

	/** A member may leave (free) once; the leader can't leave the team. */
	static JsonObject leave(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		JsonObject t = tribe(r);
		String userId = Store.str(user, "UserId");
		if (!Store.str(t, "TribeId").equals(Store.str(user, "TribeId")))
			throw ApiError.fail("您不在该团队中");
		if (userId.equals(Store.str(t, "LeaderId")))
			throw ApiError.fail("导师不能退出自己的团队");
		if (!Store.str(user, "TribeLeaveTimes").isEmpty() && !"0".equals(Store.str(user, "TribeLeaveTimes")))
			throw ApiError.fail("只能免费退出一次导师团队，您已退出过");
		r.store.list(AREA, "TribeMembers").removeIf(m -> userId.equals(Store.str(m, "UserId")) && Store.str(t, "TribeId").equals(Store.str(m, "TribeId")));
		user.addProperty("TribeId", "0");
		user.addProperty("TribeLeaveTimes", "1");
		return r.ok("退出成功");
	}

	static JsonObject createApply(Req r) throws ApiError {
		String userId = r.userId();
		JsonObject a = new JsonObject();
		a.addProperty("ApplyId", r.store.nextId("tribe_apply"));
		a.addProperty("UserId", userId);
		a.addProperty("Name", r.require("name", "团队名称不能为空"));
		a.addProperty("Logo", r.require("logo", "团队图标不能为空"));
		a.addProperty("Brief", r.require("brief", "团队简介不能为空"));
		a.addProperty("Contact", r.require("contact", "导师微信不能为空"));
		a.addProperty("Apply", r.require("apply", "申请理由不能为空"));
		a.addProperty("Status", "0");
		List<JsonObject> applies = r.store.list(AREA, "TribeApplies");
		for (JsonObject x : applies)
			if (userId.equals(Store.str(x, "UserId")) && "0".equals(Store.str(x, "Status")))
				throw ApiError.fail("您的申请正在审核中，请勿重复提交");
		applies.add(a);
		return r.ok("提交成功");
	}

	static String type(JsonObject user) {
		String t = Store.str(user, "UserType");
		return t.isEmpty() ? "0" : t;
	}

	/** Spends PointsNeed points to move from the user's rank to rank_type_new. */
	static JsonObject agentJoin(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		JsonObject item = null;
		for (JsonObject i : Store.filter(r.store.list(AREA, "AgentItems"), "RankTypeOld", type(user)))
			if (Store.str(i, "CatId").equals(r.param("cat_id")) && Store.str(i, "RankTypeNew").equals(r.param("rank_type_new")))
				item = i;
		if (item == null || "-1".equals(Store.str(item, "RankTypeNew")))
			throw ApiError.fail("当前等级不可兑换该等级");
		BigDecimal need = Store.money(Store.str(item, "PointsNeed"));
		BigDecimal points = Store.money(Store.str(user, "PayPoints"));
		if (points.compareTo(need) < 0)
			throw ApiError.fail("积分不足，还需" + Store.money(need.subtract(points)) + "积分");
		user.addProperty("PayPoints", Store.money(points.subtract(need)));
		user.addProperty("UserType", Store.str(item, "RankTypeNew"));
		user.addProperty("UserTypeName", Store.str(item, "RankTypeNameNew"));
		JsonObject next = Store.find(r.store.list(AREA, "AgentItems"), "RankTypeOld", Store.str(item, "RankTypeNew"));
		user.addProperty("PointsNeed", next != null ? Store.str(next, "PointsNeed") : "0");
		JsonObject log = new JsonObject();
		log.addProperty("UserId", Store.str(user, "UserId"));
		log.addProperty("Type", "1");
		log.addProperty("ChangeDesc", "兑换" + Store.str(item, "RankTypeNameNew"));
		log.addProperty("ChangeTime", String.valueOf(System.currentTimeMillis() / 1000));
		log.addProperty("PayPoints", "-" + need.stripTrailingZeros().toPlainString());
		r.store.list(AREA, "PointLogs").add(0, log);
		return r.ok("兑换成功，您已升级为" + Store.str(item, "RankTypeNameNew"));
	}
}
