/*
 * Runs the payment-initialisation request for PayEntryPage when no user info is needed. On success
 * it stores the returned bind info in the shared pay context, reads it back into the page and
 * routes the pay flow.
 */
package app.bank.pay;

import android.content.Context;

import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.request.PayInit;

import org.json.JSONObject;

class BankQueryCallback extends PayInit {

	final PayEntryPage owner;

	BankQueryCallback(PayEntryPage owner, Context context,
			UserInfo2 userInfo, String message) {
		super(context, userInfo, message);
		this.owner = owner;
	}

	@Override
	public void onPayInit(UserBindInfo info) {
		super.onPayInit(info);
		owner.payHandler.setBindInfo(info);
		owner.bankInfo = owner.payHandler.getBindInfo();
		owner.routePayFlow();
	}

	@Override
	public void onError(JSONObject content, String code,
			String message) {
		// Code 600103 maps to result 1001, and every other code maps to 9999.
		if (code.equals("600103")) {
			owner.payHandler.notifyResult(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
		} else {
			owner.payHandler.notifyResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
		}
	}
}
