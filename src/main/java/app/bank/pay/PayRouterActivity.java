/*
 * Routes a payment session to one of three flows and shows no view of its own. onCreatePage reads
 * the pay context and bind info, then starts QueryFlow when queryOnly is "true" in any case, or
 * else a pay flow chosen by bindType. On resume it either redirects to the PayMain proxy page or
 * resumes whichever flow is active; destroy stops every flow that exists.
 */
package app.bank.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;

import app.bank.flow.CardPayFlow;
import app.bank.flow.PayFlow;
import app.bank.flow.QueryFlow;
import app.bank.util.BankListChecker;
import app.bank.util.SessionManager;

public class PayRouterActivity extends BasePage {

	private com.zenbevio.secure.model.PayContext payInfo;
	private com.zenbevio.secure.model.UserBindInfo orderInfo;
	private CardPayFlow cardPayTask = null;
	private PayFlow payTask = null;
	private QueryFlow queryTask = null;
	
	/**
	 * Any earlier query flow is stopped before a new one replaces it, so only one runs.
	 */
	private void startQueryFlow() {
		if (queryTask != null) {
			queryTask.stop();
		}
		queryTask = new QueryFlow(activity, payInfo);
		queryTask.start();
	}

	private void startPayFlow() {
		// bindType "1", "2" and "5" start PayFlow, "4" starts CardPayFlow, and any other value
		// starts nothing.
		String cardBin = orderInfo.bindType;
		if (cardBin.equalsIgnoreCase("2")
				|| cardBin.equalsIgnoreCase("5")) {
			if (payTask != null) {
				payTask.stop();
			}
			payTask = new PayFlow(activity, payInfo);
			payTask.start();
		} else if (cardBin.equalsIgnoreCase("1")) {
			if (payTask != null) {
				payTask.stop();
			}
			payTask = new PayFlow(activity, payInfo);
			payTask.start();
		} else if (cardBin.equalsIgnoreCase("4")) {
			if (cardPayTask != null) {
				cardPayTask.stop();
			}
			cardPayTask = new CardPayFlow(activity, payInfo);
			cardPayTask.start();
		}
	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		payInfo = SessionManager.getPayContext(activity.sessionKey);
		// Returning here leaves orderInfo null, which makes onResumePage return at once too.
		if (payInfo == null) {
			return;
		}
		orderInfo = payInfo.getBindInfo();
		if ("true".equalsIgnoreCase(orderInfo.queryOnly)) {
			startQueryFlow();
		} else {
			startPayFlow();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResumePage() {
		if (orderInfo == null) {
			return;
		}
		// No cards, or a list BankListChecker rejects, sends the user to the PayMain page and
		// closes this one.
		if (orderInfo.cards == null || orderInfo.cards.isEmpty()
				|| !BankListChecker.shouldShowBankList(orderInfo,
						orderInfo.cards)) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayMain");
			startPage(intent);
			finishPage();
		} else {
			// PayFlow is checked before CardPayFlow, and an inactive flow is not resumed.
			if (payTask != null && payTask.isActive()) {
				payTask.resume();
			} else if (cardPayTask != null && cardPayTask.isActive()) {
				cardPayTask.resume();
			}
		}
	}


	@Override
	public void onPausePage() {
	}

	@Override
	public void onDestroyPage() {
		// Each flow reference is stopped when present, so flows do not keep running after the page
		// is gone.
		if (cardPayTask != null) {
			cardPayTask.stop();
		}
		if (payTask != null) {
			payTask.stop();
		}
		if (queryTask != null) {
			queryTask.stop();
		}
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
	}
}
