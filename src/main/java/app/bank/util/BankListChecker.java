package app.bank.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.UserBindInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The gateway's list of supported banks, kept per merchant (oid_traderno) in SharedPreferences
 * with its version: PayInit sends the version it has, and the gateway sends a new list only when
 * it changed. List layout: {"version":"..","banks":[{bankcode, bankname, cardtype ("1" credit,
 * else debit), bank_para (field flags), status ("0" open, else in maintenance)}]}.
 */
public final class BankListChecker {
	static final String PREFS = "zenbevio_bank_list";

	private BankListChecker() {
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The version of the list kept for this merchant ("" when none). */
	public static String getBankVersion(Context context, String bankTag) {
		return prefs(context).getString("version_" + bankTag, "");
	}

	/**
	 * Keeps a new list (when the gateway sent one) and fills the session's bank lists and field
	 * flags from the list kept for this merchant.
	 */
	public static void saveBankList(Context context, String oidTraderno, UserBindInfo info,
			JSONObject bankList) {
		SharedPreferences prefs = prefs(context);
		if (bankList != null && bankList.optJSONArray("banks") != null) {
			prefs.edit().putString("list_" + oidTraderno, bankList.toString())
					.putString("version_" + oidTraderno, bankList.optString("version", ""))
					.putString("last", oidTraderno).apply();
		}
		JSONObject list = load(context, oidTraderno);
		info.debitBanks.clear();
		info.creditBanks.clear();
		info.fieldFlags.clear();
		JSONArray banks = list.optJSONArray("banks");
		for (int i = 0; banks != null && i < banks.length(); i++) {
			JSONObject b = banks.optJSONObject(i);
			if (b == null) {
				continue;
			}
			BankItem item = new BankItem();
			item.bankCode = b.optString("bankcode", "");
			item.bankName = b.optString("bankname", "");
			item.cardType = b.optString("cardtype", "");
			item.bankPara = b.optString("bank_para", "");
			item.status = b.optString("status", "0");
			if ("1".equals(item.cardType)) {
				info.creditBanks.add(item);
			} else {
				info.debitBanks.add(item);
			}
			info.fieldFlags.put(item.bankCode + item.cardType, item.bankPara);
		}
	}

	static JSONObject load(Context context, String oidTraderno) {
		try {
			return new JSONObject(prefs(context).getString("list_" + oidTraderno, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** The field flags of a bank and card type (bank_para). */
	public static String getFieldFlags(UserBindInfo info, BankItem item) {
		Object flags = info == null ? null : info.fieldFlags.get(item.bankCode + item.cardType);
		return flags != null ? (String) flags : item.bankPara;
	}

	/** How many banks the last kept list supports, as text. */
	public static String getSupportBankText(Context context, String payProduct) {
		JSONObject list = load(context, prefs(context).getString("last", ""));
		JSONArray banks = list.optJSONArray("banks");
		java.util.Set<String> codes = new java.util.HashSet<String>();
		for (int i = 0; banks != null && i < banks.length(); i++) {
			JSONObject b = banks.optJSONObject(i);
			if (b != null && "0".equals(b.optString("status", "0"))) {
				codes.add(b.optString("bankcode"));
			}
		}
		return String.valueOf(codes.size());
	}

	static BankItem find(UserBindInfo info, BankCard card) {
		if (info == null) {
			return null;
		}
		List<BankItem> list = "1".equals(card.cardType) ? info.creditBanks : info.debitBanks;
		for (BankItem item : list) {
			if (item.bankCode.equals(card.bankCode)) {
				return item;
			}
		}
		return null;
	}

	/** Whether the card's bank is in maintenance (its pay service is closed now). */
	public static boolean isBoundCard(UserBindInfo info, BankCard card) {
		BankItem item = find(info, card);
		return item != null && !"0".equals(item.status);
	}

	/** Whether the bank says the card's expiry date has passed (flag_vdate "1"). */
	public static boolean isExpired(BankCard card) {
		return "1".equals(card.flagVdate);
	}

	/** Whether unbinding the card is also sent to its bank (credit cards). */
	public static boolean needTransfer(BankCard card) {
		return "1".equals(card.cardType);
	}

	/** Whether any of the cards can pay now (its bank open, not expired). */
	public static boolean shouldShowBankList(UserBindInfo info, List<BankCard> cards) {
		for (BankCard card : cards) {
			if (!isBoundCard(info, card) && !isExpired(card)) {
				return true;
			}
		}
		return false;
	}
}
