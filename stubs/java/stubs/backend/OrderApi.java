package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in calls of the orders / coupons / vouchers / favourites / comments screens of the
 * "my" area: order_list, order_info, order_cancel, order_received, my_coupon_list, coupon_list,
 * /v3/my/voucher/{list,info,get}, my_goods, my_store, collect, my_comment,
 * comment_post. Orders are Store.orders (order.json, plus the checkout's); coupons and vouchers
 * are cartwallet.json's lists; voucher templates and goods libraries are home.json's.
 */
public final class OrderApi {
	private OrderApi() {
	}

	public static void register(Backend b) {
		// sub_type 0 all, 1 to pay, 2 to ship, 3 to receive, 4 done; order_type 0 mine, 1 my
		// invited friends'. Newest first, paged.
		b.register("order_list", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			int sub = r.intParam("sub_type", 0);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : r.store.orders)
				if (belongs(r, o, uid, r.intParam("order_type", 0) == 1) && inSubType(o, sub))
					out.add(o);
			return r.okPage(MyApi.newestFirst(out, "AddTime"));
		}));

		b.register("order_info", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			JsonObject order = order(r);
			if (!belongs(r, order, uid, false) && !belongs(r, order, uid, true))
				throw ApiError.fail("订单不存在");
			JsonObject o = r.ok();
			o.add("Info", order.deepCopy());
			return o;
		}));

		// Only an unpaid open order can be cancelled; its coupon is given back.
		b.register("order_cancel", LoginMySeed.wrap(r -> {
			JsonObject order = myOrder(r);
			if (!"0".equals(Store.str(order, "OrderStatus")) || !"0".equals(Store.str(order, "PayStatus")))
				throw ApiError.fail("该订单不能取消");
			order.addProperty("OrderStatus", "3");
			order.addProperty("OrderLabel", "已取消");
			JsonObject coupon = Store.find(r.store.list("cartwallet", "Coupons"), "CouponId", Store.str(order, "CouponId"));
			if (coupon != null)
				coupon.addProperty("Status", "0");
			return r.ok("订单已取消");
		}));

		// Only a shipped order can be received; it is then done.
		b.register("order_received", LoginMySeed.wrap(r -> {
			JsonObject order = myOrder(r);
			if (!"1".equals(Store.str(order, "OrderStatus")) || !"2".equals(Store.str(order, "ShippingStatus")))
				throw ApiError.fail("该订单不能确认收货");
			order.addProperty("OrderStatus", "2");
			order.addProperty("ShippingStatus", "3");
			order.addProperty("OrderLabel", "已完成");
			return r.ok("已确认收货");
		}));

		// type 1 usable, 2 used, 3 expired. ExpireTime goes out as epoch seconds, which the coupon
		// screens compare with the clock.
		b.register("my_coupon_list", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			int type = r.intParam("type", 1);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : Store.filter(r.store.list("cartwallet", "Coupons"), "UserId", uid)) {
				long expire = LoginMySeed.epoch(Store.str(c, "ExpireTime"));
				boolean used = "1".equals(Store.str(c, "Status"));
				boolean expired = !used && expire < LoginMySeed.now();
				if ((type == 1 && !used && !expired) || (type == 2 && used) || (type == 3 && expired)) {
					JsonObject x = c.deepCopy();
					x.addProperty("ExpireTime", String.valueOf(expire));
					out.add(x);
				}
			}
			return r.okPage(out);
		}));

		// Point2CouponActivity: the coupons offered for points.
		b.register("coupon_list", LoginMySeed.wrap(r -> r.okPage(r.store.list("loginmy", "PointCoupons"))));

		// VoucherFragment: type 1 usable, 2 used, 3 expired (MyVoucherBean shape).
		b.registerPath("/v3/my/voucher/list", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			int type = r.intParam("type", 1);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject v : Store.filter(r.store.list("cartwallet", "Vouchers"), "UserId", uid)) {
				JsonObject x = voucherView(r, v);
				if (x.get("State").getAsInt() == type)
					out.add(x);
			}
			return r.okPage(out);
		}));

		b.registerPath("/v3/my/voucher/info", LoginMySeed.wrap(r -> {
			JsonObject v = Store.find(Store.filter(r.store.list("cartwallet", "Vouchers"), "UserId", r.userId()),
					"VoucherId", r.require("voucher_id"));
			if (v == null)
				throw ApiError.fail("代金券不存在");
			JsonObject o = r.ok();
			o.add("Info", voucherView(r, v));
			return o;
		}));

		// GoodsLibTabActivity (from a goods' voucher template): claims one voucher of template tid.
		b.registerPath("/v3/my/voucher/get", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			String tid = r.require("tid");
			JsonObject t = Store.find(r.store.list("home", "VoucherTemplates"), "Tid", tid);
			if (t == null)
				throw ApiError.fail("代金券不存在");
			List<JsonObject> vouchers = r.store.list("cartwallet", "Vouchers");
			for (JsonObject v : Store.filter(vouchers, "UserId", uid))
				if (tid.equals(Store.str(v, "Tid")))
					throw ApiError.fail("您已领取过该代金券");
			String id = r.store.nextId("voucher");
			JsonObject v = new JsonObject();
			v.addProperty("VoucherId", id);
			v.addProperty("UserId", uid);
			v.addProperty("Tid", tid);
			v.addProperty("Title", Store.str(t, "Title"));
			v.addProperty("Amount", Store.money(Store.money(Store.str(t, "Amount"))));
			v.addProperty("AmountBased", Store.str(t, "AmountBased"));
			v.addProperty("Code", "V" + id + "-" + Store.md5(uid + id).substring(0, 4).toUpperCase());
			java.time.LocalDate today = java.time.LocalDate.now();
			v.addProperty("StartTime", today.toString());
			v.addProperty("EndTime", today.plusDays(30).toString());
			JsonArray rules = t.getAsJsonArray("Rules");
			v.addProperty("Description", rules != null && rules.size() > 0 ? Store.str(rules.get(0).getAsJsonObject(), "Value") : "");
			v.addProperty("Status", "0");
			JsonArray goodsIds = t.getAsJsonArray("GoodsIds");
			if (goodsIds != null && goodsIds.size() > 0)
				v.addProperty("GoodsId", goodsIds.get(0).getAsString());
			if (goodsIds != null)
				v.add("GoodsIds", goodsIds.deepCopy());
			if (t.has("LibIds"))
				v.add("LibIds", t.get("LibIds").deepCopy());
			vouchers.add(v);
			JsonObject o = r.ok("领取成功");
			o.addProperty("VoucherId", id);
			return o;
		}));

		b.register("my_goods", LoginMySeed.wrap(r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : Store.filter(r.store.list("loginmy", "CollectGoods"), "UserId", r.userId())) {
				JsonObject g = HomeProApi.goodsById(r.store, Store.str(c, "GoodsId"));
				if (g == null)
					continue;
				JsonObject x = new JsonObject();
				x.addProperty("GoodsId", Store.str(g, "GoodsId"));
				x.addProperty("GoodsName", Store.str(g, "GoodsName"));
				x.addProperty("GoodsImage", Store.str(g, g.has("GoodsThumb") ? "GoodsThumb" : "GoodsImage"));
				x.addProperty("GoodsPrice", price(g));
				out.add(x);
			}
			return r.okPage(out);
		}));

		b.register("my_store", LoginMySeed.wrap(r ->
				r.okPage(Store.filter(r.store.list("loginmy", "CollectStores"), "UserId", r.userId()))));

		// Adds (is_delete 0) or removes (is_delete 1) a favourite goods (goods_id) or shop (store_id).
		b.register("collect", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			boolean delete = "1".equals(r.param("is_delete"));
			boolean goods = r.has("goods_id");
			String field = goods ? "GoodsId" : "StoreId";
			String id = goods ? r.param("goods_id") : r.require("store_id", "缺少参数 goods_id");
			List<JsonObject> list = r.store.list("loginmy", goods ? "CollectGoods" : "CollectStores");
			JsonObject found = Store.find(Store.filter(list, "UserId", uid), field, id);
			if (delete) {
				if (found == null)
					throw ApiError.fail("没有收藏");
				list.remove(found);
				return r.ok("已取消收藏");
			}
			if (found == null) {
				if (goods && HomeProApi.goodsById(r.store, id) == null)
					throw ApiError.fail("商品不存在");
				JsonObject c = new JsonObject();
				c.addProperty("UserId", uid);
				c.addProperty(field, id);
				if (!goods) {
					c.addProperty("StoreName", "店铺" + id);
					c.addProperty("Logo", r.url("/img/store" + id + "_200x200.png"));
				}
				list.add(0, c);
			}
			return r.ok("收藏成功");
		}));

		// type 2 goods comments, 1 shop comments; newest first.
		b.register("my_comment", LoginMySeed.wrap(r -> {
			List<JsonObject> mine = Store.filter(r.store.list("loginmy", "Comments"), "UserId", r.userId());
			return r.okPage(MyApi.newestFirst(Store.filter(mine, "Type", r.param("type", "2")), "AddTime"));
		}));

		// CommentAddActivity: content of at least 10 characters, a rank of 1-5, pictures as uploaded URLs.
		b.register("comment_post", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			String content = r.require("content", "请输入评论内容");
			if (content.codePointCount(0, content.length()) < 10)
				throw ApiError.fail("评论内容不能少于10个字");
			int rank = r.intParam("comment_rank", 0);
			if (rank < 1 || rank > 5)
				throw ApiError.fail("请为商品评分");
			JsonObject goods = r.has("goods_id") ? HomeProApi.goodsById(r.store, r.param("goods_id")) : null;
			if (r.has("goods_id") && goods == null)
				throw ApiError.fail("商品不存在");
			String pics = r.param("report_pics");
			JsonObject c = new JsonObject();
			c.addProperty("CommentId", r.store.nextId("comment"));
			c.addProperty("UserId", uid);
			c.addProperty("Type", goods != null ? "2" : "1");
			c.addProperty("GoodsId", goods != null ? Store.str(goods, "GoodsId") : "");
			c.addProperty("StoreId", r.param("store_id"));
			c.addProperty("StoreName", goods != null ? Store.str(goods, "GoodsName") : "店铺" + r.param("store_id"));
			c.addProperty("Image", !pics.isEmpty() ? pics.split(",")[0] : goods != null ? Store.str(goods, "GoodsThumb") : "");
			c.addProperty("ReportPics", pics);
			c.addProperty("CommentRank", String.valueOf(rank));
			c.addProperty("Content", content);
			c.addProperty("AddTime", String.valueOf(LoginMySeed.now()));
			r.store.list("loginmy", "Comments").add(c);
			for (JsonObject o : r.store.orders)
				for (JsonElement g : arr(o, "GoodsList"))
					if (r.has("ordergoods_id") && r.param("ordergoods_id").equals(Store.str(g.getAsJsonObject(), "OrderGoodsId")))
						g.getAsJsonObject().addProperty("CommStatus", "1");
			return r.ok("评论成功，感谢您的评价");
		}));
	}

	private static boolean belongs(Req r, JsonObject order, String uid, boolean friends) {
		String owner = Store.str(order, "UserId");
		if (!friends)
			return uid.equals(owner);
		JsonObject u = r.store.userById(owner);
		return u != null && uid.equals(Store.str(u, "InviteId"));
	}

	private static boolean inSubType(JsonObject o, int sub) {
		String os = Store.str(o, "OrderStatus"), ps = Store.str(o, "PayStatus"), ss = Store.str(o, "ShippingStatus");
		switch (sub) {
		case 1:
			return "0".equals(os) && "0".equals(ps);
		case 2:
			return ("0".equals(os) && !"0".equals(ps)) || ("1".equals(os) && ("0".equals(ss) || "1".equals(ss)));
		case 3:
			return "1".equals(os) && "2".equals(ss);
		case 4:
			return "2".equals(os) || ("1".equals(os) && "3".equals(ss));
		default:
			return true;
		}
	}

	private static JsonObject order(Req r) throws ApiError {
		JsonObject o = Store.find(r.store.orders, "OrderId", r.require("order_id"));
		if (o == null)
			throw ApiError.fail("订单不存在");
		return o;
	}

	private static JsonObject myOrder(Req r) throws ApiError {
		JsonObject o = order(r);
		if (!r.userId().equals(Store.str(o, "UserId")))
			throw ApiError.fail("订单不存在");
		return o;
	}

	private static JsonArray arr(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static String price(JsonObject goods) {
		JsonArray products = arr(goods, "ListA");
		if (products.size() > 0)
			return Store.str(products.get(0).getAsJsonObject(), "SalePrice");
		return Store.str(goods, "GoodsPrice");
	}

	/**
	 * A voucher as MyVoucherBean reads it: Amount as a whole number, State 1 usable / 2 used /
	 * 3 expired, LibList {Label: library name, Value: library id}, Rules {Label, Value}.
	 */
	private static JsonObject voucherView(Req r, JsonObject v) {
		JsonObject x = new JsonObject();
		x.addProperty("VoucherId", Store.str(v, "VoucherId"));
		x.addProperty("Title", Store.str(v, "Title"));
		x.addProperty("TypeText", Store.str(v, "Title"));
		x.addProperty("Amount", Store.money(Store.str(v, "Amount")).intValue());
		x.addProperty("AmountBased", Store.str(v, "AmountBased"));
		x.addProperty("Code", Store.str(v, "Code").isEmpty() ? "V" + Store.str(v, "VoucherId") : Store.str(v, "Code"));
		x.addProperty("StartTime", Store.str(v, "StartTime"));
		x.addProperty("EndTime", Store.str(v, "EndTime").isEmpty() ? "长期有效" : Store.str(v, "EndTime"));
		x.addProperty("SupplierName", "自营旗舰店");
		x.addProperty("Type", 1);
		boolean used = "1".equals(Store.str(v, "Status"));
		long end = LoginMySeed.epoch(Store.str(v, "EndTime"));
		x.addProperty("State", used ? 2 : end != 0 && end < LoginMySeed.now() ? 3 : 1);
		JsonArray libs = new JsonArray();
		List<JsonObject> all = r.store.list("home", "GoodsLibs");
		for (JsonObject lib : all) {
			boolean named = false;
			for (JsonElement id : arr(v, "LibIds"))
				named |= id.getAsString().equals(Store.str(lib, "LibId"));
			for (JsonElement g : arr(lib, "GoodsIds"))
				named |= !v.has("LibIds") && g.getAsString().equals(Store.str(v, "GoodsId"));
			if (named) {
				JsonObject l = new JsonObject();
				l.addProperty("Label", Store.str(lib, "LibName"));
				l.addProperty("Value", Store.str(lib, "LibId"));
				libs.add(l);
			}
		}
		x.add("LibList", libs);
		JsonArray rules = new JsonArray();
		rules.add(rule("使用条件", Store.money(Store.str(v, "AmountBased")).signum() > 0 ? "满" + Store.str(v, "AmountBased") + "元可用" : "无门槛"));
		if (!Store.str(v, "EndTime").isEmpty())
			rules.add(rule("有效期", Store.str(v, "StartTime") + " 至 " + Store.str(v, "EndTime")));
		if (!Store.str(v, "Description").isEmpty())
			rules.add(rule("说明", Store.str(v, "Description")));
		x.add("Rules", rules);
		return x;
	}

	private static JsonObject rule(String label, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("Label", label);
		o.addProperty("Value", value);
		return o;
	}
}
