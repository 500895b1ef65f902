/*
 * Runs the online recharge screen. The user types a whole-yuan amount, picks a payment method and
 * confirms, and then recharge from BasePayActivity is called with the amount and a payType code. A
 * watcher parses the amount field into amount on every edit and mirrors it in totalTv. launch
 * passes a suggested amount as "need", which is prefilled when positive. onPayResult shows the
 * message, and on success OK opens the recharge log and closes this screen.
 */
package com.renveto.ui.wallet.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.ui.cart.BasePayActivity;
import com.renveto.view.MyRadioGroup;

/**
 * 在线充值
 */
public class RechargeActivity extends BasePayActivity {

	private MyRadioGroup payRadioGroup;
	private EditText amountEt;
	private TextView totalTv;
	private TextView confirmTv;

	private int amount;

	/**
	 * Codes passed to recharge: 1 for pay4Alipay, 2 for pay4LL, and 3 for any other checked id. It
	 * is also 3 before any choice is made.
	 */
	private int payType = 3;
	
	/**
	 * 启动充值界面
	 */
	public static void launch(Context context, int need) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("need", need);
		context.startActivity(intent);
	}

	/**
	 * 初始化界面
	 */
	private void buildZenbevioOrder() {
		setTitleWithAction("返回", "在线充值");

		titleBar.setRightText("充值记录").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(RechargeLogActivity.class);
			}
		});

		amountEt = (EditText) findView(R.id.amountEt);
		amountEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String typeS = amountEt.getText().toString().trim();
				// Empty text counts as 0. Integer.valueOf accepts only an optional sign and digits
				// within int range, and any other text makes it throw.
				if (StringUtil.isEmpty(typeS))
					typeS = "0";
				amount = Integer.valueOf(typeS);
				// For example, "50" is passed on as "50" to formatDecimal for the total label.
				totalTv.setText("充值：￥" + FormatUtil.formatDecimal("" + amount));
			}
		});

		payRadioGroup = (MyRadioGroup) findView(R.id.payRadioGroup);
		payRadioGroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MyRadioGroup radioGroup,
							int checkId) {
						switch (checkId) {
						case R.id.pay4Alipay:
							payType = 1;
							break;
						case R.id.pay4LL:
							payType = 2;
							break;
						default:
							payType = 3;
							break;
						}
					}
				});
		totalTv = (TextView) findView(R.id.totalTv);
		confirmTv = (TextView) findView(R.id.confirmTv);

		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// amount is an int, so this test passes for 1 or more and fails for 0 or negative
				// values.
				if (amount >= 0.01) {
					DialogUtil.showConfirmDialog(context, "确定充值" + amount
							+ "元?", new DialogUtil.ConfirmListener() {
						@Override
						public void onOkClick() {
							// Reads the field when OK is pressed, so an edit made while the dialog
							// is open would be the value charged.
							recharge(amount, payType);
						}

						@Override
						public void onCancelClick() {
						}
					});

				} else {
					DialogUtil.showAlert(context, "充值金额必须大于1元");
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_income);
		buildZenbevioOrder();
		// This runs after buildZenbevioOrder, so setText fires the watcher with totalTv already
		// bound, and the watcher parses amount again from the text. A need of 0 or less leaves the
		// field empty.
		amount = getIntent().getIntExtra("need", 0);
		if (amount > 0) {
			amountEt.setText("" + amount);
			// Moves the cursor to the end of the prefilled amount.
			Selection.setSelection(amountEt.getText(), amountEt.length());
		}
		
	}

	@Override
	public void onPayResult(final boolean success, String msg) {
		super.onPayResult(success, msg);

		DialogUtil.showCancelDialog(context, msg, new DialogUtil.ConfirmListener() {
			@Override
			public void onOkClick() {
				// On failure OK only closes the dialog and the screen stays open.
				if (success) {
					openActivity(RechargeLogActivity.class);
					finish();
				}
			}

			@Override
			public void onCancelClick() {
			}
		});
	}
}
