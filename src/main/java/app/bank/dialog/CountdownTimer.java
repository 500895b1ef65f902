/*
 * Runs the SMS code step of a card payment on top of LoadingDialog. The view shows the card label
 * and the masked phone number. The get-code button starts timer 3 and asks for a new code, and
 * confirm sends the six-digit code. Both paths go through send, which keeps one request in the
 * request field and cancels an unfinished one first. Timer ticks show a disabled countdown on the
 * button, and onFinish enables it again. A result dismisses the dialog; a refusal goes through
 * failed to the failure page.
 */
package app.bank.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.BankCardRequest;
import com.zenbevio.secure.request.BaseRequest;
import com.zenbevio.secure.request.PayRequest;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.SmsCodeView3;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.widget.CodeTimerManager;
import com.zenbevio.secure.widget.CountdownListener;
import com.zenbevio.secure.widget.InputSmsEditText;

import org.json.JSONObject;

import java.util.Locale;

import app.bank.util.StringUtils;

/**
 * The SMS code dialog of a payment: it tells where the code went, resends it (60 s lock, timer 3)
 * and pays with the code typed. A bound card (agreement number) pays through BankCardRequest with
 * the bind type, a new card through PayRequest with the session token. type is the flag_modify
 * sent ("1" after extra card data was given).
 */
public class CountdownTimer extends LoadingDialog {
	private final PayContext session;
	private final BankCard card;
	private final String bindParam;
	/**
	 * This value is sent as the fourth request parameter; it stays "0" unless setType or
	 * start(String) changes it.
	 */
	private String type = "0";
	/**
	 * Holds the last request started by send; isRunning and cancel read it.
	 */
	private BaseRequest request;
	private final InputSmsEditText smsInput;
	private final Button smsButton;

	public CountdownTimer(Context context, PayContext session, BankCard card, String bindParam,
			String unused) {
		super(context);
		this.session = session;
		this.card = card;
		this.bindParam = bindParam;
		setDialogTitle(BankCardStrings.paymentConfirm);
		SmsCodeView3 view = new SmsCodeView3(context);
		setContent(view);
		// Card type text follows card.cardType: "1" reads as credit, and anything else reads as
		// debit.
		String cardType = "1".equals(card.cardType) ? BankCardStrings.creditCard : BankCardStrings.debitCard;
		((TextView) view.findViewById(ViewIds.viewId101300)).setText(String.format(Locale.getDefault(),
				BankCardStrings.cardLabelFormat, card.bankName, cardType, StringUtils.lastDigits(card.cardNo)));
		((TextView) view.findViewById(ViewIds.bankTipTextId)).setText(String.format(Locale.getDefault(),
				BankCardStrings.smsSentNotice, maskPhone(card.bindMob)));
		view.findViewById(ViewIds.viewId100107).setVisibility(View.GONE);
		smsInput = (InputSmsEditText) view.findViewById(ViewIds.smsEditTextId);
		smsInput.setPayInfo(StringUtils.maskCardNo(card.cardNo), session.getUserInfo().amount);
		smsButton = (Button) view.findViewById(ViewIds.smsButtonId);
		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts before the request, so the button locks at once; send("")
				// then asks for a code without passing one.
				CodeTimerManager.getInstance(3).start();
				send("");
			}
		});
		CodeTimerManager.getInstance(3).setListener(new CountdownListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				smsButton.setEnabled(false);
				// Seconds come from integer division, so 59999 ms left shows 59.
				smsButton.setText(String.format(Locale.getDefault(), BankCardStrings.secondsCountdown,
						millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				smsButton.setEnabled(true);
				smsButton.setText(BankCardStrings.getCode);
			}
		});
		addButton(BankCardStrings.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		}, false);
		addButton(BankCardStrings.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = smsInput.getText().toString().trim();
				// The length is checked after trim and must be exactly 6: "12345 " trims to 5 and
				// only shows a toast, with no request sent. The characters are not checked to be
				// digits.
				if (code.length() != 6) {
					StringUtils.showToast(getContext(), BankCardStrings.hintEnter6DigitSms, 0);
					return;
				}
				send(code);
			}
		}, true);
	}

	/**
	 * Spaces are removed first, and an 11-character number keeps its first 3 and last 4
	 * characters: "138 1234 5678" gives "138****5678". Any other length, including null (treated
	 * as ""), is returned unmasked.
	 */
	static String maskPhone(String phone) {
		String p = phone == null ? "" : phone.replace(" ", "");
		return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** Asks the gateway to send the code again, with this flag_modify. */
	public void start(String type) {
		setType(type);
		send("");
	}

	/** Shows the dialog (the gateway has sent the code). */
	public void start() {
		show();
	}

	public boolean isRunning() {
		// A request counts as running until it is cancelled or its AsyncTask status reaches
		// FINISHED; the method returns false before the first send.
		return request != null && !request.isCancelled()
				&& request.getStatus() != android.os.AsyncTask.Status.FINISHED;
	}

	@Override
	public void cancel() {
		if (isRunning()) {
			request.cancel(true);
		}
		super.cancel();
	}

	/** Sends the payment with this SMS code ("" asks for a code). */
	void send(String code) {
		// Only one request is kept: an unfinished one is cancelled before the field is replaced.
		if (isRunning()) {
			request.cancel(true);
		}
		// A resend (empty code) passes an empty message to the request, while a real code passes
		// the paying text.
		String message = code.length() > 0 ? BankCardStrings.paying : "";
		// A card with a non-empty agreementNo pays through BankCardRequest with bindParam in the
		// first slot; any other card goes through PayRequest with the session's token.
		if (card.agreementNo != null && card.agreementNo.length() > 0) {
			request = new BankCardRequest(getContext(), session, card, message, true) {
				@Override
				public void onResult(PayResult result) {
					dismiss();
					listener.notifyResult(result);
				}

				@Override
				public void onPayError(PayResult result, String retCode) {
					failed(result, retCode);
				}

				@Override
				public void onPrompt(String message) {
				}

				@Override
				public void onPayParamReceived(JSONObject response) {
					// The gateway's ret_msg is only shown as a toast; this dialog opens no
					// extra-data form.
					StringUtils.showToast(getContext(), response.optString("ret_msg"), 0);
				}

				@Override
				public void onFailure() {
				}
			};
			// Parameters go in this order: bind parameter, empty slot, SMS code, then type.
			request.execute(new String[] { bindParam, "", code, type });
		} else {
			request = new PayRequest(getContext(), session, card, message) {
				@Override
				public void onPayFailure(PayResult result, String retCode) {
					failed(result, retCode);
				}

				@Override
				public void onNeedSmsCode() {
				}

				@Override
				public void onNeedExtraInfo(JSONObject response) {
					StringUtils.showToast(getContext(), response.optString("ret_msg"), 0);
				}

				@Override
				public void onMessage(String message) {
				}

				@Override
				public void onPaySuccess(PayResult result) {
					// A successful PayRequest only dismisses the dialog here; no result is
					// reported from this callback.
					dismiss();
				}
			};
			// Without bind info the token is "", and the request still runs.
			String token = session.getBindInfo() == null ? "" : session.getBindInfo().token;
			request.execute(new String[] { token, "", code, type });
		}
	}

	/** A refused payment: the failure page. */
	void failed(PayResult result, String retCode) {
		// The dialog is dismissed first, then BaseActivity opens with proxy "PayFailure". The
		// result travels in the bundle, and the return code and message travel as separate extras.
		dismiss();
		Intent intent = new Intent(getContext(), BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		getContext().startActivity(intent);
	}
}
