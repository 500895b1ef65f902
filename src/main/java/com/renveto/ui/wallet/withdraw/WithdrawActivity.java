/*
 * Lets the user withdraw part of a stored balance to the card whose id comes in the launching
 * intent. The balance is read once when the screen is created and shown at the top. Typing in the
 * amount field turns the confirm button on or off. A tap on it checks the amount against the
 * balance and a minimum, asks for confirmation, then posts the amount and card id. The server's
 * message is shown in a dialog, and the screen closes only after the user acknowledges a code of
 * "0".
 */
package com.renveto.ui.wallet.withdraw;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CookieStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

	private TextView balanceTv;
	private EditText amountEt;
	private TextView confirmTv;

	/**
	 * Trimmed text of the amount field, written by the text watcher and again by validateAmount;
	 * submitWithdraw sends this exact string, not a reformatted number.
	 */
	private String amount;
	/**
	 * Withdrawable balance, read from the cookie store in onCreate and not refreshed while the
	 * screen stays open.
	 */
	private float balance;

	private String cardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_withdrawal_input);

		// Card id from the intent extra "id"; submitWithdraw puts whatever value was read here
		// into the request.
		cardId = getIntent().getStringExtra("id");

		balance = CookieStore.getCookies().getWithdrawall();

		initViews();

		balanceTv.setText("可提现金额：" + FormatUtil.formatDecimal("" + balance) + "元");

	}

	/**
	 * Returns true only for a parseable amount from 100 up to the balance; text that is not a
	 * number returns false with no alert. For example, with a balance of 250, "300" gets the
	 * balance alert, "50" gets the minimum alert and "120" passes.
	 */
	private boolean validateAmount() {
		amount = amountEt.getText().toString().trim();

		float value;
		try {
			value = Float.valueOf(amount);
		} catch (NumberFormatException e) {
			return false;
		}
		// The balance check runs first, so an amount that is both above the balance and under 100
		// gets only the balance alert.
		if (Float.valueOf(balance) < value) {
			DialogUtil.showAlert(context, "提现金额不能大于可提金额");
		} else if (value < 100) {
			DialogUtil.showAlert(context, "提现金额需大于100元");
		} else {
			return true;
		}

		return false;
	}

	private void initViews() {
		setTitleWithAction("返回", "提现");
		balanceTv = (TextView) findView(R.id.ktTv);
		amountEt = (EditText) findView(R.id.amountEt);
		confirmTv = (TextView) findView(R.id.confirmTv);

		amountEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				amount = amountEt.getText().toString().trim();
				// The button is enabled only while the trimmed text is non-empty; whether the
				// amount is valid is checked only on click.
				confirmTv.setEnabled(amount.length() > 0);
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateAmount()) {
					// The prompt formats the entered string for display, but the request still
					// carries the unformatted amount field.
					DialogUtil.showConfirmDialog(context,
							"确定提现" + FormatUtil.formatDecimal("" + amount) + "元？", new DialogUtil.ConfirmListener() {

								@Override
								public void onOkClick() {
									submitWithdraw();
								}

								@Override
								public void onCancelClick() {

								}
							});
				}
			}
		});
	}

	public void submitWithdraw() {
		DialogUtil.showProgress(context, "提现中...");
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("money", amount);
		paramsMap.put("card_id", cardId);

		ApiClient.requestCashApply(paramsMap, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject responseObject, final String code, String message, JSONArray dataJsonArray) {
				super.onOk(responseObject, code, message, dataJsonArray);
				// The server message is shown whatever the code; code is declared final so the
				// dialog callback can read it.
				DialogUtil.showConfirmDialog(WithdrawActivity.this.context, message, new DialogUtil.ConfirmListener() {

					@Override
					public void onOkClick() {
						// Only code "0" closes the screen after OK; any other code leaves the form
						// open for another attempt.
						if ("0".equals(code)) {
							WithdrawActivity.this.finish();
						}
					}

					@Override
					public void onCancelClick() {

					}
				});
			}
		});
	}
}
