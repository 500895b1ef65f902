package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in calls of the home tab and product browsing (ui.home, ui.pro): page_info,
 * goods_list, goods_group, seckill/products, goods_info, category_only, cart_modify, saler_price,
 * saler_prices, and the /v3 paths /v3/cart/modify, /v3/goods/voucher/templates,
 * /v3/voucher/template, /v3/goods/lib/ref, /v3/mansong/info. (ad_by_position and ad_index_cat are
 * in StartApi.) Seed: home.json (its Goods join goods.json's).
 *
 * <p>Goods are returned as seeded, with GoodsUrl / GoodsAttrUrl pages, the logged-in distributor's
 * own retail prices (UserPrice, set by saler_price(s)) and, on products with a flash sale that has
 * not ended, a Seckill object {Price, SalePrice, StartTime, EndTime (epoch seconds), Stock, Limit,
 * SeckillBrief}.
 *
 * <p>Cart lines (store.carts by UserId) are {CartId, GoodsId, ProductId, GoodsNumber (string)}:
 * cart_modify adds `number` to the line of the product, /v3/cart/modify sets the line to `number`
 * (0 removes it); both answer Total = the line's new quantity (a JSON number).
 */
public final class HomeProApi {
	private HomeProApi() {
	}

	public static void register(Backend b) {
		b.register("category_only", r -> r.okList(categoryTree(r.store), "List"));

		// Goods of a category (and its sub-categories) and/or matching a keyword, paged.
		b.register("goods_list", r -> {
			JsonObject user = r.user();
			String catId = r.param("cat_id");
			String keyword = r.param("keyword").trim();
			Set<String> cats = catId.isEmpty() ? null : descendants(r.store, catId);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject g : goods(r.store)) {
				if (cats != null && !cats.contains(Store.str(g, "CategoryId")))
					continue;
				if (!keyword.isEmpty() && !Store.str(g, "GoodsName").contains(keyword))
					continue;
				out.add(g);
			}
			if ("30".equals(r.param("sort")))
				out.sort(Comparator.comparingInt((JsonObject g) -> intOf(Store.str(g, "SaleCount"))).reversed());
			return r.okPage(view(r, user, out));
		});

		b.register("goods_group", r -> {
			JsonObject user = r.user();
			JsonObject group = Store.find(r.store.list("home", "Groups"), "GroupId", r.require("group_id", "缺少商品组"));
			if (group == null)
				throw ApiError.fail("商品组不存在");
			return r.okPage(view(r, user, byIds(r.store, group.getAsJsonArray("GoodsIds"))));
		});

		// Micro page: Info {PageId, PageName, Blocks[{List}]}: block lists of ads or goods.
		b.register("page_info", r -> {
			JsonObject user = r.user();
			JsonObject page = Store.find(r.store.list("home", "Pages"), "PageId", r.require("page_id", "缺少页面"));
			if (page == null)
				throw ApiError.fail("页面不存在");
			JsonObject info = new JsonObject();
			info.addProperty("PageId", Store.str(page, "PageId"));
			info.addProperty("PageName", Store.str(page, "PageName"));
			JsonArray blocks = new JsonArray();
			for (JsonElement e : page.getAsJsonArray("Blocks")) {
				JsonObject blk = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("BlockType", Store.str(blk, "BlockType"));
				if (blk.has("GoodsIds"))
					o.add("List", Store.array(view(r, user, byIds(r.store, blk.getAsJsonArray("GoodsIds")))));
				else
					o.add("List", blk.get("List").deepCopy());
				blocks.add(o);
			}
			info.add("Blocks", blocks);
			JsonObject o = r.ok();
			o.add("Info", info);
			return o;
		});

		// Flash-sale items of one seckill category: one entry per seckill product (goods + Seckill,
		// ProductId, ProductName), ended ones included (the app labels them), paged.
		b.register("seckill/products", r -> {
			JsonObject user = r.user();
			String cat = r.param("seckill_cat_id");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject s : r.store.list("home", "Seckill")) {
				if (!cat.isEmpty() && !cat.equals(Store.str(s, "SeckillCatId")))
					continue;
				JsonObject g = goodsById(r.store, Store.str(s, "GoodsId"));
				if (g == null)
					continue;
				JsonObject v = view(r, user, g);
				JsonObject p = product(g, Store.str(s, "ProductId"));
				v.addProperty("ProductId", Store.str(s, "ProductId"));
				v.addProperty("ProductName", p == null ? "" : (Store.str(p, "Standard") + " " + Store.str(p, "Color")).trim());
				v.add("Seckill", seckillView(s));
				out.add(v);
			}
			return r.okPage(out);
		});

		b.register("goods_info", r -> {
			JsonObject user = r.user();
			JsonObject g = goodsById(r.store, r.require("goods_id", "缺少商品"));
			if (g == null)
				throw ApiError.fail("商品不存在或已下架");
			JsonObject o = r.ok();
			o.add("Info", view(r, user, g));
			return o;
		});

		// Adds `number` of the product to the cart (detail page and goods cells).
		b.register("cart_modify", r -> {
			JsonObject user = r.requireUser();
			return cartReply(r, setCart(r, user, r.intParam("number", 1), true));
		});
		// Sets the cart line of the product to `number` (0 removes it); cart +/- and the detail.
		b.registerPath("/v3/cart/modify", r -> {
			JsonObject user = r.requireUser();
			return cartReply(r, setCart(r, user, r.intParam("number", 0), false));
		});

		// The distributor's retail price of one product, within [AgentPrice, MarketPrice].
		b.register("saler_price", r -> {
			JsonObject user = r.requireUser();
			JsonObject g = goodsById(r.store, r.require("goods_id", "缺少商品"));
			JsonObject p = g == null ? null : product(g, r.require("product_id", "缺少规格"));
			if (p == null)
				throw ApiError.fail("商品不存在");
			BigDecimal price = Store.money(r.require("user_price", "请输入零售价"));
			if (price.compareTo(Store.money(Store.str(p, "AgentPrice"))) < 0
					|| price.compareTo(Store.money(Store.str(p, "MarketPrice"))) > 0)
				throw ApiError.fail("零售价定价区间不符合要求");
			salerPrices(r.store, Store.str(user, "UserId")).addProperty(Store.str(p, "ProductId"), Store.money(price));
			return r.ok("调价成功");
		});
		// One ratio (0..100 %) for every product of the goods: AgentPrice + ratio of the margin.
		b.register("saler_prices", r -> {
			JsonObject user = r.requireUser();
			JsonObject g = goodsById(r.store, r.require("goods_id", "缺少商品"));
			if (g == null)
				throw ApiError.fail("商品不存在");
			int ratio = r.intParam("ratio", -1);
			if (ratio < 0 || ratio > 100)
				throw ApiError.fail("利润比例须在0到100之间");
			JsonObject mine = salerPrices(r.store, Store.str(user, "UserId"));
			for (JsonElement e : g.getAsJsonArray("ListA")) {
				JsonObject p = e.getAsJsonObject();
				BigDecimal agent = Store.money(Store.str(p, "AgentPrice"));
				BigDecimal market = Store.money(Store.str(p, "MarketPrice"));
				BigDecimal price = agent.add(market.subtract(agent).multiply(BigDecimal.valueOf(ratio)).divide(BigDecimal.valueOf(100)));
				mine.addProperty(Store.str(p, "ProductId"), Store.money(price));
			}
			return r.ok("一键调价成功");
		});

		// Voucher templates that apply to the goods (detail page's voucher rows).
		b.registerPath("/v3/goods/voucher/templates", r -> {
			String goodsId = r.require("goods_id", "缺少商品");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : r.store.list("home", "VoucherTemplates"))
				if (contains(t.getAsJsonArray("GoodsIds"), goodsId))
					out.add(templateView(r.store, t));
			return r.okList(out, "List");
		});
		b.registerPath("/v3/voucher/template", r -> {
			JsonObject t = Store.find(r.store.list("home", "VoucherTemplates"), "Tid", r.require("tid", "缺少代金券"));
			if (t == null)
				throw ApiError.fail("代金券不存在");
			JsonObject o = r.ok();
			o.add("Info", templateView(r.store, t));
			return o;
		});
		b.registerPath("/v3/mansong/info", r -> {
			JsonObject m = Store.find(r.store.list("home", "ManSongs"), "ManSongId", r.require("mansong_id", "缺少活动"));
			if (m == null)
				throw ApiError.fail("活动不存在");
			JsonObject info = new JsonObject();
			info.addProperty("ManSongId", Store.str(m, "ManSongId"));
			info.addProperty("Title", Store.str(m, "Title"));
			JsonArray rules = new JsonArray();
			JsonObject rule = new JsonObject();
			rule.addProperty("Description", Store.str(m, "Description"));
			rules.add(rule);
			info.add("Rules", rules);
			JsonArray libs = new JsonArray();
			for (JsonElement id : m.getAsJsonArray("LibIds")) {
				JsonObject lib = Store.find(r.store.list("home", "GoodsLibs"), "LibId", id.getAsString());
				JsonObject l = new JsonObject();
				l.addProperty("Value", id.getAsString());
				l.addProperty("Label", Store.str(lib, "LibName"));
				libs.add(l);
			}
			info.add("LibList", libs);
			JsonObject o = r.ok();
			o.add("Info", info);
			return o;
		});
		// Goods of a goods library, paged.
		b.registerPath("/v3/goods/lib/ref", r -> {
			JsonObject user = r.user();
			JsonObject lib = Store.find(r.store.list("home", "GoodsLibs"), "LibId", r.require("lib_id", "缺少商品库"));
			if (lib == null)
				throw ApiError.fail("商品库不存在");
			return r.okPage(view(r, user, byIds(r.store, lib.getAsJsonArray("GoodsIds"))));
		});
	}

	// ---- goods

	/** All goods: goods.json's, with home.json's joined once per store. */
	static List<JsonObject> goods(Store store) {
		JsonObject home = store.area("home");
		synchronized (store) {
			if (!home.has("_joined")) {
				home.addProperty("_joined", true);
				for (JsonObject g : store.list("home", "Goods"))
					if (Store.find(store.goods, "GoodsId", Store.str(g, "GoodsId")) == null)
						store.goods.add(g);
			}
		}
		return store.goods;
	}

	static JsonObject goodsById(Store store, String id) {
		goods(store);
		return store.goodsById(id);
	}

	private static List<JsonObject> byIds(Store store, JsonArray ids) {
		goods(store);
		List<JsonObject> out = new ArrayList<>();
		if (ids != null)
			for (JsonElement id : ids) {
				JsonObject g = goodsById(store, id.getAsString());
				if (g != null)
					out.add(g);
			}
		return out;
	}

	static JsonObject product(JsonObject goods, String productId) {
		JsonArray list = goods.getAsJsonArray("ListA");
		if (list != null)
			for (JsonElement e : list)
				if (productId.equals(Store.str(e.getAsJsonObject(), "ProductId")))
					return e.getAsJsonObject();
		return null;
	}

	private static List<JsonObject> view(Req r, JsonObject user, List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : list)
			out.add(view(r, user, g));
		return out;
	}

	/** A copy of the goods as the app reads it (pages, own retail prices, running seckills). */
	private static JsonObject view(Req r, JsonObject user, JsonObject g) {
		JsonObject v = g.deepCopy();
		String id = Store.str(g, "GoodsId");
		v.addProperty("GoodsUrl", r.url("/page/goods_" + id));
		v.addProperty("GoodsAttrUrl", r.url("/page/goods_attr_" + id));
		JsonObject mine = user == null ? null : salerPrices(r.store, Store.str(user, "UserId"));
		JsonArray list = v.getAsJsonArray("ListA");
		if (list != null)
			for (JsonElement e : list) {
				JsonObject p = e.getAsJsonObject();
				String pid = Store.str(p, "ProductId");
				if (mine != null && mine.has(pid))
					p.addProperty("UserPrice", mine.get(pid).getAsString());
				for (JsonObject s : r.store.list("home", "Seckill"))
					if (pid.equals(Store.str(s, "ProductId")) && s.get("EndIn").getAsLong() > 0)
						p.add("Seckill", seckillView(s));
			}
		return v;
	}

	private static JsonObject seckillView(JsonObject s) {
		JsonObject o = new JsonObject();
		long start = startOf(s);
		long end = now() + s.get("EndIn").getAsLong();
		o.addProperty("SeckillProductId", Store.str(s, "SeckillProductId"));
		o.addProperty("StartTime", String.valueOf(start));
		o.addProperty("EndTime", String.valueOf(end));
		for (String k : new String[] { "Price", "SalePrice", "Stock", "Limit", "SeckillBrief" })
			o.addProperty(k, Store.str(s, k));
		o.addProperty("MustSubscribe", "0");
		return o;
	}

	private static long startOf(JsonObject s) {
		return now() + s.get("StartIn").getAsLong();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The user's retail prices by ProductId (kept in the store's home area until reset). */
	private static JsonObject salerPrices(Store store, String userId) {
		JsonObject home = store.area("home");
		synchronized (store) {
			JsonObject all = home.getAsJsonObject("_salerPrices");
			if (all == null) {
				all = new JsonObject();
				home.add("_salerPrices", all);
			}
			JsonObject mine = all.getAsJsonObject(userId);
			if (mine == null) {
				mine = new JsonObject();
				all.add(userId, mine);
			}
			return mine;
		}
	}

	// ---- categories

	/** The category tree: top-level entries (ParentId 0) with nested Children. */
	private static List<JsonObject> categoryTree(Store store) {
		List<JsonObject> top = new ArrayList<>();
		for (JsonObject c : store.list("home", "Categories"))
			if ("0".equals(Store.str(c, "ParentId")))
				top.add(withChildren(store, c));
		return top;
	}

	private static JsonObject withChildren(Store store, JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonArray children = new JsonArray();
		for (JsonObject x : store.list("home", "Categories"))
			if (Store.str(c, "CategoryId").equals(Store.str(x, "ParentId")))
				children.add(withChildren(store, x));
		o.add("Children", children);
		return o;
	}

	private static Set<String> descendants(Store store, String catId) {
		Set<String> out = new HashSet<>();
		out.add(catId);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (JsonObject c : store.list("home", "Categories"))
				if (out.contains(Store.str(c, "ParentId")) && out.add(Store.str(c, "CategoryId")))
					grew = true;
		}
		return out;
	}

	// ---- cart

	/** Adds (add=true) or sets the product's cart line; returns the line's new quantity. */
	private static int setCart(Req r, JsonObject user, int number, boolean add) throws ApiError {
		JsonObject g = goodsById(r.store, r.require("goods_id", "缺少商品"));
		if (g == null)
			throw ApiError.fail("商品不存在或已下架");
		JsonObject p = product(g, r.require("product_id", "请选择规格"));
		if (p == null)
			throw ApiError.fail("请选择规格");
		String userId = Store.str(user, "UserId");
		List<JsonObject> lines = r.store.carts.computeIfAbsent(userId, k -> new ArrayList<>());
		JsonObject line = null;
		for (JsonObject l : lines)
			if (Store.str(l, "ProductId").equals(Store.str(p, "ProductId")))
				line = l;
		int now = line == null ? 0 : intOf(Store.str(line, "GoodsNumber"));
		int total = add ? now + number : number;
		if (total < 0 || (add && number <= 0))
			throw ApiError.fail("数量不正确");
		if (total > intOf(Store.str(p, "StockNumber")))
			throw ApiError.fail("库存不足");
		if (total > 9999)
			throw ApiError.fail("数量超出限制");
		if (total == 0) {
			if (line != null)
				lines.remove(line);
			return 0;
		}
		if (line == null) {
			line = new JsonObject();
			line.addProperty("CartId", r.store.nextId("cart"));
			line.addProperty("GoodsId", Store.str(g, "GoodsId"));
			line.addProperty("ProductId", Store.str(p, "ProductId"));
			lines.add(line);
		}
		line.addProperty("GoodsNumber", String.valueOf(total));
		return total;
	}

	private static JsonObject cartReply(Req r, int total) {
		JsonObject o = r.ok("加入成功");
		o.addProperty("Total", total);
		return o;
	}

	// ---- vouchers

	private static JsonObject templateView(Store store, JsonObject t) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "Tid", "Title", "AmountBased" })
			o.addProperty(k, Store.str(t, k));
		o.add("Amount", t.get("Amount").deepCopy());
		o.add("Rules", t.get("Rules").deepCopy());
		JsonArray libs = new JsonArray();
		for (JsonElement id : t.getAsJsonArray("LibIds")) {
			JsonObject lib = Store.find(store.list("home", "GoodsLibs"), "LibId", id.getAsString());
			JsonObject l = new JsonObject();
			l.addProperty("Id", id.getAsString());
			l.addProperty("Name", Store.str(lib, "LibName"));
			libs.add(l);
		}
		o.add("LibList", libs);
		return o;
	}

	private static boolean contains(JsonArray a, String v) {
		if (a != null)
			for (JsonElement e : a)
				if (v.equals(e.getAsString()))
					return true;
		return false;
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
