package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in calls of the cart and payment: the cart (/v3/cart/goods, /v3/cart/modify and
 * apic cart_modify), checkout (/v3/cart/check, /v3/cart/done: an order with computed totals,
 * vouchers, coupon and 满送 gifts), order_pay (balance moves the money; Alipay, WeChat and bank card
 * answer the unpaid order data their SDKs take) and recharge. Cart lines live in
 * {@link Store#carts} ({CartId, GoodsId, ProductId, GoodsNumber}), orders in {@link Store#orders};
 * the rest is seeded from cartwallet.json.
 */
public final class CartApi {
	static final String AREA = "cartwallet";

	private CartApi() {
	}

	public static void register(Backend b) {
		b.registerPath("/v3/cart/goods", CartApi::cartGoods);
		b.registerPath("/v3/cart/check", CartApi::cartCheck);
		b.registerPath("/v3/cart/done", CartApi::cartDone);
		b.register("order_pay", CartApi::orderPay);
		b.register("recharge", CartApi::recharge);
	}

	// ---- cart

	static List<JsonObject> cart(Store s, String userId) {
		return s.carts.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	static JsonObject product(JsonObject goods, String productId) {
		if (goods == null || !goods.has("ListA"))
			return null;
		JsonArray a = goods.getAsJsonArray("ListA");
		for (JsonElement e : a)
			if (productId == null || productId.isEmpty() || productId.equals(Store.str(e.getAsJsonObject(), "ProductId")))
				return e.getAsJsonObject();
		return null;
	}

	static int stock(JsonObject product) {
		return stockOf(Store.str(product, "StockNumber"));
	}

	static JsonObject supplierOf(Store s, JsonObject goods) {
		String id = Store.str(goods, "SupplierId");
		if (id.isEmpty()) {
			JsonObject map = s.area(AREA).getAsJsonObject("GoodsSupplier");
			id = map != null && map.has(Store.str(goods, "GoodsId")) ? map.get(Store.str(goods, "GoodsId")).getAsString() : "1";
		}
		JsonObject sup = Store.find(s.list(AREA, "Suppliers"), "SupplierId", id);
		if (sup == null) {
			sup = new JsonObject();
			sup.addProperty("SupplierId", id);
			sup.addProperty("SupplierName", "店铺" + id);
		}
		return sup;
	}

	/**
	 * The running flash sale of a product (home.json "Seckill": StartIn/EndIn are seconds from
	 * now; Price is the sale price), or null.
	 */
	static JsonObject seckill(Store s, JsonObject product) {
		if (product == null)
			return null;
		for (JsonObject k : s.list("home", "Seckill"))
			if (Store.str(product, "ProductId").equals(Store.str(k, "ProductId")) && k.get("StartIn").getAsLong() <= 0
					&& k.get("EndIn").getAsLong() > 0 && stockOf(Store.str(k, "Stock")) > 0)
				return k;
		return null;
	}

	static int stockOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A cart line as the app's CartPro reads it (null when its goods are gone). */
	static JsonObject cartPro(Store s, JsonObject line) {
		JsonObject goods = HomeProApi.goodsById(s, Store.str(line, "GoodsId"));
		JsonObject product = product(goods, Store.str(line, "ProductId"));
		JsonObject p = new JsonObject();
		p.addProperty("CartId", Store.str(line, "CartId"));
		p.addProperty("GoodsId", Store.str(line, "GoodsId"));
		p.addProperty("ProductId", Store.str(line, "ProductId"));
		p.addProperty("GoodsNumber", Store.str(line, "GoodsNumber"));
		if (goods == null || product == null) {
			p.addProperty("GoodsName", "商品已下架");
			p.addProperty("GoodsPrice", "0.00");
			return p;
		}
		p.addProperty("GoodsName", Store.str(goods, "GoodsName"));
		p.addProperty("GoodsSn", "SN" + Store.str(goods, "GoodsId"));
		String img = Store.str(goods, "GoodsThumb");
		p.addProperty("GoodsImage", img.isEmpty() ? Store.str(goods, "GoodsImage") : img);
		p.addProperty("GoodsAttr", (Store.str(product, "Color") + " " + Store.str(product, "Standard")).trim());
		p.addProperty("Color", Store.str(product, "Color"));
		p.addProperty("Standard", Store.str(product, "Standard"));
		p.addProperty("ShopPrice", Store.str(product, "MarketPrice"));
		JsonObject k = seckill(s, product);
		p.addProperty("GoodsPrice", Store.money(Store.money(Store.str(k != null ? k : product, k != null ? "Price" : "SalePrice"))));
		if (k != null) {
			p.addProperty("IsPromote", "1");
			p.addProperty("PromotePrice", Store.money(Store.money(Store.str(k, "Price"))));
			String prid = Store.str(k, "SeckillProductId");
			p.addProperty("SeckillPrid", prid.isEmpty() ? Store.str(product, "ProductId") : prid);
		} else {
			p.addProperty("IsPromote", "0");
		}
		return p;
	}

	static boolean valid(Store s, JsonObject line) {
		JsonObject product = product(HomeProApi.goodsById(s, Store.str(line, "GoodsId")), Store.str(line, "ProductId"));
		return product != null && stock(product) > 0;
	}

	static BigDecimal lineTotal(JsonObject pro) {
		return Store.money(Store.str(pro, "GoodsPrice")).multiply(new BigDecimal(Store.str(pro, "GoodsNumber")));
	}

	static JsonObject cartGoods(Req r) throws ApiError {
		String userId = r.userId();
		Map<String, JsonObject> shops = new LinkedHashMap<>();
		JsonObject invalid = null;
		for (JsonObject line : cart(r.store, userId)) {
			JsonObject pro = cartPro(r.store, line);
			if (!valid(r.store, line)) {
				if (invalid == null) {
					invalid = shop("0", "失效商品", "", "");
				}
				invalid.getAsJsonArray("NormalPrList").add(pro);
				continue;
			}
			JsonObject goods = HomeProApi.goodsById(r.store, Store.str(line, "GoodsId"));
			JsonObject sup = supplierOf(r.store, goods);
			String sid = Store.str(sup, "SupplierId");
			JsonObject shop = shops.get(sid);
			if (shop == null) {
				String free = Store.str(sup, "FreeAmount");
				shop = shop(sid, Store.str(sup, "SupplierName"), Store.str(sup, "Logo"), free.isEmpty() ? "" : "满" + free + "元包邮");
				shop.addProperty("ShipFee", Store.str(sup, "ShipFee"));
				shops.put(sid, shop);
			}
			shop.addProperty("SubAmount", Store.money(Store.money(Store.str(shop, "SubAmount")).add(lineTotal(pro))));
			if (pro.has("SeckillPrid")) {
				shop.getAsJsonArray("SeckillPrList").add(pro);
				continue;
			}
			JsonObject offer = offerFor(r.store, sid, Store.str(pro, "GoodsId"));
			if (offer == null) {
				shop.getAsJsonArray("NormalPrList").add(pro);
				continue;
			}
			JsonArray ms = shop.getAsJsonArray("MansongList");
			JsonObject group = null;
			for (JsonElement e : ms)
				if (Store.str(e.getAsJsonObject(), "ManSongId").equals(Store.str(offer, "ManSongId")))
					group = e.getAsJsonObject();
			if (group == null) {
				group = new JsonObject();
				group.addProperty("ManSongId", Store.str(offer, "ManSongId"));
				group.addProperty("Title", Store.str(offer, "Title"));
				group.add("PrList", new JsonArray());
				ms.add(group);
			}
			group.getAsJsonArray("PrList").add(pro);
		}
		List<JsonObject> list = new ArrayList<>(shops.values());
		if (invalid != null)
			list.add(invalid);
		return r.okList(list, "List");
	}

	static JsonObject shop(String id, String name, String logo, String shipForFree) {
		JsonObject o = new JsonObject();
		o.addProperty("SupplierId", id);
		o.addProperty("SupplierName", name);
		o.addProperty("Logo", logo);
		o.addProperty("ShipForFree", shipForFree);
		o.addProperty("SubAmount", "0.00");
		o.add("MansongList", new JsonArray());
		o.add("SeckillPrList", new JsonArray());
		o.add("NormalPrList", new JsonArray());
		return o;
	}

	/**
	 * The 满送 offers: home.json's ManSongs (id, title, description, goods libraries) with this
	 * area's ManSongRules for the same id (MinAmount, Num of gifts to pick, Gifts); GoodsIds are
	 * the goods of the libraries.
	 */
	static List<JsonObject> offers(Store s) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject rules = s.area(AREA).getAsJsonObject("ManSongRules");
		for (JsonObject m : s.list("home", "ManSongs")) {
			String id = Store.str(m, "ManSongId");
			if (rules == null || !rules.has(id))
				continue;
			JsonObject o = rules.getAsJsonObject(id).deepCopy();
			for (String k : new String[] { "ManSongId", "Title", "Description" })
				o.addProperty(k, Store.str(m, k));
			JsonArray goodsIds = new JsonArray();
			if (m.has("LibIds"))
				for (JsonElement lib : m.getAsJsonArray("LibIds")) {
					JsonObject l = Store.find(s.list("home", "GoodsLibs"), "LibId", lib.getAsString());
					if (l != null && l.has("GoodsIds"))
						goodsIds.addAll(l.getAsJsonArray("GoodsIds"));
				}
			o.add("GoodsIds", goodsIds);
			out.add(o);
		}
		return out;
	}

	/** The 满送 offer that covers the goods, or null. */
	static JsonObject offerFor(Store s, String supplierId, String goodsId) {
		for (JsonObject m : offers(s))
			for (JsonElement g : m.getAsJsonArray("GoodsIds"))
				if (goodsId.equals(g.getAsString()))
					return m;
		return null;
	}

	// ---- checkout

	/** The priced sheets of the chosen cart lines: what /v3/cart/check shows and /v3/cart/done charges. */
	static class Checkout {
		final List<JsonObject> sheets = new ArrayList<>();
		final List<JsonObject> lines = new ArrayList<>();
		final List<JsonObject> vouchersUsed = new ArrayList<>();
		BigDecimal goods = BigDecimal.ZERO, vouchers = BigDecimal.ZERO, ship = BigDecimal.ZERO;

		BigDecimal subTotal() {
			return goods.subtract(vouchers);
		}
	}

	static Checkout price(Req r, String userId, List<String> cartIds, boolean ziti) throws ApiError {
		if (cartIds.isEmpty())
			throw ApiError.fail("请选择要结算的商品");
		LoginMySeed.seed(r.store); // the "my" area's coupons, vouchers and addresses join this area's lists
		Checkout c = new Checkout();
		Map<String, JsonObject> sheets = new LinkedHashMap<>();
		Map<String, BigDecimal> sheetGoods = new LinkedHashMap<>();
		List<JsonObject> cart = cart(r.store, userId);
		List<JsonObject> vouchers = Store.filter(r.store.list(AREA, "Vouchers"), "UserId", userId);
		for (String id : cartIds) {
			JsonObject line = Store.find(cart, "CartId", id);
			if (line == null)
				throw ApiError.fail("购物车商品不存在，请刷新购物车");
			if (!valid(r.store, line))
				throw ApiError.fail("部分商品已失效，请刷新购物车");
			c.lines.add(line);
			JsonObject pro = cartPro(r.store, line);
			JsonObject sup = supplierOf(r.store, HomeProApi.goodsById(r.store, Store.str(line, "GoodsId")));
			String sid = Store.str(sup, "SupplierId");
			JsonObject sheet = sheets.get(sid);
			if (sheet == null) {
				sheet = new JsonObject();
				sheet.addProperty("SupplierId", sid);
				sheet.addProperty("SupplierName", Store.str(sup, "SupplierName"));
				sheet.addProperty("Logo", Store.str(sup, "Logo"));
				sheet.add("NormalPrList", new JsonArray());
				sheet.add("VoucherList", new JsonArray());
				sheet.add("ManSongs", new JsonArray());
				sheets.put(sid, sheet);
				sheetGoods.put(sid, BigDecimal.ZERO);
			}
			BigDecimal total = lineTotal(pro);
			sheetGoods.put(sid, sheetGoods.get(sid).add(total));
			// one unused voucher of the user per goods line
			for (JsonObject v : vouchers) {
				if ("0".equals(Store.str(v, "Status")) && Store.str(v, "GoodsId").equals(Store.str(pro, "GoodsId"))
						&& !c.vouchersUsed.contains(v)) {
					BigDecimal amount = Store.money(Store.str(v, "Amount")).min(total);
					pro.addProperty("VoucherId", Store.str(v, "VoucherId"));
					JsonObject vo = new JsonObject();
					vo.addProperty("VoucherId", Store.str(v, "VoucherId"));
					vo.addProperty("Title", Store.str(v, "Title"));
					vo.addProperty("Description", Store.str(v, "Description"));
					vo.addProperty("Amount", Store.money(amount));
					sheet.getAsJsonArray("VoucherList").add(vo);
					c.vouchersUsed.add(v);
					c.vouchers = c.vouchers.add(amount);
					sheet.addProperty("VoucherAmount", Store.money(Store.money(Store.str(sheet, "VoucherAmount")).add(amount)));
					break;
				}
			}
			JsonObject offer = pro.has("SeckillPrid") ? null : offerFor(r.store, sid, Store.str(pro, "GoodsId"));
			if (offer != null)
				pro.addProperty("ManSongId", Store.str(offer, "ManSongId"));
			sheet.getAsJsonArray("NormalPrList").add(pro);
		}
		for (Map.Entry<String, JsonObject> e : sheets.entrySet()) {
			JsonObject sheet = e.getValue();
			JsonObject sup = Store.find(r.store.list(AREA, "Suppliers"), "SupplierId", e.getKey());
			BigDecimal goods = sheetGoods.get(e.getKey());
			BigDecimal sub = goods.subtract(Store.money(Store.str(sheet, "VoucherAmount")));
			int fee = 0;
			if (!ziti && sup != null && goods.compareTo(Store.money(Store.str(sup, "FreeAmount"))) < 0)
				fee = Store.money(Store.str(sup, "ShipFee")).intValue();
			sheet.addProperty("ShipFee", fee);
			sheet.addProperty("SubAmount", Store.money(goods));
			sheet.addProperty("SubTotal", Store.money(sub));
			int units = 0;
			for (JsonElement p : sheet.getAsJsonArray("NormalPrList"))
				units += Integer.parseInt(Store.str(p.getAsJsonObject(), "GoodsNumber"));
			sheet.addProperty("Number", units);
			// 满送 offers whose goods in this sheet reach the minimum
			for (JsonObject m : offers(r.store)) {
				BigDecimal in = BigDecimal.ZERO;
				for (JsonElement p : sheet.getAsJsonArray("NormalPrList"))
					if (Store.str(m, "ManSongId").equals(Store.str(p.getAsJsonObject(), "ManSongId")))
						in = in.add(lineTotal(p.getAsJsonObject()));
				if (in.signum() > 0 && in.compareTo(Store.money(Store.str(m, "MinAmount"))) >= 0) {
					JsonObject o = new JsonObject();
					for (String k : new String[] { "ManSongId", "Title", "Description", "Num" })
						o.addProperty(k, Store.str(m, k));
					o.addProperty("Discount", "0");
					o.add("Gifts", m.getAsJsonArray("Gifts").deepCopy());
					sheet.getAsJsonArray("ManSongs").add(o);
				}
			}
			c.goods = c.goods.add(goods);
			c.ship = c.ship.add(BigDecimal.valueOf(fee));
			c.sheets.add(sheet);
		}
		return c;
	}

	static List<JsonObject> usableCoupons(Store s, String userId, BigDecimal goods) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject cp : Store.filter(s.list(AREA, "Coupons"), "UserId", userId))
			if ("0".equals(Store.str(cp, "Status")) && LoginMySeed.epoch(Store.str(cp, "ExpireTime")) >= LoginMySeed.now()
					&& Store.money(Store.str(cp, "AmountBased")).compareTo(goods) <= 0)
				out.add(cp);
		return out;
	}

	/** The cart ids of sale_list (a JSON array in the body, or its text as a form field). */
	static List<String> saleList(Req r) {
		List<String> ids = new ArrayList<>();
		JsonElement e = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("sale_list") : null;
		if (e == null && r.has("sale_list"))
			e = JsonParser.parseString(r.param("sale_list"));
		if (e != null && e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				ids.add(x.getAsString());
		return ids;
	}

	static JsonObject cartCheck(Req r) throws ApiError {
		String userId = r.userId();
		boolean ziti = "1".equals(r.param("is_ziti"));
		if (ziti && !r.has("contact_phone"))
			throw ApiError.fail("请输入联系人电话");
		if (!ziti && !r.has("address_id"))
			throw ApiError.fail("请选择收货地址");
		Checkout c = price(r, userId, saleList(r), ziti);
		JsonObject info = new JsonObject();
		info.addProperty("TotalAmount", Store.money(c.subTotal()));
		info.addProperty("ShipFee", Store.money(c.ship));
		info.add("CouponList", Store.array(usableCoupons(r.store, userId, c.subTotal())));
		info.add("SheetList", Store.array(c.sheets));
		JsonObject o = r.ok();
		o.add("Info", info);
		return o;
	}

	static JsonObject cartDone(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		String userId = Store.str(user, "UserId");
		JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
		boolean ziti = "1".equals(r.param("is_ziti"));
		if (ziti && !r.has("contact_phone"))
			throw ApiError.fail("请输入联系人电话");
		if (!ziti && !r.has("address_id"))
			throw ApiError.fail("请选择收货地址");
		JsonArray sclist = body.has("sclist") && body.get("sclist").isJsonArray() ? body.getAsJsonArray("sclist") : new JsonArray();
		List<String> cartIds = new ArrayList<>();
		Map<String, List<String>> gifts = new LinkedHashMap<>();
		Map<String, String> remarks = new LinkedHashMap<>();
		for (JsonElement sc : sclist) {
			JsonObject s = sc.getAsJsonObject();
			if (!Store.str(s, "beizhu").isEmpty())
				remarks.put(Store.str(s, "supplier_id"), Store.str(s, "beizhu"));
			if (!s.has("prlist"))
				continue;
			for (JsonElement pe : s.getAsJsonArray("prlist")) {
				JsonObject p = pe.getAsJsonObject();
				if (!Store.str(p, "gift_id").isEmpty())
					gifts.computeIfAbsent(Store.str(p, "mansong_id"), k -> new ArrayList<>()).add(Store.str(p, "gift_id"));
				else if (!Store.str(p, "cart_id").isEmpty())
					cartIds.add(Store.str(p, "cart_id"));
			}
		}
		Checkout c = price(r, userId, cartIds, ziti);
		// gifts: only offers the order reaches, only their gifts, at most Num each
		List<JsonObject> giftRows = new ArrayList<>();
		for (Map.Entry<String, List<String>> g : gifts.entrySet()) {
			JsonObject offer = null;
			for (JsonObject sheet : c.sheets)
				for (JsonElement m : sheet.getAsJsonArray("ManSongs"))
					if (g.getKey().equals(Store.str(m.getAsJsonObject(), "ManSongId")))
						offer = m.getAsJsonObject();
			if (offer == null)
				throw ApiError.fail("订单未满足满送活动条件");
			if (g.getValue().size() > Integer.parseInt(Store.str(offer, "Num")))
				throw ApiError.fail("赠品数量超过可选数量");
			for (String giftId : g.getValue()) {
				JsonObject gift = null;
				for (JsonElement x : offer.getAsJsonArray("Gifts"))
					if (giftId.equals(Store.str(x.getAsJsonObject(), "ProductId")))
						gift = x.getAsJsonObject();
				if (gift == null)
					throw ApiError.fail("赠品不存在");
				giftRows.add(gift);
			}
		}
		BigDecimal couponMoney = BigDecimal.ZERO;
		JsonObject coupon = null;
		if (r.has("coupon_id")) {
			coupon = Store.find(usableCoupons(r.store, userId, c.subTotal()), "CouponId", r.param("coupon_id"));
			if (coupon == null)
				throw ApiError.fail("优惠券不可用");
			couponMoney = Store.money(Store.str(coupon, "Amount")).min(c.subTotal());
		}
		BigDecimal total = c.subTotal().add(c.ship).subtract(couponMoney);

		String orderId = r.store.nextId("order");
		JsonObject order = new JsonObject();
		order.addProperty("OrderId", orderId);
		order.addProperty("OrderSn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId);
		order.addProperty("UserId", userId);
		order.addProperty("AddTime", String.valueOf(System.currentTimeMillis() / 1000));
		order.addProperty("OrderStatus", "0");
		order.addProperty("PayStatus", "0");
		order.addProperty("ShippingStatus", "0");
		order.addProperty("Status", "0");
		order.addProperty("OrderLabel", "待付款");
		order.addProperty("OrderType", "0");
		order.addProperty("IsZiti", ziti ? "1" : "0");
		JsonObject firstSheet = c.sheets.get(0);
		order.addProperty("SupplierId", c.sheets.size() == 1 ? Store.str(firstSheet, "SupplierId") : "0");
		order.addProperty("SupplierName", c.sheets.size() == 1 ? Store.str(firstSheet, "SupplierName") : "多店铺订单");
		order.addProperty("Logo", Store.str(firstSheet, "Logo"));
		order.addProperty("Beizhu", String.join(" ", remarks.values()));
		JsonObject address = ziti ? null : findAddress(r.store, userId, r.param("address_id"));
		if (address == null && !ziti)
			throw ApiError.fail("收货地址不存在");
		for (String k : new String[] { "Consignee", "Mobile", "Province", "City", "District", "Address" })
			order.addProperty(k, address != null ? Store.str(address, k) : "");
		if (ziti) {
			order.addProperty("Mobile", r.param("contact_phone"));
			order.addProperty("Address", "到店自提");
		}
		order.addProperty("GoodsAmount", Store.money(c.goods));
		order.addProperty("VoucherAmount", Store.money(c.vouchers));
		order.addProperty("CouponMoney", Store.money(couponMoney));
		order.addProperty("CouponId", coupon != null ? Store.str(coupon, "CouponId") : "");
		order.addProperty("ShippingFee", Store.money(c.ship));
		order.addProperty("OrderTax", "0.00");
		order.addProperty("OrderAmount", Store.money(total));
		order.addProperty("TotalAmount", Store.money(total));
		order.addProperty("TotalFee", Store.money(total));
		JsonArray goodsList = new JsonArray();
		for (JsonObject sheet : c.sheets)
			for (JsonElement pe : sheet.getAsJsonArray("NormalPrList")) {
				JsonObject p = pe.getAsJsonObject();
				JsonObject g = new JsonObject();
				g.addProperty("OrderGoodsId", r.store.nextId("order_goods"));
				for (String k : new String[] { "GoodsId", "ProductId", "GoodsName", "GoodsImage", "GoodsAttr", "GoodsNumber", "GoodsPrice" })
					g.addProperty(k, Store.str(p, k));
				g.addProperty("IsSeckill", p.has("SeckillPrid") ? "1" : "0");
				g.addProperty("CommStatus", "0");
				goodsList.add(g);
			}
		for (JsonObject gift : giftRows) {
			JsonObject g = new JsonObject();
			g.addProperty("OrderGoodsId", r.store.nextId("order_goods"));
			g.addProperty("GoodsId", "0");
			g.addProperty("ProductId", Store.str(gift, "ProductId"));
			g.addProperty("GoodsName", "[赠品] " + Store.str(gift, "GoodsName"));
			g.addProperty("GoodsImage", Store.str(gift, "Image"));
			g.addProperty("GoodsAttr", Store.str(gift, "ProductAttr"));
			g.addProperty("GoodsNumber", "1");
			g.addProperty("GoodsPrice", "0.00");
			g.addProperty("IsSeckill", "0");
			g.addProperty("CommStatus", "0");
			goodsList.add(g);
		}
		order.add("GoodsList", goodsList);
		r.store.orders.add(0, order);
		// the order takes the chosen lines out of the cart and uses up its coupon and vouchers
		cart(r.store, userId).removeAll(c.lines);
		if (coupon != null)
			Store.find(r.store.list(AREA, "Coupons"), "CouponId", Store.str(coupon, "CouponId")).addProperty("Status", "1");
		for (JsonObject v : c.vouchersUsed)
			v.addProperty("Status", "1");
		JsonObject o = r.ok("下单成功");
		o.addProperty("OrderId", orderId);
		o.addProperty("OrderSn", Store.str(order, "OrderSn"));
		o.addProperty("TotalAmount", Store.str(order, "TotalAmount"));
		return o;
	}

	/** The user's address with that id, from whichever area seeds addresses. */
	static JsonObject findAddress(Store s, String userId, String addressId) {
		for (String[] src : new String[][] { { "loginmy", "Addresses" }, { AREA, "Addresses" } }) {
			JsonObject a = Store.find(s.list(src[0], src[1]), "AddressId", addressId);
			if (a != null && (Store.str(a, "UserId").isEmpty() || userId.equals(Store.str(a, "UserId"))))
				return a;
		}
		return null;
	}

	// ---- payment

	static JsonObject orderPay(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		String userId = Store.str(user, "UserId");
		JsonObject order = Store.find(r.store.orders, "OrderId", r.require("order_id", "缺少订单"));
		if (order == null || !userId.equals(Store.str(order, "UserId")))
			throw ApiError.fail("订单不存在");
		if ("1".equals(Store.str(order, "PayStatus")))
			throw ApiError.fail("该订单已支付");
		if (!"0".equals(Store.str(order, "OrderStatus")))
			throw ApiError.fail("该订单不能支付");
		BigDecimal amount = Store.money(Store.str(order, "TotalAmount"));
		String sn = Store.str(order, "OrderSn");
		if ("1".equals(r.param("cash"))) {
			if (r.store.balance(user).compareTo(amount) < 0)
				throw ApiError.fail("账户余额不足，请先充值");
			r.store.addBalance(user, amount.negate());
			order.addProperty("PayStatus", "1");
			order.addProperty("OrderLabel", "待发货");
			order.addProperty("PayName", "余额支付");
			order.addProperty("PayTime", String.valueOf(System.currentTimeMillis() / 1000));
			WalletApi.moneyLog(r.store, userId, "订单支付 " + sn, amount.negate());
			return r.ok("支付成功");
		}
		JsonObject o = r.ok();
		o.add("Data", payData(r, r.param("pay_id"), sn, "订单" + sn, amount, user));
		return o;
	}

	static JsonObject recharge(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		int amount = r.intParam("amount", 0);
		if (amount < 1)
			throw ApiError.fail("充值金额必须大于1元");
		String payId = r.param("pay_id", "3");
		String id = r.store.nextId("recharge");
		String sn = "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
		JsonObject log = new JsonObject();
		log.addProperty("RechargeId", id);
		log.addProperty("UserId", Store.str(user, "UserId"));
		log.addProperty("RechargeSn", sn);
		log.addProperty("RechargeTime", String.valueOf(System.currentTimeMillis() / 1000));
		log.addProperty("RechargeAmount", Store.money(BigDecimal.valueOf(amount)));
		log.addProperty("RechargeType", "1".equals(payId) ? "支付宝" : "2".equals(payId) ? "银行卡" : "微信支付");
		// the payment never completes here (billing stand-ins answer unpaid), so it stays unpaid
		log.addProperty("RechargeStatus", "0");
		r.store.list(AREA, "Recharges").add(0, log);
		JsonObject o = r.ok();
		o.add("Data", payData(r, payId, sn, "账户充值", BigDecimal.valueOf(amount), user));
		return o;
	}

	/** What the app hands to the SDK of the pay method (1 Alipay, 2 bank card, 3 WeChat). */
	static JsonObject payData(Req r, String payId, String sn, String subject, BigDecimal amount, JsonObject user) {
		JsonObject d = new JsonObject();
		String notify = r.url("/page/pay_notify");
		String nonce = Store.md5(sn + System.nanoTime()).substring(0, 16);
		if ("1".equals(payId)) {
			d.addProperty("partner", "2088000000000000");
			d.addProperty("seller_id", "pay@shop.example");
			d.addProperty("outTradeNo", sn);
			d.addProperty("subject", subject);
			d.addProperty("body", subject);
			d.addProperty("total_fee", Store.money(amount));
			d.addProperty("notify_url", notify);
			d.addProperty("sign2", "");
			String info = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + sn + "\"&subject=\""
					+ subject + "\"&body=\"" + subject + "\"&total_fee=\"" + Store.money(amount) + "\"&notify_url=\"" + notify
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			// Alipay's mobile payment expects the sign here to be an RSA signature made with the
			// merchant's private key, as sign_type="RSA" states. This stub instead appends an MD5
			// hex digest of the order string.
			d.addProperty("abc", info + "&sign=\"" + Store.md5(info) + "\"&sign_type=\"RSA\"");
		} else if ("2".equals(payId)) {
			d.addProperty("oid_partner", "201600000000001");
			d.addProperty("sign_type", "MD5");
			d.addProperty("busi_partner", "101001");
			d.addProperty("no_order", sn);
			d.addProperty("name_goods", subject);
			d.addProperty("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			d.addProperty("money_order", Store.money(amount));
			d.addProperty("notify_url", notify);
			d.addProperty("user_id", Store.str(user, "UserId"));
			d.addProperty("force_bank", "0");
			d.addProperty("id_type", "0");
			d.addProperty("id_no", "");
			d.addProperty("acct_name", "");
			d.addProperty("card_no", "");
			d.addProperty("no_agree", "");
			JsonObject risk = new JsonObject();
			risk.addProperty("user_info_mercht_userno", Store.str(user, "UserId"));
			risk.addProperty("user_info_dt_register", "20260101000000");
			risk.addProperty("user_info_bind_phone", Store.str(user, "Mobile"));
			risk.addProperty("frms_ware_category", "4007");
			d.add("risk_item", risk);
			// the order is signed here: the merchant key stays on the server
			d.addProperty("sign", Store.md5(stubs.paygate.PayGateway.orderText(d) + "&key=merchant_md5_key"));
		} else {
			d.addProperty("appid", "wx0000000000000000");
			d.addProperty("partnerid", "1900000000");
			// WeChat Pay returns the prepay id from its unified-order call. This stub makes one up
			// from the nonce, so no order exists on the WeChat side.
			d.addProperty("prepay_id", "wx" + nonce);
			d.addProperty("package", "Sign=WXPay");
			d.addProperty("noncestr", nonce);
			d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay signs an app payment request with an uppercase MD5 (or HMAC-SHA256)
			// digest. The digest covers the sorted appid, noncestr, package, partnerid, prepayid
			// and timestamp pairs, followed by the merchant API key. This stub hashes only the
			// order number and the nonce.
			d.addProperty("sign", Store.md5(sn + nonce).toUpperCase());
		}
		return d;
	}
}
