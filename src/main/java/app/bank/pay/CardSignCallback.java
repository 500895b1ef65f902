/*
 * Handles the responses to the bank-card request that PayEntryPage starts for a preferred card.
 * Plain results go straight to the pay listener. Pay errors open the PayFailure page with the
 * code, message and result. A returned pay parameter opens a PendingRequest dialog whose sign
 * outcome SignStateCallback watches. A failure starts the code timer and a new countdown task on
 * the entry page.
 */
package app.bank.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.BankCardRequest;
import com.zenbevio.secure.widget.CodeTimerManager;

import org.json.JSONObject;

/**
 * 绑卡请求
 * 
 */
class CardSignCallback extends BankCardRequest {
	/**
	 * Holds the constructor's last argument, item, not the card passed to the request superclass.
	 */
	private final BankCard card;
	final PayEntryPage owner;

	CardSignCallback(PayEntryPage owner, Context context,
			PayContext payHandler, BankCard card, String message,
			boolean showLoading, BankCard item) {
		super(context, payHandler, card, message, showLoading);
		this.owner = owner;
		this.card = item;
	}

	@Override
	public void onResult(PayResult result) {
		listener.notifyResult(result);
	}

	@Override
	public void onPayError(PayResult result, String type) {
		Intent intent = new Intent(owner.activity,
				BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", type);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		owner.startPage(intent);
	}

	@Override
	public void onPrompt(String message) {

	}

	/**
	 * 获取支付参数
	 */
	@Override
	public void onPayParamReceived(JSONObject json) {
		owner.signTask = new PendingRequest(
				context, listener,card, listener.getBindInfo().bindType,"",json.optString("add_pay_para"));
		owner.signTask.show();
		owner.signTask.setCancelable(true);
		owner.signTask.setSignStateListener(new SignStateCallback
			(this, card));
	}

	@Override
	public void onFailure() {
		CodeTimerManager.getInstance(3).start();
        // Any earlier countdown that is still running is cancelled first, so loadingTask only ever
        // holds one live countdown.
        if(owner.loadingTask !=null && owner.loadingTask.isRunning()){
        	owner.loadingTask.cancel();
        }
        owner.loadingTask = new CountdownTimer(owner.activity, listener,
                card, listener.getBindInfo().bindType, "");
        owner.loadingTask.start();
	}
}
