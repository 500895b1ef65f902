/*
 * Sets a withdrawal password after SMS verification of the phone number passed in the "phoneStr"
 * extra. When that number is present it is shown and the code button is enabled. A code request
 * first runs validatePhone, and on success locks the phone view, stores smsId and starts a
 * countdown driven by countdownHandler one second at a time. The confirm button runs
 * validateWithdrawInput, then submitWithdrawPassword, which sends smsId, a hashed code and a
 * twice-hashed password, and closes the screen only after OK on a "0" reply. Every click first
 * hides the keyboard, and onDestroy drops pending countdown messages.
 */
package com.renveto.ui.login.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.Md5Util;
import app.util.StringUtil;
import app.util.Validator;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditWithdrawActivity extends BaseActivity {

	/** 手机号码、验证码 */
	private TextView phoneView, codeView, codeButton;
	/** 新密码、确认密码 */
	private EditText passwordInput, confirmPasswordInput;

	/** 输入、显示内容 */
	private String phone, inputCode, password, confirmPassword;

	/** 判断的条件 */
	private String smsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_money_drawpw_code);
		initViews();
		// 获取传递过来的手机号码
		phone = getIntent().getStringExtra("phoneStr");
		if (StringUtil.isNotEmpty(phone)) {
			phoneView.setText(phone);
			// setText also fires the phone watcher, which enables the code field; the lines below
			// enable the code button directly as well.
			phoneView.setEnabled(false);
			codeButton.setClickable(true);
			codeButton.setEnabled(true);
		}
	}

	private void initViews() {
		setTitleWithAction("返回", "设置提现密码");

		// 手机号码
		phoneView = (TextView) findView(R.id.phoneTv);
		codeView = (TextView) findView(R.id.codeEt);
		codeButton = (TextView) findView(R.id.codeBt);
		passwordInput = findView(R.id.passwordEt);
		confirmPasswordInput = findView(R.id.passwordEt2);
		codeButton.setText("获取验证码");
		codeButton.setClickable(false);
		codeButton.setEnabled(false);
		phoneView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code field and button are enabled only while the trimmed phone text is
				// non-empty.
				codeView.setEnabled(phoneView.getText().toString().trim().length() > 0);
				codeButton.setEnabled(phoneView.getText().toString().trim().length() > 0);
			}
		});

		// 监听事件
		setClickListeners(R.id.codeBt, R.id.confirmBt);
	}

	/**
	 * Shared by the handler and both countdown methods. Trace: a start shows 60, each tick lowers
	 * it by one down to 0, and the tick after 0 calls resetCodeButton, about 61 seconds after the
	 * start.
	 */
	int countdownSeconds = 60;
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (countdownSeconds == 0) {
				resetCodeButton();
				return;
			}
			countdownSeconds--;
			updateCountdown();
		}
	};

	/**
	 * 重置验证码按钮
	 */
	public void resetCodeButton() {
		codeButton.setText("重新获取验证码");
		codeButton.setClickable(true);
		codeButton.setEnabled(true);
	}

	/**
	 * 更新倒计时
	 */
	public void updateCountdown() {
		codeButton.setText(countdownSeconds + "秒后重新获取");
		Message msg = new Message();
		msg.what = 1;
		// The handler does not look at what, so every queued message counts as one tick.
		countdownHandler.sendMessageDelayed(msg, 1000);
	}

	public void startCountdown() {
		countdownSeconds = 60;
		updateCountdown();
		codeButton.setClickable(false);
		codeButton.setEnabled(false);
	}

	private boolean validatePhone() {
		// Rereading the view replaces the number taken from the intent with whatever the view now
		// holds.
		phone = phoneView.getText().toString().trim();

		String msg = "";
		if (StringUtil.isEmpty(phone)) {
			msg = "请输入注册手机号码";
		} else if (!Validator.isPhone(phone)) {
			msg = "手机号码不正确";
		} else {
			return true;
		}
		showToast(msg);
		return false;
	}

	private boolean validateWithdrawInput() {
		// Only the code and the two password fields are checked here; the phone number was
		// validated before the code request.
		inputCode = codeView.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();

		String msg = "";
		if (StringUtil.isEmpty(inputCode)) {
			msg = "请输入验证码";
		} else if (StringUtil.isEmpty(password)) {
			msg = "请输入登录密码";
		} else if (password.length() < 6 || password.length() > 16) {
			msg = "请控制密码长度在6-16位";
		} else if (StringUtil.isEmpty(confirmPassword)) {
			msg = "请输入确定密码";
		} else if (!confirmPassword.equals(password)) {
			msg = "两次密码不相同";
		} else {
			return true;
		}
		showToast(msg);
		return false;
	}

	private void requestSmsCode() {
		DialogUtil.showProgress(context, "获取中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("verify_type", "4");
		params.put("phone", phone);
		ApiClient.requestMessageVerify(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject data, String code, String msg, JSONArray list) {
				DialogUtil.dismissProgress();
				if ("0".equals(code)) {
					// Locking comes first, so the number that got the code can't be changed, and
					// it stays locked after the countdown ends.
					lockPhoneView();
					// This id is sent with the code in submitWithdrawPassword; it stays null if no
					// request has succeeded.
					smsId = data.optString("SmsId");
					startCountdown();
				} else {
					showToast(msg);
				}
			}
		});
	}

	/**
	 * 提现密码提交
	 */
	private void submitWithdrawPassword() {
		DialogUtil.showProgress(EditWithdrawActivity.this, "设置密码...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("sms_id", smsId);
		// The code is sent as its MD5 hash. The password is MD5-hashed, the fixed string is
		// appended, and the result is hashed again. ApiClient.encodeText is not used here.
		params.put("code", Md5Util.md5(inputCode));
		params.put("password", Md5Util.md5(Md5Util.md5(password) + "SALT_PLACEHOLDER"));
		ApiClient.requestPwdByPhone(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject data, final String code, String msg, JSONArray list) {
				super.onOk(data, code, msg, list);
				// On success the server text is replaced with a fixed message; otherwise the
				// server's message is shown as it is.
				String message = "0".equals(code) ? "设置成功" : msg;
				DialogUtil.showConfirmDialog(context, message,  new DialogUtil.ConfirmListener() {
					@Override
					public void onCancelClick() {

					}

					@Override
					public void onOkClick() {
						// Only OK on a "0" reply hides the keyboard and closes the screen; on
						// failure the entries stay.
						if ("0".equals(code)) {
							hideKeyboard();
							finish();
						}
					}
				});
			}
		});
	}

	private void lockPhoneView() {
		int gray = getResources().getColor(R.color.textcolor_gray_light);
		phoneView.setEnabled(false);
		phoneView.setTextColor(gray);
		codeView.setClickable(true);
		codeView.setEnabled(true);
		codeView.requestFocus();
		codeView.requestFocusFromTouch();
	}

	private void confirmExit() {
		DialogUtil.showCancelDialog(this, "取消设置密码？", new DialogUtil.ConfirmListener() {
			@Override
			public void onCancelClick() {

			}

			@Override
			public void onOkClick() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click, before the switch, including ids that fall to
		// default.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.titleLeftTv:
			confirmExit();
			break;
		case R.id.codeBt:
			if (validatePhone()) {
				requestSmsCode();
			}
			break;
		case R.id.confirmBt:
			if (validateWithdrawInput()) {
				submitWithdrawPassword();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clearing queued ticks keeps the countdown from updating codeButton after the activity is
		// destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
