/*
 * Pay request used by the card bind fragment whose handlers update that fragment. Failure opens
 * the PayFailure page; a request for extra information records add_pay_para for the selected bank,
 * shows the required rows and the returned message, and starts dialogHolder; help info shows help
 * icons; an error code starting with 7003 also starts dialogHolder.
 */
package app.bank.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.PayRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 快捷支付结果
 * 
 */
class PayResultCallback extends PayRequest {
	/**
	 * 
	 * @param fragment
	 * @param context
	 * @param info
	 * @param channel
	 * @param type
	 */
	PayResultCallback(CardBindFragment fragment, Context context,
			PayContext info, BankCard channel, int type) {
		super(context, info, channel, type);
		owner = fragment;
	}

	@Override
	public void onPayFailure(PayResult result, String retCode) {
		Intent intent = new Intent(owner.activity, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());

		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		owner.startPage(intent);
	}

	@Override
	public void onNeedSmsCode() {
	}

	@Override
	public void onNeedExtraInfo(JSONObject entry) {
		owner.expiryFlag = "1";
		// The map is created on first use; its key is the bank code string followed by the card
		// type, so code 102 with type 1 gives "1021", and a later reply for the same pair replaces
		// the value.
		if (owner.bankConfig.addPayParams == null)
			owner.bankConfig.addPayParams = new HashMap<String, String>();
		owner.bankConfig.addPayParams.put(
				String.valueOf(owner.selectedBank.bankCode)
						+ owner.selectedBank.cardType,
				entry.optString("add_pay_para", ""));
		owner.showRequiredRows(true, entry.optString("add_pay_para", ""));
		owner.errorText.setText(entry.optString("ret_msg", ""));
		owner.errorText.setVisibility(View.VISIBLE);
		// Started only when finished, so a running holder is not restarted.
		if (owner.dialogHolder.isFinished())
			owner.dialogHolder.start();
	}

	@Override
	public void onHelpInfo(JSONObject entry) {
		owner.showHelpIcons(entry.optString("binary_help", ""));
	}

	/**
	 * 错误处理
	 */
	@Override
	public void onError(JSONObject entry, String retCode, String fallback) {
		// The base handling runs first; a null retCode would throw at startsWith.
		super.onError(entry, retCode, fallback);
		if (retCode.startsWith("7003") && owner.dialogHolder.isFinished()) {
			owner.dialogHolder.start();
		}
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onPaySuccess(PayResult result) {
	}

	final CardBindFragment owner;
}
