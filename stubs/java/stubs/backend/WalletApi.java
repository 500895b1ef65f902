package stubs.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Backend stand-in calls of the wallet: account log (my_money), banks and bank cards (bank_list,
 * bank_card_list, bank_card_add, bank_card_delete), withdrawal (cash_apply moves the money out of
 * the balance into FrozenMoney and refuses less than 100 or more than the withdrawable
 * UserMoney - AdvanceMoney; cash_list) and the recharge log (recharge_list). Seeded from
 * cartwallet.json.
 */
public final class WalletApi {
	static final String AREA = CartApi.AREA;
	static final BigDecimal MIN_WITHDRAW = new BigDecimal("100");

	private WalletApi() {
	}

	public static void register(Backend b) {
		b.register("my_money", r -> r.okPage(mine(r, "MoneyLogs")));
		b.register("bank_list", r -> r.okList(r.store.list(AREA, "Banks"), "List"));
		b.register("bank_card_list", r -> r.okList(mine(r, "BankCards"), "List"));
		b.register("bank_card_add", WalletApi::bankCardAdd);
		b.register("bank_card_delete", r -> {
			JsonObject card = Store.find(mine(r, "BankCards"), "CardId", r.require("card_id", "缺少银行卡"));
			if (card == null)
				throw ApiError.fail("银行卡不存在");
			r.store.list(AREA, "BankCards").remove(card);
			return r.ok("删除成功");
		});
		b.register("cash_apply", WalletApi::cashApply);
		b.register("cash_list", r -> r.okPage(mine(r, "CashLogs")));
		b.register("recharge_list", r -> r.okPage(mine(r, "Recharges")));
	}

	/** The logged-in user's items of the area list (newest first, as stored). */
	static List<JsonObject> mine(Req r, String list) throws ApiError {
		return Store.filter(r.store.list(AREA, list), "UserId", r.userId());
	}

	/** Adds an account-log line (my_money) for a change of the balance. */
	static void moneyLog(Store s, String userId, String desc, BigDecimal change) {
		JsonObject l = new JsonObject();
		l.addProperty("UserId", userId);
		l.addProperty("ChangeDesc", desc);
		l.addProperty("ChangeTime", String.valueOf(System.currentTimeMillis() / 1000));
		l.addProperty("UserMoney", Store.money(change));
		l.addProperty("FrozenMoney", "0.00");
		s.list(AREA, "MoneyLogs").add(0, l);
	}

	static JsonObject bankCardAdd(Req r) throws ApiError {
		String userId = r.userId();
		JsonObject bank = Store.find(r.store.list(AREA, "Banks"), "BankId", r.require("bank_id", "请选择开户银行"));
		if (bank == null)
			throw ApiError.fail("请选择开户银行");
		String no = r.require("bank_no", "请填写银行卡号").replace(" ", "");
		if (!no.matches("\\d{12,19}"))
			throw ApiError.fail("银行卡号格式不正确");
		String name = r.require("real_name", "请填写开户姓名");
		r.require("province", "请选择开户地区");
		if (Store.find(Store.filter(r.store.list(AREA, "BankCards"), "UserId", userId), "BankNo", no) != null)
			throw ApiError.fail("该银行卡已绑定");
		JsonObject card = new JsonObject();
		card.addProperty("CardId", r.store.nextId("card"));
		card.addProperty("UserId", userId);
		card.addProperty("BankId", Store.str(bank, "BankId"));
		card.addProperty("BankName", Store.str(bank, "BankName"));
		card.addProperty("BankNo", no);
		card.addProperty("RealName", name);
		card.addProperty("BankAddr", r.param("bank_addr"));
		card.addProperty("Province", r.param("province"));
		card.addProperty("City", r.param("city"));
		card.addProperty("District", r.param("district"));
		card.addProperty("AddTime", String.valueOf(System.currentTimeMillis() / 1000));
		r.store.list(AREA, "BankCards").add(0, card);
		return r.ok("银行卡绑定成功");
	}

	static JsonObject cashApply(Req r) throws ApiError {
		JsonObject user = r.requireUser();
		String userId = Store.str(user, "UserId");
		JsonObject card = Store.find(mine(r, "BankCards"), "CardId", r.require("card_id", "请选择提现账户"));
		if (card == null)
			throw ApiError.fail("请选择提现账户");
		BigDecimal money;
		try {
			money = new BigDecimal(r.require("money", "请输入提现金额").trim());
		} catch (NumberFormatException e) {
			throw ApiError.fail("提现金额不正确");
		}
		BigDecimal withdrawable = r.store.balance(user).subtract(Store.money(Store.str(user, "AdvanceMoney"))).max(BigDecimal.ZERO);
		if (money.compareTo(withdrawable) > 0)
			throw ApiError.fail("提现金额不能大于可提金额");
		if (money.compareTo(MIN_WITHDRAW) < 0)
			throw ApiError.fail("提现金额需大于100元");
		r.store.addBalance(user, money.negate());
		user.addProperty("FrozenMoney", Store.money(Store.money(Store.str(user, "FrozenMoney")).add(money)));
		JsonObject log = new JsonObject();
		log.addProperty("CashId", r.store.nextId("cash"));
		log.addProperty("UserId", userId);
		log.addProperty("CardId", Store.str(card, "CardId"));
		log.addProperty("Money", Store.money(money));
		log.addProperty("BankName", Store.str(card, "BankName"));
		log.addProperty("BankNo", Store.str(card, "BankNo"));
		log.addProperty("RealName", Store.str(card, "RealName"));
		log.addProperty("AdddTime", String.valueOf(System.currentTimeMillis() / 1000));
		log.addProperty("Status", "0");
		log.addProperty("StatusLabel", "审核中");
		log.addProperty("AdminNote", "");
		r.store.list(AREA, "CashLogs").add(0, log);
		moneyLog(r.store, userId, "提现申请 " + Store.str(card, "BankName"), money.negate());
		return r.ok("提现申请已提交，请等待审核");
	}
}
