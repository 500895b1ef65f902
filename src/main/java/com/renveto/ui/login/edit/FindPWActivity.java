/*
 * Runs a password reset by SMS. The user enters a phone number and requests a code, then types the
 * code and a new password twice and submits. A successful code request locks the phone field,
 * keeps the SmsId from the response and starts a 60-step countdown on the code button. The reset
 * request later sends that SmsId with the typed code and the encoded password. The countdown runs
 * through timerHandler, which posts a message every second until the counter reaches zero, and
 * onDestroy removes any pending messages.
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

public class FindPWActivity extends BaseActivity {

    private TextView codeEt, codeBt;
    private EditText passwordEt, passwordEt2, phoneEt;

    private String phone, code, password, passwordConfirm;
    private String smsId;

    /**
     * Reads the code and both passwords into fields that submitReset later sends. The rules are
     * checked in order and only the first failure is toasted, so a 5-character password fails the
     * length rule even when the confirmation matches it.
     */
    private boolean checkForm() {
        code = codeEt.getText().toString().trim();
        password = passwordEt.getText().toString().trim();
        passwordConfirm = passwordEt2.getText().toString().trim();

        String errorMsg = "";
        if (StringUtil.isEmpty(code)) {
            errorMsg = "请输入验证码";
        } else if (StringUtil.isEmpty(password)) {
            errorMsg = "请输入新密码";
        } else if (password.length() < 6 || password.length() > 16) {
            errorMsg = "请控制密码长度在6-16位";
        } else if (StringUtil.isEmpty(passwordConfirm)) {
            errorMsg = "请输入确认密码";
        } else if (!passwordConfirm.equals(password)) {
            errorMsg = "两次密码不相同";
        } else {
            return true;
        }

        showToast(errorMsg);
        return false;
    }

    /**
     * Stores the trimmed number in phone, which sendCode reads instead of taking an argument. An
     * empty string and a number rejected by Validator.isPhone get different messages.
     */
    private boolean checkPhone() {
        phone = phoneEt.getText().toString().trim();

        String errorMsg = "";
        if (StringUtil.isEmpty(phone)) {
            errorMsg = "请输入注册手机号码";
        } else if (!Validator.isPhone(phone)) {
            errorMsg = "手机号码不正确";
        } else {
            return true;
        }

        showToast(errorMsg);
        return false;
    }

    private void sendCode() {
        DialogUtil.showProgress(context, "获取中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("verify_type", "4");
        params.put("phone", phone);

        // On errorCode "0" the steps run in order. The phone field is locked so the number the
        // code went to can't change, SmsId is kept for submitReset, and the countdown disables the
        // button. Any other code only shows errorDes.
        ApiClient.requestMessageVerify(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject response, String errorCode,
                    String errorDes, JSONArray result) {
                DialogUtil.dismissProgress();
                if ("0".equals(errorCode)) {
                    showToast("验证码发送成功");
                    // 禁用电话号码编辑框
                    lockPhoneInput();
                    // 获取短信ID（验证码由服务器校验）
                    smsId = response.optString("SmsId");
                    startCountdown();
                } else {
                    showToast(errorDes);
                }
            }
        });
    }

    private void initViews() {
        setTitleWithAction("返回", "找回密码");

        phoneEt = findView(R.id.phoneTv);
        codeEt = findView(R.id.codeEt);
        codeBt = findView(R.id.codeBt);
        passwordEt = findView(R.id.passwordEt);
        passwordEt2 = findView(R.id.passwordEt2);

        // The code button starts disabled. The watcher below turns it on once the phone field
        // holds non-whitespace text.
        codeBt.setText("获取验证码");
        codeBt.setClickable(false);
        codeBt.setEnabled(false);

        phoneEt.addTextChangedListener(new TextWatcher() {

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
                // The code field and the code button both follow whether the trimmed phone text is
                // non-empty. The setText call in onCreate also fires this.
                codeEt.setEnabled(phoneEt.getText().toString().trim().length() > 0);
                codeBt.setEnabled(phoneEt.getText().toString().trim().length() > 0);
            }
        });

        setClickListeners(new int[] { R.id.codeBt, R.id.confirmBt });
    }

    private void submitReset() {
        DialogUtil.showProgress(this, "提交中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("sms_id", smsId);
        params.put("code", code);
        // The password leaves this screen only through ApiClient.encodeText. smsId is whatever the
        // last successful sendCode stored.
        params.put("password", ApiClient.encodeText(password));

        ApiClient.requestPwdByPhone(params, new ApiResponseHandler(context) {

            @Override
            public void onOk(JSONObject response, final String errorCode,
                    String errorDes, JSONArray result) {
                super.onOk(response, errorCode, errorDes, result);
                // The dialog shows the success text for "0" and errorDes otherwise. Only on
                // success does its OK button hide the keyboard and close the screen, so a failed
                // reset keeps the form filled in for another try.
                DialogUtil.showConfirmDialog(context,
                        "0".equals(errorCode) ? "密码重置成功" : errorDes,
                        new DialogUtil.ConfirmListener() {

                            @Override
                            public void onOkClick() {
                                if ("0".equals(errorCode)) {
                                    hideKeyboard();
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

    private void lockPhoneInput() {
        // Graying and disabling the phone field shows it is fixed to the number the code was sent
        // to. Focus then moves to the code field, which is enabled here.
        int grayColor = getResources().getColor(R.color.textcolor_gray_light);
        phoneEt.setEnabled(false);
        phoneEt.setTextColor(grayColor);

        codeEt.setClickable(true);
        codeEt.setEnabled(true);
        codeEt.requestFocus();
        codeEt.requestFocusFromTouch();
    }

    private void confirmExit() {
        DialogUtil.showCancelDialog(this, "取消找回密码？", new DialogUtil.ConfirmListener() {

            @Override
            public void onOkClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    // 计数器显示
    int countdown = 60;

    public void resetCodeButton() {
        codeBt.setText("重新获取验证码");
        codeBt.setClickable(true);
        codeBt.setEnabled(true);
    }

    /**
     * Shows the current count and posts message 1 one second later. timerHandler answers that
     * message, so each call schedules exactly one tick.
     */
    public void updateCountdown() {
        codeBt.setText(countdown + "秒后重新获取");

        Message timerMsg = new Message();
        timerMsg.what = 1;
        timerHandler.sendMessageDelayed(timerMsg, 1000);
    }

    /**
     * The counter is reset to 60 before the first update so that a repeated request restarts the
     * full wait. The button shows 60, 59 and so on down to 0, and one second after showing 0 it is
     * re-enabled, about 61 seconds in all.
     */
    public void startCountdown() {
        countdown = 60;
        updateCountdown();

        codeBt.setClickable(false);
        codeBt.setEnabled(false);
    }

    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // At zero no message is posted, so the tick chain stops here until startCountdown runs
            // again.
            if (countdown == 0)
                resetCodeButton();
            else {
                countdown--;
                updateCountdown();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click action runs, including validation toasts.
        hideKeyboard();
        switch (v.getId()) {
        case R.id.codeBt:
            if (checkPhone()) {
                sendCode();
            }
            break;
        case R.id.confirmBt:
            if (checkForm()) {
                submitReset();
            }
            break;
        case R.id.titleLeftTv:
            confirmExit();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_find_loginpw_code);
        initViews();

        // A number passed as "phoneStr" prefills and locks the phone field and enables the code
        // button at once. setText has already fired the watcher by this point.
        phone = getIntent().getStringExtra("phoneStr");
        if (StringUtil.isNotEmpty(phone)) {
            phoneEt.setText(phone);
            phoneEt.setEnabled(false);
            codeBt.setClickable(true);
            codeBt.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed and routed to confirmExit. Other keys
        // and actions go to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                confirmExit();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks stops handleMessage from touching views after the screen is
        // destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
