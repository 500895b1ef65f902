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

/**
 * Four-character entry page. Submit is enabled only when exactly four non-space characters are
 * present (see CardPrefixWatcher). On success, BindCardTask closes the page.
 */
public class CardNumberActivity extends BasePage implements
		android.view.View.OnClickListener {

	Button submitButton;
	EditText cardNoInput;

	com.zenbevio.secure.model.d payInfo;
	com.zenbevio.secure.model.e bankInfo;
	private TextView hintView;

	private void initViews() {
		submitButton = (Button) findView(com.zenbevio.secure.d.l.A);
		cardNoInput = (EditText) findView(com.zenbevio.secure.d.l.b0);
		hintView = (TextView) findView(com.zenbevio.secure.d.l.a0);
		// bankInfo.C ending in "1" takes the hint from the last card of the list. Otherwise it
		// uses the card held in payInfo.b().
		String str = bankInfo.C.endsWith("1") ? buildLastCardHint()
				: buildCardHint();
		hintView.setText(Html.fromHtml(str));

	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		cardNoInput.addTextChangedListener(new CardPrefixWatcher(this));
	}

	private String buildCardHint() {
		com.zenbevio.secure.model.c_2 info = payInfo.b();
		BankCard card = (info != null) ? info.e : null;

		if (card != null) {
			String cardTypeStr = com.zenbevio.secure.d.m.j;
			if (card.c.equals("1")) {
				cardTypeStr = com.zenbevio.secure.d.m.i;
			}
			String rawCardNo = card.a;
			// Only the last four characters are shown, e.g. "6222021234" gives "1234". A shorter
			// number is shown whole.
			String lastFourDigits = rawCardNo.length() >= 4 ? rawCardNo
					.substring(rawCardNo.length() - 4) : rawCardNo;
			return String.format(Locale.getDefault(),
					com.zenbevio.secure.d.m.g, card.b, cardTypeStr,
					"<font color='#fe5000'>" + lastFourDigits + "</font>",
					"<font color='#fe5000'>4</font>");
		}
		// With no card the hint is left blank.
		return "";
	}

	private String buildLastCardHint() {
		com.zenbevio.secure.model.c_2 info = payInfo.b();

		BankCard card = null;

		if (info != null) {
			// Requires info.b to be non-empty. An empty list makes lastIndex -1.
			int lastIndex = info.b.size() - 1;
			card = (BankCard) info.b.get(lastIndex);
		}

		if (card != null) {
			String cardTypeStr = com.zenbevio.secure.d.m.j;
			if (card.c.equals("1")) {
				cardTypeStr = com.zenbevio.secure.d.m.i;
			}
			String rawLastCardNo = card.a;
			String lastFourDigits = rawLastCardNo.length() >= 4 ? rawLastCardNo
					.substring(rawLastCardNo.length() - 4) : rawLastCardNo;
			return String.format(Locale.getDefault(),
					com.zenbevio.secure.d.m.g, card.b,
					cardTypeStr,
					"<font color='#fe5000'>" + lastFourDigits + "</font>",
					"<font color='#fe5000'>4</font>");
		}
		return "";

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false so the key event is not consumed here.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		setPageView(new com.zenbevio.secure.d.h0(activity));
		// bankInfo comes from payInfo, and initViews reads both, so this order must stay.
		payInfo = SessionManager.load(activity.c);
		bankInfo = payInfo.d();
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
		if (v.getId() == com.zenbevio.secure.d.l.A) {
			// Spaces are stripped so the value sent matches the four characters the watcher
			// counted.
			String rawCardNo = cardNoInput.getText().toString()
					.replaceAll(" ", "");
			new BindCardTask(this, activity, payInfo,
					com.zenbevio.secure.d.m.h, rawCardNo)
					.c(rawCardNo);
		}
	}

}
