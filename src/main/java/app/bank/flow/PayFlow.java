/*
 * Runs a bound-card payment. start picks a card, then send fires a BankCardRequest whose callbacks
 * decide the next step: report a result, open the failure page, ask for extra card data through
 * PendingRequest, or open the CountdownTimer code dialog. active tracks whether the flow is still
 * waiting on the user or the gateway. resume shows the code dialog again, and stop cancels the
 * request and dismisses both dialogs.
 */
package app.bank.flow;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.request.BankCardRequest;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.widget.CodeTimerManager;

import org.json.JSONObject;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;
import app.bank.dialog.SignStateListener;
import app.bank.util.BankListChecker;
import app.bank.util.StringUtils;

/**
 * Pays with a bound card (bind types "1", "2", "5"): the order's card, else the first one that
 * can pay now. The gateway sends the SMS code, the code dialog pays; extra card data it asks for
 * is asked for first.
 */
public class PayFlow {
	final BaseActivity activity;
	final PayContext session;
	private boolean active;
	private BankCardRequest request;
	CountdownTimer codeDialog;
	private PendingRequest dataDialog;

	public PayFlow(BaseActivity activity, PayContext session) {
		this.activity = activity;
		this.session = session;
	}

	/**
	 * When the user info holds a preferred card id, only the card whose agreementNo equals it is
	 * taken, even if its bank is closed. Otherwise the first card whose bank is open and which is
	 * not expired is taken, and null is returned when none matches.
	 */
	BankCard chooseCard() {
		UserBindInfo info = session.getBindInfo();
		String wanted = session.getUserInfo().preferredCardId;
		for (BankCard card : info.cards) {
			if (!StringUtils.isEmpty(wanted) ? wanted.equals(card.agreementNo)
					: !BankListChecker.isBoundCard(info, card) && !BankListChecker.isExpired(card)) {
				return card;
			}
		}
		return null;
	}

	public void start() {
		final BankCard bound = chooseCard();
		if (bound == null) {
			// With no card, the session gets result 1007 at once and the flow never becomes
			// active.
			session.notifyResult(new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
			return;
		}
		active = true;
		send(StringUtils.buildTag(bound, session), "0");
	}

	void send(final BankCard card, String flag) {
		// The bind type is read once, so the data and code dialogs created later use the same
		// value.
		final String bindType = session.getBindInfo().bindType;
		request = new BankCardRequest(activity, session, card, BankCardStrings.paying, true) {
			@Override
			public void onResult(PayResult result) {
				// A final result ends the flow before it is reported.
				active = false;
				listener.notifyResult(result);
			}

			@Override
			public void onPayError(PayResult result, String retCode) {
				active = false;
				Intent intent = new Intent(activity, BaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("PAY_RESULT_FAILURE", result);
				intent.putExtra("PAY_RESULT_RETCODE", retCode);
				intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
				intent.putExtra("activity_proxy", "PayFailure");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}

			@Override
			public void onPrompt(String message) {
			}

			@Override
			public void onPayParamReceived(JSONObject response) {
				// The dialog is kept in dataDialog so stop can dismiss it.
				dataDialog = new PendingRequest(activity, session, card, bindType, "",
						response.optString("add_pay_para"));
				dataDialog.setSignStateListener(new SignStateListener() {
					@Override
					public void onSignSuccess() {
						// After the data is given, the timer restarts and a new code dialog sends
						// with type "1" and is shown, for the same card the data was written into.
						CodeTimerManager.getInstance(3).start();
						codeDialog = new CountdownTimer(activity, session, card, bindType, "");
						codeDialog.start("1");
						codeDialog.start();
					}

					@Override
					public void onSignCancel() {
						active = false;
					}
				});
				dataDialog.show();
			}

			@Override
			public void onFailure() {
				// On this path the code dialog is only shown through start(), so nothing is sent
				// until its own buttons are used.
				CodeTimerManager.getInstance(3).start();
				codeDialog = new CountdownTimer(activity, session, card, bindType, "");
				codeDialog.start();
			}
		};
		// flag goes in the fourth slot, and the bind type goes in the first slot, where
		// CountdownTimer puts its bindParam.
		request.execute(new String[] { bindType, "", "", flag });
	}

	public boolean isActive() {
		return active;
	}

	/** Shows the code dialog again when the page comes back. */
	public void resume() {
		// The dialog is shown again only while the flow is active and a code dialog exists but is
		// hidden.
		if (active && codeDialog != null && !codeDialog.isShowing()) {
			codeDialog.show();
		}
	}

	public void stop() {
		active = false;
		if (request != null) {
			// codeDialog and dataDialog may still be null at this point if their steps were never
			// reached.
			request.cancel(true);
		}
		StringUtils.dismissDialog(codeDialog);
		StringUtils.dismissDialog(dataDialog);
	}
}
