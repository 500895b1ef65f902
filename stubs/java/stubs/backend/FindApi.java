package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in calls of the find tab: sign-in calendar (sign_now), articles
 * (article/cat, article/list), buyer shows (show_list, show_zan, show_before, show_on, show_modify,
 * show_share, show_stat, show_log_list), user search (user/search) and the goods pickers of a show
 * (order_goods_finder, goods_finder). Seed: findim.json (shows, likes, show messages, articles,
 * white list, point rewards).
 *
 * Publishing: each paid order of a user gives one chance to publish a show (show_before Total =
 * paid orders - the user's shows); show_before reserves the id the next show_on must use.
 */
public final class FindApi {
	private FindApi() {
	}

	private static final String AREA = "findim";

	private static List<JsonObject> shows(Store s) {
		return s.list(AREA, "Shows");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String day(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** The user's reserved show id (show_before) and last show_stat time, kept in the area state. */
	private static JsonObject userState(Store s, String uid) {
		JsonObject area = s.area(AREA);
		JsonObject states = area.getAsJsonObject("UserState");
		if (states == null) {
			states = new JsonObject();
			area.add("UserState", states);
		}
		JsonObject st = states.getAsJsonObject(uid);
		if (st == null) {
			st = new JsonObject();
			states.add(uid, st);
		}
		return st;
	}

	private static void addPoints(JsonObject user, String points) {
		BigDecimal p = Store.money(Store.str(user, "PayPoints")).add(Store.money(points));
		user.addProperty("PayPoints", Store.money(p));
	}

	private static JsonArray strings(String commaList) {
		JsonArray a = new JsonArray();
		for (String x : commaList.split(","))
			if (!x.trim().isEmpty())
				a.add(x.trim());
		return a;
	}

	/** A show as the app reads it, for the viewer: author fields from the user record, ZanOk. */
	private static JsonObject view(Store s, JsonObject show, String viewerId) {
		JsonObject o = show.deepCopy();
		JsonObject author = s.userById(Store.str(show, "UserId"));
		if (author != null) {
			o.addProperty("NickName", Store.str(author, "NickName"));
			o.addProperty("UserImg", Store.str(author, "UserImg"));
			o.addProperty("UserType", Store.str(author, "UserType"));
			o.addProperty("UserTypeImage", Store.str(author, "UserTypeLogo"));
		}
		o.addProperty("ZanOk", liked(s, Store.str(show, "ShowId"), viewerId) ? "1" : "0");
		return o;
	}

	private static boolean liked(Store s, String showId, String userId) {
		for (JsonObject l : s.list(AREA, "Likes"))
			if (Store.str(l, "ShowId").equals(showId) && Store.str(l, "UserId").equals(userId))
				return true;
		return false;
	}

	private static int paidOrders(Store s, String uid) {
		int n = 0;
		for (JsonObject o : s.orders)
			if (uid.equals(Store.str(o, "UserId")) && "1".equals(Store.str(o, "PayStatus")))
				n++;
		return n;
	}

	private static JsonObject finder(JsonObject goods, String attr) {
		JsonObject f = new JsonObject();
		f.addProperty("GoodsId", Store.str(goods, "GoodsId"));
		f.addProperty("GoodsName", Store.str(goods, "GoodsName"));
		f.addProperty("GoodsAttr", attr);
		String img = Store.str(goods, "GoodsThumb");
		f.addProperty("GoodsImage", img.isEmpty() ? Store.str(goods, "GoodsImage") : img);
		return f;
	}

	public static void register(Backend b) {
		// Sign-in calendar: sign_later=1 only shows this month; without it today is signed (once).
		b.register("sign_now", r -> {
			JsonObject user = r.requireUser();
			String uid = Store.str(user, "UserId");
			List<JsonObject> signs = r.store.list(AREA, "Signs");
			String today = day(now());
			JsonObject todays = null;
			for (JsonObject x : signs)
				if (uid.equals(Store.str(x, "UserId")) && today.equals(Store.str(x, "Time")))
					todays = x;
			String message = "";
			if (!"1".equals(r.param("sign_later"))) {
				if (todays != null)
					throw ApiError.fail("今天已经签到过了");
				String points = Store.str(r.store.area(AREA), "SignPoints");
				todays = new JsonObject();
				todays.addProperty("UserId", uid);
				todays.addProperty("Time", today);
				todays.addProperty("IsSign", "1");
				todays.addProperty("Tip", "+" + points);
				signs.add(todays);
				addPoints(user, points);
				message = "签到成功，获得" + points + "积分";
			}
			// Every day of this month, signed or not.
			Calendar c = Calendar.getInstance();
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			String month = today.substring(0, 8);
			List<JsonObject> list = new ArrayList<>();
			int signed = 0;
			for (int d = 1; d <= days; d++) {
				String date = month + (d < 10 ? "0" : "") + d;
				JsonObject x = null;
				for (JsonObject y : signs)
					if (uid.equals(Store.str(y, "UserId")) && date.equals(Store.str(y, "Time")))
						x = y;
				JsonObject item = new JsonObject();
				item.addProperty("Time", date);
				item.addProperty("IsSign", x != null ? "1" : "0");
				item.addProperty("Tip", x != null ? Store.str(x, "Tip") : "");
				list.add(item);
				if (x != null)
					signed++;
			}
			JsonObject o = r.okList(list, "List");
			o.addProperty("Message", message);
			o.addProperty("Label", "本月已签到" + signed + "天");
			o.addProperty("Title", todays != null ? "今日已签到" : "立即签到");
			return o;
		});

		b.register("article/cat", r -> r.okList(r.store.list(AREA, "ArticleCats"), "List"));

		b.register("article/list", r -> {
			String cat = r.param("cat_id");
			List<JsonObject> list = cat.isEmpty() ? r.store.list(AREA, "Articles")
					: Store.filter(r.store.list(AREA, "Articles"), "CatId", cat);
			return r.okPage(list);
		});

		// Newest first; author_id limits it to one author.
		b.register("show_list", r -> {
			JsonObject viewer = r.user();
			String viewerId = viewer == null ? "" : Store.str(viewer, "UserId");
			String author = r.param("author_id");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject s : shows(r.store))
				if (author.isEmpty() || author.equals(Store.str(s, "UserId")))
					list.add(view(r.store, s, viewerId));
			return r.okPage(list);
		});

		// One like per user and show; the author gets a message and a point.
		b.register("show_zan", r -> {
			JsonObject user = r.requireUser();
			String uid = Store.str(user, "UserId");
			JsonObject show = Store.find(shows(r.store), "ShowId", r.require("show_id", "参数错误"));
			if (show == null)
				throw ApiError.fail("该买家秀不存在");
			String showId = Store.str(show, "ShowId");
			if (liked(r.store, showId, uid))
				throw ApiError.fail("您已经赞过了");
			JsonObject like = new JsonObject();
			like.addProperty("ShowId", showId);
			like.addProperty("UserId", uid);
			r.store.list(AREA, "Likes").add(like);
			show.addProperty("ZanNum", String.valueOf(Integer.parseInt("0" + Store.str(show, "ZanNum")) + 1));
			String points = Store.str(r.store.area(AREA), "ZanPoints");
			JsonObject log = new JsonObject();
			log.addProperty("AuthorId", Store.str(show, "UserId"));
			log.addProperty("ShowId", showId);
			log.addProperty("UserId", uid);
			log.addProperty("NickName", Store.str(user, "NickName"));
			log.addProperty("UserImg", Store.str(user, "UserImg"));
			log.addProperty("UserTypeImage", Store.str(user, "UserTypeLogo"));
			log.addProperty("AddTime", String.valueOf(now()));
			JsonArray thumbs = show.getAsJsonArray("GalleryThumb");
			log.addProperty("ShowImage", thumbs != null && thumbs.size() > 0 ? thumbs.get(0).getAsString() : "");
			log.addProperty("LogMsg", "赞了你的买家秀");
			log.addProperty("AuthorPoints", "+" + points);
			r.store.list(AREA, "ShowLogs").add(0, log);
			JsonObject author = r.store.userById(Store.str(show, "UserId"));
			if (author != null)
				addPoints(author, points);
			return r.ok("点赞成功");
		});

		// Publishing chances left and the id reserved for the next show.
		b.register("show_before", r -> {
			String uid = r.userId();
			JsonObject st = userState(r.store, uid);
			if (Store.str(st, "ShowId").isEmpty())
				st.addProperty("ShowId", r.store.nextId("show"));
			int total = Math.max(0, paidOrders(r.store, uid) - Store.filter(shows(r.store), "UserId", uid).size());
			JsonObject info = new JsonObject();
			info.addProperty("ShowId", Store.str(st, "ShowId"));
			info.addProperty("Total", String.valueOf(total));
			boolean white = false;
			for (JsonElement e : r.store.area(AREA).getAsJsonArray("WhiteList"))
				white |= uid.equals(e.getAsString());
			info.addProperty("InWhiteList", white ? "1" : "0");
			JsonObject o = r.ok();
			o.add("Info", info);
			return o;
		});

		b.register("show_on", r -> {
			JsonObject user = r.requireUser();
			String uid = Store.str(user, "UserId");
			JsonObject st = userState(r.store, uid);
			String showId = r.require("show_id", "参数错误");
			if (!showId.equals(Store.str(st, "ShowId")))
				throw ApiError.fail("发布已失效，请重新进入");
			if (paidOrders(r.store, uid) - Store.filter(shows(r.store), "UserId", uid).size() <= 0)
				throw ApiError.fail("完成一笔订单才能获得一次发布机会");
			String content = r.require("content", "请输入晒单内容");
			if (content.codePointCount(0, content.length()) < 10)
				throw ApiError.fail("晒单内容不能少于10个字");
			JsonArray gallery = strings(r.require("gallery", "请至少添加一张图片"));
			JsonArray goods = strings(r.require("goods_list", "请添加晒单的商品"));
			JsonObject show = new JsonObject();
			show.addProperty("ShowId", showId);
			show.addProperty("UserId", uid);
			show.addProperty("Content", content);
			show.add("Gallery", gallery);
			show.add("GalleryShort", gallery.deepCopy());
			show.add("GalleryThumb", gallery.deepCopy());
			show.add("Goods", goods);
			show.addProperty("ZanNum", "0");
			show.addProperty("AddTime", String.valueOf(now()));
			show.addProperty("ShareUrl", r.url("/page/show?id=" + showId));
			show.addProperty("ShareImage", gallery.get(0).getAsString());
			shows(r.store).add(0, show);
			st.remove("ShowId");
			String points = Store.str(r.store.area(AREA), "ShowPoints");
			addPoints(user, points);
			JsonObject o = r.ok("发布成功，获得" + points + "积分");
			o.addProperty("Points", points);
			return o;
		});

		// Own shows only; an empty goods_list keeps the attached goods.
		b.register("show_modify", r -> {
			String uid = r.userId();
			JsonObject show = Store.find(shows(r.store), "ShowId", r.require("show_id", "参数错误"));
			if (show == null || !uid.equals(Store.str(show, "UserId")))
				throw ApiError.fail("只能修改自己的买家秀");
			String content = r.require("content", "请输入晒单内容");
			if (content.codePointCount(0, content.length()) < 10)
				throw ApiError.fail("晒单内容不能少于10个字");
			JsonArray gallery = strings(r.require("gallery", "请至少添加一张图片"));
			show.addProperty("Content", content);
			show.add("Gallery", gallery);
			show.add("GalleryShort", gallery.deepCopy());
			show.add("GalleryThumb", gallery.deepCopy());
			if (!r.param("goods_list").isEmpty())
				show.add("Goods", strings(r.param("goods_list")));
			JsonObject o = r.ok("修改成功");
			o.addProperty("Points", "0");
			return o;
		});

		// Sharing a show: the first share of a show by a user earns the share points.
		b.register("show_share", r -> {
			JsonObject user = r.requireUser();
			String showId = r.require("show_id", "参数错误");
			List<JsonObject> shares = r.store.list(AREA, "Shares");
			for (JsonObject x : shares)
				if (showId.equals(Store.str(x, "ShowId")) && Store.str(user, "UserId").equals(Store.str(x, "UserId")))
					return r.ok("分享成功");
			JsonObject x = new JsonObject();
			x.addProperty("ShowId", showId);
			x.addProperty("UserId", Store.str(user, "UserId"));
			shares.add(x);
			String points = Store.str(r.store.area(AREA), "ZanPoints");
			addPoints(user, points);
			JsonObject o = r.ok("分享成功，获得" + points + "积分");
			o.addProperty("Points", points);
			return o;
		});

		// New show messages since the last look (time_update=1 marks them seen).
		b.register("show_stat", r -> {
			String uid = r.userId();
			JsonObject st = userState(r.store, uid);
			long since = Long.parseLong("0" + Store.str(st, "StatTime"));
			int n = 0;
			BigDecimal points = BigDecimal.ZERO;
			for (JsonObject log : r.store.list(AREA, "ShowLogs"))
				if (uid.equals(Store.str(log, "AuthorId")) && Long.parseLong("0" + Store.str(log, "AddTime")) > since) {
					n++;
					points = points.add(Store.money(Store.str(log, "AuthorPoints").replace("+", "")));
				}
			if ("1".equals(r.param("time_update")))
				st.addProperty("StatTime", String.valueOf(now()));
			JsonObject info = new JsonObject();
			info.addProperty("Points", points.stripTrailingZeros().toPlainString());
			info.addProperty("NumTotal", String.valueOf(n));
			info.addProperty("NumInfo", "你有" + n + "条新的买家秀消息");
			JsonObject o = r.ok();
			o.add("Info", info);
			return o;
		});

		b.register("show_log_list", r -> {
			String uid = r.userId();
			return r.okPage(Store.filter(r.store.list(AREA, "ShowLogs"), "AuthorId", uid));
		});

		// A phone number finds by mobile, anything else by nickname (contains).
		b.register("user/search", r -> {
			r.requireUser();
			String mobile = r.param("mobile");
			String nick = r.param("nick_name");
			if (mobile.isEmpty() && nick.isEmpty())
				throw ApiError.fail("关键字不能为空");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject u : r.store.users) {
				boolean hit = !mobile.isEmpty() ? mobile.equals(Store.str(u, "Mobile"))
						: Store.str(u, "NickName").contains(nick);
				if (hit) {
					JsonObject x = new JsonObject();
					for (String k : new String[] { "UserId", "NickName", "UserImg", "Mobile" })
						x.addProperty(k, Store.str(u, k));
					list.add(x);
				}
			}
			return r.okList(list, "List");
		});

		// Goods of the user's paid orders, each once.
		b.register("order_goods_finder", r -> {
			String uid = r.userId();
			Map<String, JsonObject> found = new LinkedHashMap<>();
			for (JsonObject o : r.store.orders) {
				if (!uid.equals(Store.str(o, "UserId")) || !"1".equals(Store.str(o, "PayStatus")))
					continue;
				JsonArray goods = o.getAsJsonArray("GoodsList");
				if (goods == null)
					continue;
				for (JsonElement e : goods) {
					JsonObject g = e.getAsJsonObject();
					String id = Store.str(g, "GoodsId");
					if (!found.containsKey(id)) {
						JsonObject f = new JsonObject();
						f.addProperty("GoodsId", id);
						f.addProperty("GoodsName", Store.str(g, "GoodsName"));
						f.addProperty("GoodsAttr", Store.str(g, "GoodsAttr"));
						f.addProperty("GoodsImage", Store.str(g, "GoodsImage"));
						found.put(id, f);
					}
				}
			}
			return r.okList(new ArrayList<>(found.values()), "List");
		});

		b.register("goods_finder", r -> {
			r.requireUser();
			String keyword = r.require("keyword", "关键字不能为空");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : r.store.goods)
				if (Store.str(g, "GoodsName").contains(keyword))
					list.add(finder(g, ""));
			return r.okList(list, "List");
		});
	}
}
