/*
 * Withdrawal form: the amount comes from the "amount" intent extra and is only displayed, while
 * the user fills in four bank and identity fields. The confirm button runs validateInput, which
 * trims the fields and stores them, and then submitWithdraw, which sends them with the amount
 * through requestCashApply. The server's errdesc is shown in a dialog, and the screen closes on OK
 * only when the code is "0". The back key and the title's left button both go through confirmExit,
 * which asks before discarding input only if a field has been changed.
 */
package com.renveto.ui.my.total;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTotalConfirmActivity extends BaseActivity {
	private TextView amountView;
	private EditText bankNameInput;
	private EditText bankCardNoInput;
	private EditText realNameInput;
	private EditText idNoInput;
	private TextView confirmView;

	/**
	 * Set by InputWatcher on any change and never reset, so typing and then deleting text still
	 * counts as edited.
	 */
	private boolean edited = false;
	private String amount;
	private String bankName;
	private String bankCardNo;
	private String realName;
	private String idNo;

	/**
	 * One instance is shared by all four inputs, and any change in any of them sets edited.
	 */
	class InputWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			edited = true;
		}
	}

	/**
	 * Fills the bankName, bankCardNo, realName and idNo fields that submitWithdraw sends, so it
	 * must run before each submit. Checks stop at the first empty field, for example a blank card
	 * number shows only its message and leaves the later fields unchecked.
	 */
	private boolean validateInput() {
		bankName = bankNameInput.getText().toString().trim();
		bankCardNo = bankCardNoInput.getText().toString().trim();
		realName = realNameInput.getText().toString().trim();
		idNo = idNoInput.getText().toString().trim();

		String msg;
		if (StringUtil.isEmpty(bankName)) {
			msg = "\u94f6\u884c\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a";
		} else if (StringUtil.isEmpty(bankCardNo)) {
			msg = "\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
		} else if (StringUtil.isEmpty(realName)) {
			msg = "\u5f00\u6237\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a";
		} else if (StringUtil.isEmpty(idNo)) {
			msg = "\u5f00\u6237\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
		} else {
			return true;
		}
		showToast(msg);
		return false;
	}

	private void initViews() {
		setTitleWithAction("\u8fd4\u56de", "\u63d0\u73b0");
		amountView = (TextView) findView(R.id.amountTv);
		bankNameInput = (EditText) findView(R.id.cardNameEt);
		bankCardNoInput = (EditText) findView(R.id.cardNoEt);
		realNameInput = (EditText) findView(R.id.idNameEt);
		idNoInput = (EditText) findView(R.id.idNoEt);
		confirmView = (TextView) findView(R.id.confirmTv);

		InputWatcher watcher = new InputWatcher();
		bankNameInput.addTextChangedListener(watcher);
		bankCardNoInput.addTextChangedListener(watcher);
		realNameInput.addTextChangedListener(watcher);
		idNoInput.addTextChangedListener(watcher);

		setClickListeners(new int[] { R.id.areaLL, R.id.confirmTv });
	}

	private void submitWithdraw() {
		DialogUtil.showProgress(context, "\u6b63\u5728\u63d0\u4ea4\u7533\u8bf7...");
		Map<String, String> params = new HashMap<String, String>();
		// amount is the value passed in by the intent, not something typed on this screen.
		params.put("money", amount);
		params.put("bank_name", bankName);
		params.put("bank_no", bankCardNo);
		params.put("real_name", realName);
		params.put("user_identify", idNo);
		ApiClient.requestCashApply(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject obj, final String code, String errdesc, JSONArray arr) {
				// The dialog shows errdesc for success and failure alike. On failure OK only
				// closes the dialog, and the form stays open with its input for another try.
				DialogUtil.showConfirmDialog(MyTotalConfirmActivity.this.context, errdesc, new DialogUtil.ConfirmListener() {
					@Override
					public void onOkClick() {
						if ("0".equals(code)) {
							finish();
						}
					}

					@Override
					public void onCancelClick() {
					}
				});
			}
		});
	}

	private void confirmExit() {
		if (edited) {
			DialogUtil.showCancelDialog(context, "\u53d6\u6d88\u7f16\u8f91?", new DialogUtil.ConfirmListener() {
				@Override
				public void onOkClick() {
					finish();
				}

				@Override
				public void onCancelClick() {
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press is consumed so that leaving goes through confirmExit instead of closing
		// at once. Other keys and other actions go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				confirmExit();
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.titleLeftTv) {
			confirmExit();
		} else if (id == R.id.confirmTv) {
			if (validateInput()) {
				submitWithdraw();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_out_2);
		amount = getIntent().getStringExtra("amount");
		initViews();
		// amountView exists only after initViews, so this must follow it.
		amountView.setText(amount + "\u5143");
	}

}
