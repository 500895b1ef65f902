/*
 * Runs a card payment page. It reads the pay session and shows the order name, the masked holder
 * name, ID and card number, and the bank with its card kind. It then collects a phone number, an
 * optional expiry and CVV, and an SMS code. Characters of orderInfo.bankPara decide which of the
 * expiry and CVV rows show, and isInputValid and updatePayButton check only the visible ones.
 * PaymentHandler calls updatePayButton or updateSmsButton on messages 1 and 2. The two buttons
 * call submitPayment, which starts the CodeTimerManager and passes the fields to
 * PayResultCallback2. onCreatePage must run first, since the other methods use the views and
 * session it sets.
 */
package app.bank.pay;

import app.bank.dialog.DatePickerDialog2;
import app.bank.util.CardValidator;
import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.Calendar;
import java.util.Locale;

public class PaymentFragment extends BasePage implements View.OnClickListener {

	Button payButton;

	private Button smsButton;

	private LinearLayout expiryLayout, cvvLayout;

	private EditText cvvEdit;

	EditText phoneEdit;

	InputSmsEditText smsCodeEdit;

	TextView expiryView;

	private TextView agreementView, orderNameView, cardNumberView,
			cardTypeView, amountView, bankNameView, helpTextView;

	/**
	 * Read only in initViews, to seed the expiry text with the current month and year.
	 */
	final Calendar calendar = Calendar.getInstance();

	/**
	 * Shared instance from getInstance(4), started by each submitPayment call.
	 */
	private com.zenbevio.secure.widget.CodeTimerManager progressDialog = null;

	private Dialog dialog;

	private ImageView helpIconView;

	private com.zenbevio.secure.model.PayContext session;

	private com.zenbevio.secure.model.CardAuthResult orderInfo;

	private com.zenbevio.secure.model.UserInfo2 cardInfo;

	/**
	 * 支持银行列表cardinfo
	 */
	private BankItem bankItem = new BankItem();

	/**
	 * Payment Handler
	 */
	Handler handler = new PaymentHandler(this);

	/**
	 * Countdown Listener
	 */
	com.zenbevio.secure.widget.CountdownListener listener = new CountdownListener(this);

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		// get current context
		session = SessionManager.getPayContext(activity.sessionKey);
		// get card auth result
		orderInfo = session.getCardAuthResult();
		cardInfo = session.getUserInfo();
		/**
		 * bankItem 支持列表bankitem对象cardinfo hashcode bankcode
		 */
		bankItem.bankCode = orderInfo.bankCode;
		// Only bankCode and cardType are copied into bankItem, which travels in the help intent
		// built in onClick.
		bankItem.cardType = orderInfo.cardType;
		// set content view
		activity.setContentView(new com.zenbevio.secure.ui.CardInfoForm(activity));
		// init views
		initViews();
		// bind listeners
		bindListeners();

