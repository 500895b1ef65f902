/*
 * Registers a new account from a phone number, an SMS code, a password and an optional invite
 * code, then stores the session the server returns. Typing a phone number enables the code field
 * and button. A code request that succeeds stores smsId, locks the phone field and starts a
 * countdown that countdownHandler drives one second at a time. The confirm button first requires
 * the agreement box, then validateInput, then submitRegister, which sends smsId, the entered code
 * and any bindToken, and on success saves the returned user data through saveUserInfo. The back
 * key always asks before leaving, and onDestroy drops any pending countdown messages.
 */
package com.renveto.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;
import app.util.Validator;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.userlevel.MyLevelNewListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	/** 输入、显示内容 */
	private EditText phoneInput, passwordInput, confirmPasswordInput, inviteInput;
	private TextView codeInput, codeButton;
	private CheckBox agreementCheck;
	private Button confirmButton;
	private View weChatLayout;
	private TextView weChatNameView;

	/** 输入、显示内容 */
	private String phone, inputCode, password, confirmPassword, inviteCode;

	/** 微信授权信息 */
	private String bindToken, wxName;

	/** 判断的条件 */
	private String smsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		// When the extra is absent, bindToken is null, so the weChat block stays hidden and null
		// is put under "bind_token" in the register request.
		this.bindToken = getIntent().getStringExtra("bind_token");
		getIntent().getStringExtra("wx_logo");
		this.wxName = getIntent().getStringExtra("wx_name");
		initViews();
	}

	private void initViews() {
		setTitleWithAction("返回", "注册");

		// 手机号码
		phoneInput = (EditText) findViewById(R.id.phoneEt);
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code field and button are enabled only while the trimmed phone text is
				// non-empty, so a number made only of spaces keeps both disabled; codeInput is
				// assigned below, but this runs only on later edits.
				codeInput.setEnabled(phoneInput.getText().toString().trim().length() > 0);
				codeButton.setEnabled(phoneInput.getText().toString().trim().length() > 0);
			}
		});

		// 验证码
		codeInput = (TextView) findViewById(R.id.codeEt);
		codeButton = (TextView) findViewById(R.id.codeBt);
		codeButton.setText("获取验证码");
		// The button starts disabled and becomes usable only through the phone watcher or
		// resetCodeButton.
		codeButton.setClickable(false);
		codeButton.setEnabled(false);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the code field gates the confirm button; phone, password and agreement are
				// checked at click time by onClick and validateInput.
				confirmButton.setEnabled(codeInput.getText().toString().trim().length() > 0);
			}
		});

		// 密码输入
		passwordInput = (EditText) findViewById(R.id.passwordEt);
		confirmPasswordInput = (EditText) findViewById(R.id.passwordEt2);
		inviteInput = (EditText) findViewById(R.id.inviteEt);

		// 协议勾选
		agreementCheck = (CheckBox) findView(R.id.agreementCb);

		// 注册
		confirmButton = (Button) findViewById(R.id.confirmBt);
		confirmButton.setEnabled(false);

		// 监听事件
		setClickListeners(R.id.codeBt, R.id.tipsTv, R.id.agreementTv, R.id.confirmBt);

		weChatLayout = findView(R.id.weChatLL);
		weChatNameView = (TextView) findView(R.id.weChatNameTv);
		// The block is hidden first and shown only when a non-empty bind token came in with the
		// intent; the button label then changes as well.
		weChatLayout.setVisibility(View.GONE);
		if (StringUtil.isNotEmpty(this.bindToken)) {
			weChatLayout.setVisibility(View.VISIBLE);
			weChatNameView.setText(this.wxName);
			confirmButton.setText("绑定注册");
		}
	}

	/**
	 * Shared by countdownHandler, updateCountdown and startCountdown; it counts seconds left
	 * before the code button can be used again.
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
		// The count is not reset here; startCountdown sets it back to 60 the next time a code is
		// sent.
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
		// handleMessage ignores what, so every delayed message counts as one tick.
		msg.what = 1;
		countdownHandler.sendMessageDelayed(msg, 1000);
	}

	public void startCountdown() {
		countdownSeconds = 60;
		updateCountdown();
		// Disabling after updateCountdown still leaves the countdown text in place, because only
		// the button's state changes.
		codeButton.setClickable(false);
		codeButton.setEnabled(false);
	}

	private void requestSmsCode() {
		DialogUtil.showProgress(context, "获取中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("verify_type", "1");
		params.put("phone", phone);
		ApiClient.requestMessageVerify(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject data, String code, String msg, JSONArray list) {
				DialogUtil.dismissProgress();
				if ("0".equals(code)) {
					showToast("验证码发送成功");
					// submitRegister sends this id with the entered code; it stays null if no code
					// request has succeeded.
					smsId = data.optString("SmsId");

					// 倒计时
					startCountdown();
					// After the lock, the phone field stays disabled even when the countdown ends,
					// so a later request reads the same number again.
					lockPhoneInput();
				} else {
					showToast(msg);
				}
			}
		});
	}

	private void lockPhoneInput() {
		int gray = getResources().getColor(R.color.textcolor_gray_light);
		phoneInput.setEnabled(false);
		phoneInput.setTextColor(gray);
		codeInput.setClickable(true);
		codeInput.setEnabled(true);
		codeInput.requestFocus();
		codeInput.requestFocusFromTouch();
	}

	/**
	 * Copies every field into the members that submitRegister sends, then tests the rules in order
	 * and toasts only the first failure. After trimming, the password must be 6 to 16 characters
	 * long: "12345" fails and so does a 17-character entry. The invite code is never checked, so
	 * it may be empty.
	 */
	private boolean validateInput() {
		phone = phoneInput.getText().toString().trim();
		inputCode = codeInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		inviteCode = inviteInput.getText().toString().trim();

		String msg = "";
		if (StringUtil.isEmpty(phone)) {
			msg = "请输入手机号码";
		} else if (!Validator.isPhone(phone)) {
			msg = "请输入正确的手机号码";
		} else if (StringUtil.isEmpty(inputCode)) {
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

	/**
	 * 注册提交
	 */
	private void submitRegister() {
		DialogUtil.showProgress(RegisterActivity.this, "注册中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		// The phone number is sent as the username, and the password goes through
		// ApiClient.encodeText before it is sent.
		params.put("password", ApiClient.encodeText(password));
		params.put("sms_id", smsId);
		params.put("code", inputCode);
		params.put("invite", inviteCode);
		params.put("bind_token", this.bindToken);
		ApiClient.requestRegister(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject data, String code, String msg, JSONArray list) {
				// The base handler runs before the progress dialog is dismissed and the result
				// code is read.
				super.onOk(data, code, msg, list);
				DialogUtil.dismissProgress();
				if ("0".equals(code)) {
					// Saving happens before the dialog opens, so the session is stored whichever
					// button the user then presses.
					saveUserInfo(data);
					Dialog dialog = DialogUtil.showCancelDialog(context, "注册成功", new DialogUtil.ConfirmListener() {
						@Override
						public void onCancelClick() {
							finish();
						}

						@Override
						public void onOkClick() {
							openActivity(MyLevelNewListActivity.class);
							finish();
						}
					});
					// Because the dialog can't be dismissed by a touch outside it or by back, the
					// user must pick a button; each button finishes the activity, and OK also
					// opens MyLevelNewListActivity.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
				} else {
					DialogUtil.showAlert(context, msg);
				}
			}
		});
	}

	private void saveUserInfo(JSONObject info) {
		Gson gson = new Gson();
		// Gson fills any CookieData fields whose names match the response keys; user id and
		// session value are then set from "Userid" and "Sesspwd".
		CookieData cookieData = gson.fromJson(info.toString(), CookieData.class);
		cookieData.setUserId(info.optString("Userid"));
		cookieData.setTempMd5(info.optString("Sesspwd"));
		CookieStore.getInstance().saveCookies(cookieData);
		hideKeyboard();
	}

	private void confirmExit() {
		DialogUtil.showCancelDialog(this, "取消注册？", new DialogUtil.ConfirmListener() {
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.codeBt:
			// Storing phone here matters, because requestSmsCode reads the member rather than the
			// field.
			phone = phoneInput.getText().toString().trim();
			String msg = "";
			if (StringUtil.isEmpty(phone)) {
				msg = "请输入手机号码";
			} else if (!Validator.isPhone(phone)) {
				msg = "请输入正确的手机号码";
			} else {
				requestSmsCode();
				return;
			}
			showToast(msg);
			break;
		case R.id.confirmBt:
			// The agreement is checked before any field, so an unticked box shows this alert even
			// while every field is empty.
			if (!agreementCheck.isChecked()) {
				DialogUtil.showAlert(context, "请阅读并同意用户协议");
			} else if (validateInput()) {
				submitRegister();
			}
			break;
		case R.id.agreementTv:
			YmWebActivity.openWebView(this, "示例商城用户使用协议", AppConfig.info1Url);
			break;
		case R.id.tipsTv:
			YmWebActivity.openWebView(this, "如何获取邀请码", AppConfig.info2Url);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed and turned into the confirmation dialog instead of an
		// immediate close.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clearing queued ticks stops the countdown from updating codeButton after the activity is
		// destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
