/*
 * Runs the SMS verification page. It picks a card from the session's bind info, shows which masked
 * phone receives the code, sends a code and confirms the typed one. Get code calls VerifyCodeSend
 * with the card's phone and last four digits and starts the countdown that SmsCountdownListener
 * shows on the button. Confirm sends the same pair plus the stripped code through SmsPayRequest,
 * which closes the page with RESULT_OK.
 */
package app.bank.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.List;
import java.util.Locale;

import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

public class SmsVerifyActivity extends BasePage implements View.OnClickListener {

	private com.zenbevio.secure.model.PayContext payInfo;
	private InputSmsEditText smsInput;
	Button confirmButton;
	Button getCodeButton;
	private TextView hintView;
	private com.zenbevio.secure.widget.CodeTimerManager smsCountdown;
	/**
	 * Created with this page so its callbacks can reach getCodeButton.
	 */
	private com.zenbevio.secure.widget.CountdownListener countdownListener = new SmsCountdownListener(this);
	private BankCard bankCard;
	private List cardList;

	/**
	 * With no card, neither the countdown nor the request starts.
	 */
	private void sendSmsCode() {
		if (bankCard == null) {
			return;
		}
		// The countdown starts before the request is sent, so the button is disabled at once.
		smsCountdown.start();
		String rawCardNo = bankCard.cardNo;
		// Four or fewer characters are sent whole, the same result as taking the last four of a
		// four-character number.
		String lastFourDigits = (rawCardNo.length() > 4) ? rawCardNo.substring(rawCardNo.length() - 4)
				: rawCardNo;
		new com.zenbevio.secure.request.VerifyCodeSend(activity, payInfo, 0).execute(new String[] {
				bankCard.bindMob, lastFourDigits, "find_signs"});

	}

	private void verifyPayCode() {
		if (bankCard == null) {
			return;
		}
		// Spaces are removed, so "123 456" is sent as "123456".
		String smsCode = smsInput.getText().toString().replaceAll(" ", "");

		String rawCardNo = bankCard.cardNo;
		String lastFourDigits = rawCardNo.length() > 4 ? rawCardNo
				.substring(rawCardNo.length() - 4) : rawCardNo;
		// Arguments go in the order phone, last four digits, code, matching the send request's
		// first two.
		new SmsPayRequest(this,activity, payInfo,
				com.zenbevio.secure.ui.BankCardStrings.verifyingHint).execute(new String[] {
				bankCard.bindMob, lastFourDigits, smsCode});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zenbevio.secure.ui.ViewIds.buttonNextId) {
			verifyPayCode();
		} else if (id == com.zenbevio.secure.ui.ViewIds.smsButtonId) {
			sendSmsCode();
		}
	}

	private void initViews() {
		confirmButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.buttonNextId);
		smsInput = (InputSmsEditText) findView(com.zenbevio.secure.ui.ViewIds.smsEditTextId);
		getCodeButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.smsButtonId);
		hintView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.bankTipTextId);
		hintView.setText(Html
				.fromHtml(buildMaskedPhoneHint()));

	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		smsInput.addTextChangedListener(new SmsLengthWatcher(this));
		getCodeButton.setOnClickListener(this);

	}

	private String buildMaskedPhoneHint() {

		if (bankCard != null) {
			String phoneNo = bankCard.bindMob;
			// Eleven or more characters keep the first three and everything from index 7, so
			// "12345678901" becomes "123****8901"; shorter or empty numbers are shown unmasked.
			String maskedPhone = (!StringUtils.isEmpty(phoneNo) && phoneNo
					.length() >= 11) ? phoneNo.substring(0, 3)
					+ "****" + phoneNo.substring(7) : phoneNo;
			return String.format(Locale.getDefault(),
					com.zenbevio.secure.ui.BankCardStrings.smsSentNotice, maskedPhone);
		}
		// No card gives an empty hint.
		return "";
	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		// The view must exist before initViews finds its children, and bankCard must be chosen
		// before the hint is built.
		setPageView(new com.zenbevio.secure.ui.SmsCodeView2(activity));
		payInfo = SessionManager.getPayContext(activity.sessionKey);
		
		com.zenbevio.secure.model.UserBindInfo orderInfo = payInfo.getBindInfo();
		if (orderInfo != null) {
			bankCard = orderInfo.firstCard;
		}
		
		// With no card on the order and flagPayProduct equal to "1", the last listed card is used.
		// With no bind info or no card, bankCard stays null and no code is sent.
		if (bankCard == null && orderInfo != null && !orderInfo.cards.isEmpty()
				&& payInfo.getUserInfo().flagPayProduct.equals("1")) {
			cardList = payInfo.getBindInfo().cards;
			bankCard = (BankCard) cardList.get(cardList.size() - 1);
		}
		initViews();
		bindListeners();
		// sendSmsCode calls start on smsCountdown, so the timer and its listener are set before
		// the automatic send below.
		smsCountdown = com.zenbevio.secure.widget.CodeTimerManager.getInstance(2);
		smsCountdown.setListener(countdownListener);
		// The code is sent automatically only when smsCountdown.isFinished() returns true.
		if (smsCountdown.isFinished()) {
			sendSmsCode();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResumePage() {

	}

	@Override
	public void onPausePage() {
	}

	@Override
	public void onDestroyPage() {

	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key unhandled by this page.
		return false;
	}
}
