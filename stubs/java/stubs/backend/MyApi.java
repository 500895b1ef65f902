package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in calls of the "my" area: user_info, addresses, the invite page and inviter
 * code, invited friends, messages, bonus income, feedback and help articles. Seed: loginmy.json.
 * (Uploads are StartApi's; the balance and withdraw lists and cash_apply's money moves are WalletApi's.)
 */
public final class MyApi {
	private MyApi() {
	}

	public static void register(Backend b) {
		// MyFragment and MyEditActivity read UserInfo into CookieData / UserInfo.
		b.register("user_info", LoginMySeed.wrap(r -> {
			JsonObject o = r.ok();
			JsonObject u = Store.publicUser(r.requireUser());
			u.remove("WithdrawPassword");
			o.add("UserInfo", u);
			return o;
		}));

		b.register("address_list", LoginMySeed.wrap(r -> r.okList(addresses(r), "AddressList")));

		// AddressEditActivity: an empty address_id adds an address; the reply's AddressId is the saved one.
		b.register("address_modify", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			String consignee = r.require("consignee", "收货人姓名不能为空");
			String mobile = r.require("mobile", "手机号码不能为空");
			if (!mobile.matches("1\\d{10}"))
				throw ApiError.fail("手机号码格式错误");
			r.require("district", "地区不能为空");
			String street = r.require("address", "详细地址不能为空");
			List<JsonObject> all = r.store.list("loginmy", "Addresses");
			JsonObject a;
			if (r.has("address_id")) {
				a = own(r, r.param("address_id"));
			} else {
				a = new JsonObject();
				a.addProperty("AddressId", r.store.nextId("address"));
				a.addProperty("UserId", uid);
				a.addProperty("IsDefault", "0");
				all.add(a);
			}
			a.addProperty("Consignee", consignee);
			a.addProperty("Mobile", mobile);
			a.addProperty("Province", r.param("province"));
			a.addProperty("City", r.param("city"));
			a.addProperty("District", r.param("district"));
			a.addProperty("Address", street);
			if ("1".equals(r.param("is_default")) || addresses(r).size() == 1)
				makeDefault(r, a);
			JsonObject o = r.ok("保存成功");
			o.addProperty("AddressId", Store.str(a, "AddressId"));
			return o;
		}));

		b.register("address_delete", LoginMySeed.wrap(r -> {
			JsonObject a = own(r, r.require("address_id"));
			r.store.list("loginmy", "Addresses").remove(a);
			List<JsonObject> rest = addresses(r);
			if ("1".equals(Store.str(a, "IsDefault")) && !rest.isEmpty())
				makeDefault(r, rest.get(0));
			return r.ok("删除成功");
		}));

		b.register("address_default", LoginMySeed.wrap(r -> {
			makeDefault(r, own(r, r.require("address_id")));
			return r.ok("设置成功");
		}));

		// MyShareActivity / PointHelpActivity: the invite page texts, with the user's invite code.
		b.register("reg_share", LoginMySeed.wrap(r -> {
			String code = Store.str(r.requireUser(), "InviteCode");
			JsonObject info = r.store.area("loginmy").getAsJsonObject("RegShare").deepCopy();
			for (String k : info.keySet())
				info.addProperty(k, Store.str(info, k).replace("{code}", code));
			info.addProperty("InviteCode", code);
			JsonObject o = r.ok();
			o.add("Info", info);
			return o;
		}));

		// MyInviteCodeActivity: sets the inviter once.
		b.register("user_inviter", LoginMySeed.wrap(r -> {
			JsonObject me = r.requireUser();
			String code = r.require("invite", "请输入邀请码");
			String now = Store.str(me, "InviteId");
			if (!now.isEmpty() && !"0".equals(now))
				throw ApiError.fail("您已填写过邀请码");
			JsonObject inviter = Store.find(r.store.users, "InviteCode", code);
			if (inviter == null)
				throw ApiError.fail("邀请码不存在");
			if (inviter == me)
				throw ApiError.fail("不能填写自己的邀请码");
			me.addProperty("InviteId", Store.str(inviter, "UserId"));
			return r.ok("提交成功");
		}));

		// PersonActivity: the users who registered with my invite code.
		b.register("my_junior", LoginMySeed.wrap(r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject u : Store.filter(r.store.users, "InviteId", r.userId())) {
				JsonObject p = new JsonObject();
				for (String k : new String[] { "UserId", "NickName", "UserType", "AddTime" })
					p.addProperty(k, Store.str(u, k));
				p.addProperty("Avatar", Store.str(u, "UserImg"));
				p.addProperty("UserTypeName", typeName(Store.str(u, "UserType")));
				out.add(p);
			}
			return r.okPage(out);
		}));

		// Messages to the user and to everyone (UserId "0"), newest first.
		b.register("my_message", LoginMySeed.wrap(r -> {
			String uid = r.userId();
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject m : r.store.list("loginmy", "Messages"))
				if (uid.equals(Store.str(m, "UserId")) || "0".equals(Store.str(m, "UserId")))
					out.add(m);
			return r.okPage(newestFirst(out, "AddTime"));
		}));

		b.register("my_bonus", LoginMySeed.wrap(r ->
				r.okPage(newestFirst(Store.filter(r.store.list("loginmy", "Bonuses"), "UserId", r.userId()), "AddTime"))));

		// MyTotalConfirmActivity types the card (bank_name, bank_no, real_name) where the wallet's
		// withdraw screen picks a saved one (card_id): the typed card joins the user's cards, then
		// the wallet's cash_apply moves the money. (Registered after WalletApi, see Backend.AREAS.)
		b.register("cash_apply", LoginMySeed.wrap(r -> {
			if (!r.has("card_id") && r.has("bank_no")) {
				List<JsonObject> cards = r.store.list("cartwallet", "BankCards");
				JsonObject card = Store.find(Store.filter(cards, "UserId", r.userId()), "BankNo", r.param("bank_no"));
				if (card == null) {
					card = new JsonObject();
					card.addProperty("CardId", r.store.nextId("card"));
					card.addProperty("UserId", r.userId());
					card.addProperty("BankName", r.require("bank_name", "请输入开户银行"));
					card.addProperty("BankNo", r.param("bank_no"));
					card.addProperty("RealName", r.require("real_name", "请输入持卡人姓名"));
					cards.add(card);
				}
				r.params.put("card_id", Store.str(card, "CardId"));
			}
			return WalletApi.cashApply(r);
		}));

		b.register("app_feedback", LoginMySeed.wrap(r -> {
			String content = r.require("content", "请输入反馈内容");
			JsonObject f = new JsonObject();
			f.addProperty("UserId", r.user() == null ? "" : Store.str(r.user(), "UserId"));
			f.addProperty("Content", content);
			f.addProperty("Client", r.param("client"));
			f.addProperty("About", r.param("about"));
			JsonObject all = LoginMySeed.state(r.store, "_feedback");
			all.add(r.store.nextId("feedback"), f);
			return r.ok("感谢您的反馈");
		}));

		// HelpActivity: the entries of a help category; a sub-category carries its own CatId.
		b.register("article", LoginMySeed.wrap(r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject a : Store.filter(r.store.list("loginmy", "Articles"), "CatId", r.param("cat_id", "1"))) {
				JsonObject x = a.deepCopy();
				if ("1".equals(Store.str(a, "IsCategory")))
					x.addProperty("CatId", Store.str(a, "SubCatId"));
				out.add(x);
			}
			return r.okList(out, "List");
		}));
	}

	static String typeName(String userType) {
		switch (userType) {
		case "50":
			return "绿钻";
		case "100":
			return "红钻";
		case "150":
			return "金钻";
		default:
			return "普通会员";
		}
	}

	static List<JsonObject> newestFirst(List<JsonObject> items, String timeField) {
		List<JsonObject> out = new ArrayList<>(items);
		out.sort(Comparator.comparingLong((JsonObject o) -> LoginMySeed.epoch(Store.str(o, timeField))).reversed());
		return out;
	}

	private static List<JsonObject> addresses(Req r) throws ApiError {
		return Store.filter(r.store.list("loginmy", "Addresses"), "UserId", r.userId());
	}

	private static JsonObject own(Req r, String addressId) throws ApiError {
		JsonObject a = Store.find(addresses(r), "AddressId", addressId);
		if (a == null)
			throw ApiError.fail("地址不存在");
		return a;
	}

	private static void makeDefault(Req r, JsonObject a) throws ApiError {
		for (JsonObject x : addresses(r))
			x.addProperty("IsDefault", x == a ? "1" : "0");
	}

}
