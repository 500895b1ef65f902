/*
 * Shows a page that asks for a four-character value and submits it through BindCardTask. The page
 * also shows a hint naming a bound card's bank, card type and last four digits. onCreatePage loads
 * the pay context from SessionManager, builds the views, then attaches CardPrefixWatcher, which
 * enables submit only at four non-space characters.
 */
package app.bank.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;

import java.util.Locale;

import app.bank.util.SessionManager;

public class CardNumberActivity extends BasePage implements
		android.view.View.OnClickListener {

	/**
	 * Package-private so CardPrefixWatcher can enable this button and rewrite cardNoInput.
	 */
	Button submitButton;
	EditText cardNoInput;

	com.zenbevio.secure.model.PayContext payInfo;
	com.zenbevio.secure.model.UserInfo2 bankInfo;
	private TextView hintView;

	/**
	 * Needs payInfo and bankInfo already set; onCreatePage assigns both before calling this.
	 */
	private void initViews() {
		submitButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.buttonNextId);
		cardNoInput = (EditText) findView(com.zenbevio.secure.ui.ViewIds.cardEditTextId);
		hintView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.cardLabelId);
		// bankInfo.flagPayProduct ending in "1" takes the hint from the last card of the list. Otherwise it
		// uses the card held in payInfo.getBindInfo().
		String str = bankInfo.flagPayProduct.endsWith("1") ? buildLastCardHint()
				: buildCardHint();
		hintView.setText(Html.fromHtml(str));

	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		cardNoInput.addTextChangedListener(new CardPrefixWatcher(this));
	}

	/**
	 * Builds the HTML hint for the bind info's first card. It fills hintIdLastDigitsFormat with
	 * the bank name, a debit or credit label, the last four digits and the count 4, the last two
	 * wrapped in orange font tags.
	 */
	private String buildCardHint() {
		com.zenbevio.secure.model.UserBindInfo info = payInfo.getBindInfo();
		BankCard card = (info != null) ? info.firstCard : null;

		if (card != null) {
			String cardTypeStr = com.zenbevio.secure.ui.BankCardStrings.debitCard;
			// Only cardType "1" counts as credit; any other value keeps the debit label.
			if (card.cardType.equals("1")) {
				cardTypeStr = com.zenbevio.secure.ui.BankCardStrings.creditCard;
			}
			String rawCardNo = card.cardNo;
			// Numbers shorter than four characters are shown whole; "6222001234" yields "1234".
			String lastFourDigits = rawCardNo.length() >= 4 ? rawCardNo
					.substring(rawCardNo.length() - 4) : rawCardNo;
			return String.format(Locale.getDefault(),
					com.zenbevio.secure.ui.BankCardStrings.hintIdLastDigitsFormat, card.bankName, cardTypeStr,
					"<font color='#fe5000'>" + lastFourDigits + "</font>",
					"<font color='#fe5000'>4</font>");
		}
		// With no bind info or no first card, the hint is empty and the label shows nothing.
		return "";
	}

	/**
	 * Same hint as buildCardHint, but for the last entry in the bind info's card list.
	 */
	private String buildLastCardHint() {
		com.zenbevio.secure.model.UserBindInfo info = payInfo.getBindInfo();

		BankCard card = null;

		if (info != null) {
			int lastIndex = info.cards.size() - 1;
			card = (BankCard) info.cards.get(lastIndex);
		}

		if (card != null) {
			String cardTypeStr = com.zenbevio.secure.ui.BankCardStrings.debitCard;
			if (card.cardType.equals("1")) {
				cardTypeStr = com.zenbevio.secure.ui.BankCardStrings.creditCard;
			}
			String rawLastCardNo = card.cardNo;
			String lastFourDigits = rawLastCardNo.length() >= 4 ? rawLastCardNo
					.substring(rawLastCardNo.length() - 4) : rawLastCardNo;
			return String.format(Locale.getDefault(),
					com.zenbevio.secure.ui.BankCardStrings.hintIdLastDigitsFormat, card.bankName,
					cardTypeStr,
					"<font color='#fe5000'>" + lastFourDigits + "</font>",
					"<font color='#fe5000'>4</font>");
		}
		return "";

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key unhandled by this page.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		// The view must be set before initViews looks up its children by id, and payInfo must be
		// loaded before the hint is built.
		setPageView(new com.zenbevio.secure.ui.CardInputView(activity));
		payInfo = SessionManager.getPayContext(activity.sessionKey);
		bankInfo = payInfo.getUserInfo();
		initViews();
		bindListeners();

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
	public void onClick(View v) {
		if (v.getId() == com.zenbevio.secure.ui.ViewIds.buttonNextId) {
			// Spaces are stripped before sending, so "12 34" is sent as "1234".
			String rawCardNo = cardNoInput.getText().toString()
					.replaceAll(" ", "");
			// The stripped value goes both to the constructor, where BindCardTask keeps it as idNo
			// for the result, and to execute as the request argument.
			new BindCardTask(this, activity, payInfo,
					com.zenbevio.secure.ui.BankCardStrings.verifyingHint, rawCardNo)
					.execute(new String[] {rawCardNo});
		}
	}

}
