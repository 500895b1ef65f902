/*
 * Shows a masked form of the phone number from the "phoneStr" extra, takes the SMS code and passes
 * the number and code on to PhoneEditNewActivity without checking the code here. The code button
 * starts a 60-step countdown as soon as the screen opens. timerHandler drives it by posting a
 * message each second until the counter hits zero, and onDestroy clears pending ticks. Requesting
 * a new code sends the same "mobiles"/"type" pair as the phone-entry step, and an errorCode of
 * "101" sends the user to LoginActivity with the number instead. The back key and the title's left
 * view ask for confirmation before closing.
 */
package com.renveto.ui.login.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.ui.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneEditCodeActivity extends BaseActivity {

    private TextView codeEt, codeBt, confirmBt, phoneTv;

    private String phone, inputCode;

    private void sendCode() {
        RequestParams params = new RequestParams();
        params.put("mobiles", phone);
        params.put("type", "1");

        DialogUtil.showProgress(this, "获取中...");
        ApiClient.sendParams(params,
                 new ApiResponseHandler(context)
                 {

                     @Override
                     public void onOk(JSONObject response, String errorCode,
                             String errorDes, JSONArray result) {
                         DialogUtil.dismissProgress();
                         // A success changes nothing on screen. Only errorCode "101" leaves this
                         // screen, by opening LoginActivity with the number and finishing. Other
                         // failures just toast errorDes.
                         if ("0".equals(errorCode)
                                 && response.optJSONObject("data") != null) {
                             // the code went out; PhoneEditNewActivity sends it for the server to check
                         } else {
                             if ("101".equals(errorCode)) {
                                 showToast(errorDes);
                                 Intent intent = new Intent(
                                         PhoneEditCodeActivity.this,
                                         LoginActivity.class);
                                 intent.putExtra("phoneStr", phone);
                                 startActivity(intent);
                                 finish();
                             } else {
                                 showToast(errorDes);
                             }
                         }
                     }
                 });
    }

    private void initViews() {
        setTitleWithAction("返回", "填写验证码");

        phoneTv = (TextView) findViewById(R.id.phoneTv);
        codeEt = (TextView) findViewById(R.id.codeEt);
        codeBt = (TextView) findViewById(R.id.codeBt);
        confirmBt = (TextView) findViewById(R.id.confirmBt);

        // This needs phone to be set already, which is why onCreate reads the extra before calling
        // initViews.
        String tips = "已发送验证码至手机：" + FormatUtil.maskPhone(phone);
        phoneTv.setText(FormatUtil.formatColorText("", tips));

        // The button is disabled here, and the startCountdown call in onCreate keeps it disabled
        // until the counter runs out.
        codeBt.setText("获取验证码");
        codeBt.setClickable(false);
        codeBt.setEnabled(false);

        confirmBt.setEnabled(false);

        codeEt.addTextChangedListener(new TextWatcher() {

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
                // Confirm is enabled only while the trimmed code is non-empty. The click handler
                // repeats the empty check as well.
                confirmBt.setEnabled(codeEt.getText().toString().trim().length() > 0);
            }
        });

        setClickListeners(new int[] { R.id.codeBt, R.id.confirmBt });
    }

    private void confirmCancel() {
        DialogUtil.showCancelDialog(this, "确定要取消注册？",
                new DialogUtil.ConfirmListener() {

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

    public void updateCountdown() {
        codeBt.setText(countdown + "秒后重新获取");

        Message timerMsg = new Message();
        timerMsg.what = 1;
        timerHandler.sendMessageDelayed(timerMsg, 1000);
    }

    /**
     * Starting at 60, the button shows 60 down to 0 and is re-enabled one second after showing 0,
     * about 61 seconds in all.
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
            // At zero no further message is posted, which ends the tick chain.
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
        switch (v.getId()) {
            case R.id.titleLeftTv:
                confirmCancel();
                break;
            case R.id.codeBt:
                sendCode();
                break;
            case R.id.confirmBt:
                String errorMsg = "";
                inputCode = codeEt.getText().toString().trim();
                if (StringUtil.isEmpty(inputCode)) {
                    errorMsg = "请输入验证码";
                } else {
                    // The code travels as "codeStr" next to "phoneStr". This screen is finished so
                    // that leaving the next step does not return to it.
                    Intent intent = new Intent();
                    intent.setClass(PhoneEditCodeActivity.this, PhoneEditNewActivity.class);
                    intent.putExtra("phoneStr", phone);
                    intent.putExtra("codeStr", inputCode);
                    startActivity(intent);
                    finish();
                    return;
                }
                showToast(errorMsg);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit_step_code);
        // The order matters. phone must be read before initViews builds the masked text, and
        // initViews must find codeBt before startCountdown changes it. The countdown starts at
        // once because the code was requested before this screen opened.
        phone = getIntent().getStringExtra("phoneStr");
        initViews();
        startCountdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed and sent to the cancel dialog. Everything
        // else goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                confirmCancel();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing queued ticks keeps handleMessage from updating views after the screen is gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
