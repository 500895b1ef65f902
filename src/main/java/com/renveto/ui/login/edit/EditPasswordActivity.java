/*
 * Changes the login password from the current password and a new one entered twice. A single
 * inputWatcher shared by the three fields enables confirm once all are non-empty and keeps the
 * string members current. On confirm, validateInput applies the rules and submitPasswordChange
 * sends the old and new passwords, both encoded. The reply message appears in a confirmation
 * dialog, and the screen closes only when the code is "0". The title's left action and the back
 * key both go through confirmExit, which asks first only when something has been typed.
 */
package com.renveto.ui.login.edit;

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

public class EditPasswordActivity extends BaseActivity {

	/** 输入：旧密码，新密码 */
	private EditText oldPasswordInput, passwordInput, confirmPasswordInput;
	/** 确认修改 */
	private TextView confirmButton;
	/** 输入内容 */
	private String oldPassword, password, confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_edit_password);
		initViews();
	}

	private void initViews() {
		setTitleWithAction("返回", "修改密码");

		// 密码输入
		oldPasswordInput = (EditText) findViewById(R.id.oldEt);
		passwordInput = (EditText) findViewById(R.id.passwordEt);
		confirmPasswordInput = (EditText) findViewById(R.id.passwordEt2);

		// 确认修改
		confirmButton = (TextView) findViewById(R.id.confirmBt);
		confirmButton.setEnabled(false);

		// 文本监听
		oldPasswordInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		confirmPasswordInput.addTextChangedListener(inputWatcher);

		// 监听事件
		setClickListeners(new int[]{R.id.confirmBt});
	}

	/**
	 * One watcher serves all three fields: any edit rereads them, which also keeps the members
	 * current for confirmExit.
	 */
	TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			oldPassword = oldPasswordInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			confirmPassword = confirmPasswordInput.getText().toString().trim();
			// This only tests for emptiness; length and match are left to validateInput at click
			// time, so the button can be enabled for input that validation then rejects.
			confirmButton.setEnabled(!StringUtil.isEmpty(oldPassword) && !StringUtil.isEmpty(password) && !StringUtil.isEmpty(confirmPassword));
		}
	};

	/**
	 * Checks run in order and only the first failure is toasted. The new password must be 6 to 16
	 * characters after trimming: "abc" fails, and "abcdef" passes if the confirm field matches.
	 */
	private boolean validateInput() {
		oldPassword = oldPasswordInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();

		String msg = "";
		if (StringUtil.isEmpty(oldPassword)) {
			msg = "请输入当前密码";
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
	 * 提交修改密码
	 */
	private void submitPasswordChange() {
		DialogUtil.showProgress(EditPasswordActivity.this, "修改中...");
		Map<String, String> params = new HashMap<String, String>();
		// The current password goes under "password" and the new one under "password2"; the
		// confirmation copy is not sent, since validation has already required it to match.
		params.put("password", ApiClient.encodeText(oldPassword));
		params.put("password2", ApiClient.encodeText(password));
		ApiClient.requestPwd(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject data, final String code, String msg, JSONArray list) {
				super.onOk(data, code, msg, list);
				// The server message is shown whatever the result; only OK on a "0" reply closes
				// the screen, so on failure the entries stay for another attempt.
				DialogUtil.showConfirmDialog(context, msg, new DialogUtil.ConfirmListener() {
					@Override
					public void onCancelClick() {

					}

					@Override
					public void onOkClick() {
						if ("0".equals(code)) {
							hideKeyboard();
							finish();
						}
					}
				});
			}
		});
	}

	private void confirmExit() {
		// The members hold what the watcher or validation last read, so leaving untouched fields
		// exits at once while any typed text triggers the confirmation.
		if (StringUtil.isEmpty(oldPassword) && StringUtil.isEmpty(password) && StringUtil.isEmpty(confirmPassword)) {
			finish();
		} else {
			DialogUtil.showCancelDialog(this, "取消修改密码？", new DialogUtil.ConfirmListener() {
				@Override
				public void onCancelClick() {

				}

				@Override
				public void onOkClick() {
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left action is routed here so that leaving through it asks for confirmation,
		// just as the back key does.
		case R.id.titleLeftTv:
			confirmExit();
			break;
		case R.id.confirmBt:
			if (validateInput()) {
				submitPasswordChange();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed and turned into confirmExit, which may close at once or ask
		// first.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
