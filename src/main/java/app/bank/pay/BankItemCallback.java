/*
 * Handles the outcome of the card-number check that PayEntryPage starts with a card-number prefix.
 * A matched bank item opens the PayMain page carrying that item and finishes the entry activity.
 * Errors and failures report a result through the inherited listener.
 */
package app.bank.pay;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.CardNoCheck;

import org.json.JSONObject;

class BankItemCallback extends CardNoCheck {
	final PayEntryPage owner;

	BankItemCallback(PayEntryPage owner, Context context,
			PayContext payHandler, String message) {
		super(context, payHandler, message);
		this.owner = owner;
	}

	@Override
	public void onBankItem(BankItem item, String bankItem, String orderNo) {
		Intent intent = new Intent(owner.activity,BaseActivity.class);
		intent.putExtra("activity_proxy", "PayMain");
		intent.putExtra("EXTRA_KEY_BANK_ITEM", item);
		owner.activity.startActivity(intent);
		owner.activity.finish();

	}

	@Override
	public void onError(JSONObject content, String code, String message) {
		// Code 601503 passes the server's own response body through as the result and skips the
		// default error handling.
		if (null != code && code.equals("601503")) {
			listener.notifyResult(new PayResult(content.toString()));
			return;
		}
		// For sign type 2, a 1008 result is reported and then the default error handling still
		// runs.
		if (owner.orderInfo.signType.equals("2")) {
			listener.notifyResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
		}
		super.onError(content, code, message);
	}

	@Override
	public void onFailure() {
		listener.notifyResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
	}
}
