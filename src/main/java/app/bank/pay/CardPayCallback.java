/*
 * Pay request used by the card bind fragment that reacts to the request's outcomes. A failure
 * opens the PayFailure page with the result, return code and message; a request for extra
 * information shows a PendingRequest dialog whose sign state goes to an SmsCodeCallback; a request
 * for an SMS code starts a countdown; success stores the result on the inherited listener.
 */
package app.bank.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.PayRequest;
import com.zenbevio.secure.widget.CodeTimerManager;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;

import org.json.JSONObject;

/**
 * 快捷绑卡直接支付返回
 * 
 */
class CardPayCallback extends PayRequest {
	/**
	 * 
	 * @param fragment
	 * @param context
	 * @param info
	 * @param channel
	 * @param param
	 * @param type
	 */
	CardPayCallback(CardBindFragment fragment, Context context,
			PayContext info, BankCard channel, String param, BankCard type) {
		super(context, info, channel, param);
		owner = fragment;
		bankCard = type;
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
	public void onNeedExtraInfo(JSONObject entry) {
		// The dialog gets the card passed as type, the bind user id and the reply's add_pay_para,
		// and is kept in the fragment's pendingRequest field.
		owner.pendingRequest = new PendingRequest(context,
				listener, bankCard, listener
						.getBindInfo().userId, "",
				entry.optString("add_pay_para"));
		owner.pendingRequest.show();
		owner.pendingRequest.setCancelable(true);
		owner.pendingRequest.setSignStateListener(new SmsCodeCallback(this, bankCard));

	}

	@Override
	public void onNeedSmsCode() {

		// Starts the shared code timer before creating and starting the fragment's countdown task.
		CodeTimerManager.getInstance(3).start();
		owner.netTask = new CountdownTimer(owner.activity,
				listener, bankCard, listener
						.getBindInfo().userId, "");
		owner.netTask.start();

	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onPaySuccess(PayResult result) {
		listener.setPayResult(result);
	}

	final CardBindFragment owner;
	private final BankCard bankCard;
}