		// Its isFinished() state disables the pay button and decides cleanup in onDestroyPage.
		progressDialog = com.zenbevio.secure.widget.CodeTimerManager.getInstance(4);
		progressDialog.setListener(listener);
	}

	/**
	 * init views
	 */
	private void initViews() {
		orderNameView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101600);
		orderNameView.setText(orderInfo.nameTrader);

		cardNumberView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101601);
		cardNumberView.setText(StringUtils.maskName(cardInfo.acctName));
		bankNameView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101603);
		bankNameView.setText(StringUtils.maskIdNo(cardInfo.idNo));
		cardTypeView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101604);
		cardTypeView.setText(StringUtils.maskCardNo(cardInfo.cardNo));
		amountView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101605);
		String cardName = "  信用卡";// 0是借记卡，其他是信用卡
		if (orderInfo.cardType.equals("0")) {
			cardName = "  借记卡";
		}
		// For example, bankName "X Bank" with cardType "0" shows "X Bank  借记卡"; the leading spaces
		// in cardName separate the two parts.
		amountView.setText(orderInfo.bankName + cardName);

		phoneEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100116);
		smsCodeEdit = (InputSmsEditText) findView(com.zenbevio.secure.ui.ViewIds.smsEditTextId);
		payButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.smsButtonId);
		smsButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.buttonNextId);
		payButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);

		expiryLayout = (LinearLayout) findView(com.zenbevio.secure.ui.ViewIds.viewId100117);
		cvvLayout = (LinearLayout) findView(com.zenbevio.secure.ui.ViewIds.viewId100119);
		// Must come after expiryLayout and cvvLayout are found, since it sets their visibility.
		updateFieldVisibility(orderInfo.bankPara);

		cvvEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100120);
		expiryView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100118);
		// Calendar.MONTH counts from zero, hence the +1; months below 10 get a leading zero, so
		// March gives "03" and December "12".
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String m = month < 10 ? "0" + month : month + "";
		String y = year + "";
		expiryView.setText(String.format(Locale.getDefault(),
				com.zenbevio.secure.ui.BankCardStrings.expiryFormat, m, y));

		helpIconView = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId101606);
		helpIconView.setOnClickListener(this);

		agreementView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100122);
		agreementView.setOnClickListener(this);
		String str;
		// flagPayProduct "1" picks the payment-agreement text; any other value picks the
		// service-agreement text.
		boolean flag = cardInfo.flagPayProduct.equals("1");
		if (flag) {
			str = com.zenbevio.secure.ui.BankCardStrings.agreePaymentAgreement;
		} else {
			str = com.zenbevio.secure.ui.BankCardStrings.agreeServiceAgreement;
		}
		SpannableString agreementSpan = new SpannableString(str);
		// Colours from index 2 to the end and leaves the first two characters in the default
		// colour; this needs str to be at least 2 characters long.
		agreementSpan.setSpan(new ForegroundColorSpan(StringUtils.getColor(
				activity, "ll_stand_blue_color")), 2, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setText(agreementSpan);
		helpTextView = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101607);
		helpTextView.setOnClickListener(this);
	}

	/**
	 * bind listeners to views
	 */
	private void bindListeners() {
		expiryView.setOnFocusChangeListener(new OnFocusLostListener(this));
		expiryView.setOnClickListener(this);
		expiryView.addTextChangedListener(new SoftInputWatcher(this));

		cvvEdit.addTextChangedListener(new ExpiryInputWatcher(this));
		phoneEdit.addTextChangedListener(new BankNumberWatcher(this));// 手机号

		smsCodeEdit.addTextChangedListener(new MessageSendWatcher(this));
	}

	/**
	 * //////////////////////////////////////////////////////////////////////
	 * Action
	 */

	private void submitPayment(String code, String hint) {
		progressDialog.start();

		String exp = expiryView.getText().toString().replace(" ", "");
		// After spaces are removed, the two characters before the last one are joined with the
		// first two. Text shaped as two month digits, a separator, four year digits and one
		// trailing character thus becomes the year's last two digits followed by the month.
		exp = exp.substring(exp.length() - 3, exp.length() - 1) + exp.substring(0, 2);

		// Arguments go in the order code, phone, expiry, CVV, oidUserno. The pay button sends an
		// empty code and hint; the SMS button sends the typed code and the loading text.
		new PayResultCallback2(this, activity, session, hint, code)
				.execute(new String[] { code, phoneEdit.getText().toString().replace(" ", ""),
						exp, cvvEdit.getText().toString().replace(" ", ""), orderInfo.oidUserno });// 向子线程传参活动执行
	}

	/**
	 * Enables smsButton only when the visible fields pass isInputValid and the SMS code field,
	 * read into phone, is non-empty after spaces are removed.
	 */
	final void updateSmsButton() {
		boolean enable = false;
		String phone = smsCodeEdit.getText().toString().replace(" ", "");
		if (isInputValid() && !StringUtils.isEmpty(phone)) {
			enable = true;
		}
		smsButton.setEnabled(enable);
	}

	/**
	 * Checks the timer first, then applies the same per-row rules as isInputValid to whichever
	 * rows are visible, enabling the button on success and disabling it otherwise.
	 */
	final void updatePayButton() {
		String phone = phoneEdit.getText().toString().replace(" ", "");
		String cvv = cvvEdit.getText().toString().replace(" ", "");
		String exp = expiryView.getText().toString().replace(" ", "");
		// While progressDialog.isFinished() is false, the pay button stays disabled whatever the input.
		if (!progressDialog.isFinished()) {
			payButton.setEnabled(false);
			return;
		}
		if (cvvLayout.getVisibility() == View.VISIBLE
				&& expiryLayout.getVisibility() == View.GONE) {
			if (CardValidator.isValidPhone(phone) 
					&& cvv.length() == 3) {
				payButton.setEnabled(true);
				return;
			}
		} else if (cvvLayout.getVisibility() == View.VISIBLE
				&& expiryLayout.getVisibility() == View.VISIBLE) {
			if (CardValidator.isValidPhone(phone) && cvv.length() == 3
					&& !StringUtils.isEmpty(exp)) {
				payButton.setEnabled(true);
				return;
			}
		} else {
			// only the cases with the CVV field hidden are handled here
			if (cvvLayout.getVisibility() != View.GONE
					|| expiryLayout.getVisibility() == View.INVISIBLE) {
				// Leaves the button in whatever state it already had, for example when cvvLayout
				// is INVISIBLE.
				return;
			}
			if (CardValidator.isValidPhone(phone)
					&& (expiryLayout.getVisibility() == View.GONE || !StringUtils.isEmpty(exp))) {
				payButton.setEnabled(true);
				return;
			}
		}
		payButton.setEnabled(false);
	}

	/***
	 * 输入是否合法
	 * 
	 * @return
	 */
	private boolean isInputValid() {
		// Each VISIBLE/GONE combination of the CVV and expiry rows needs a valid phone plus its
		// visible fields: CVV exactly 3 characters once spaces are removed, and expiry non-empty.
		// A row that is INVISIBLE matches no branch, so the result is false.
		boolean isValid = false;
		String phone = phoneEdit.getText().toString().replace(" ", "");
		String cvv = cvvEdit.getText().toString().replace(" ", "");
		String exp = expiryView.getText().toString().replace(" ", "");
		if (cvvLayout.getVisibility() == View.VISIBLE
				&& expiryLayout.getVisibility() == View.GONE) {
			if (CardValidator.isValidPhone(phone) && cvv.length() == 3) {
				isValid = true;
			}
		} else if (cvvLayout.getVisibility() == View.VISIBLE
				&& expiryLayout.getVisibility() == View.VISIBLE) {
			if (CardValidator.isValidPhone(phone) && cvv.length() == 3
					&& !StringUtils.isEmpty(exp)) {
				isValid = true;
			}
		} else if (cvvLayout.getVisibility() == View.GONE
				&& expiryLayout.getVisibility() == View.GONE) {
			if (CardValidator.isValidPhone(phone)) {
				isValid = true;
			}
		} else if (cvvLayout.getVisibility() == View.GONE
				&& expiryLayout.getVisibility() == View.VISIBLE) {
			if (CardValidator.isValidPhone(phone) && !StringUtils.isEmpty(exp)) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * hide or show the fields based on the feature supported
	 * 
	 * @param feature
	 * @return true if expire date field is shown
	 */
	private boolean updateFieldVisibility(String feature) {
		boolean isShowExpiry = false;
		// Flags are read by position: index 6 for expiry and index 5 for CVV, with '1' meaning
		// shown. A null or too-short string hides the row, so "0000011" shows both rows and
		// "000001" shows only the CVV.
		if (feature != null && feature.length() >= 7 && feature.charAt(6) == '1') {
			expiryLayout.setVisibility(View.VISIBLE);
			isShowExpiry = true;
		} else {
			expiryLayout.setVisibility(View.GONE);
			isShowExpiry = false;
		}
		if (feature != null && feature.length() >= 6 && feature.charAt(5) == '1') {
			cvvLayout.setVisibility(View.VISIBLE);
		} else {
			cvvLayout.setVisibility(View.GONE);
		}
		return isShowExpiry;

	}

	void focusView(View view) {
		// Focusability is switched on first because requestFocus has no effect on a view that is
		// not focusable.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	void showHint(String mode) {
		if (StringUtils.isEmpty(mode)) {
			return;
		}
		Drawable helpDrawable = StringUtils.getDrawable(activity,
				"ll_help_hint");
		// Only the character at index 4 is read. '1' shows the help icon and text; any other value
		// leaves them as they are.
		if (mode.charAt(4) == '1') {
			helpIconView.setVisibility(View.VISIBLE);
			helpIconView.setImageDrawable(helpDrawable);
			helpTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * //////////////////////////////////////////////////////////////////////
	 * Life Cycle
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int track, KeyEvent event) {
		return false;
	}

	@Override
	public void onResumePage() {
	}

	@Override
	public void onPausePage() {
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
		findView(com.zenbevio.secure.ui.ViewIds.viewId100002).setVisibility(View.GONE);// 页面顶端
	}

	@Override
	public void onDestroyPage() {
		// reset() is called only while isFinished() is false, the same state that disables the pay
		// button.
		if (!progressDialog.isFinished()) {
			progressDialog.reset();
		}
		progressDialog.setListener(null);
		// Closes a date picker still open from showExpiryPicker.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Get Select Expiry Date
	 */

	public void showExpiryPicker() {
		String expiry = expiryView.getText().toString().trim();
		// The year is the four characters before the last one and the month is the first two. Text
		// not in that shape makes parseInt throw NumberFormatException, and this parsing runs
		// before the open-dialog check.
		int year = Integer.parseInt(expiry.substring(expiry.length() - 5,
				expiry.length() - 1));
		int month = Integer.parseInt(expiry.substring(0, 2));

		// A picker already showing is left alone, so repeated focus and click events open only one
		// dialog.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = DatePickerDialog2
				.show(activity, year, month, new ExpiryDateListener(this));
	}

	@Override
	public void onClick(View view) {

		// pay button
		if (view == payButton) {
			// Nothing is submitted while the visible fields fail isInputValid.
			if (isInputValid()) {
				submitPayment("", "");
			}
			return;
		}

		// send message button
		if (view == smsButton) {
			String code = smsCodeEdit.getText().toString().replace(" ", "");
			// A code that is empty after removing spaces does nothing.
			if (code.length() > 0) {
				submitPayment(code, com.zenbevio.secure.ui.BankCardStrings.loading);
			}
			return;
		}

		// help button
		if (view == helpIconView || view == helpTextView) {
			// Opens the intro page through the activity_proxy extra of BaseActivity. bankItem
			// rides along under EXTRA_SUPPORT_BANKITEM, the same key WebViewFragment reads.
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayIntro");
			intent.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
			activity.startActivity(intent);
			return;
		}

		// agreement link
		if (view == agreementView) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "Agreement");
			// The agreement page goes through startPage, not activity.startActivity as the help
			// page does.
			startPage(intent);
			return;
		}

		// expiry picker
		if (view == expiryView) {
			showExpiryPicker();
			return;
		}
	}
}
