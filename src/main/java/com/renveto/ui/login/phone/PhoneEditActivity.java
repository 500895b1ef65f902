/*
 * Collects a phone number, validates it and requests an SMS code with the number under "mobiles"
 * and type "1". When the response has errorCode "0" and a "data" object, PhoneEditCodeActivity is
 * started with the number as "phoneStr". Every outcome of the request then closes this screen. The
 * confirm button is enabled only once the trimmed input has at least 11 characters, and the
 * agreement link opens a web page.
 */
package com.renveto.ui.login.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.DialogUtil;
import app.util.StringUtil;
import app.util.Validator;

import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.ui.my.message.YmWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneEditActivity extends BaseActivity {

    private EditText phoneEt;
    private Button confirmBt;

    private String phone;

    private void requestSmsCode() {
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
                         // Success needs both errorCode "0" and a non-null data object. On "101"
                         // the message is toasted and control falls through to the finish below.
                         // Any other failure finishes first, then toasts and returns, so each
                         // branch ends with this screen closed.
                         if ("0".equals(errorCode)
                                 && response.optJSONObject("data") != null) {
                             Intent intent = new Intent(PhoneEditActivity.this,
                                     PhoneEditCodeActivity.class);
                             intent.putExtra("phoneStr", phone);
                             startActivity(intent);
                         } else {
                             if ("101".equals(errorCode)
                                     || "101".equals(errorCode)) {
                                 showToast(errorDes);
                             } else {
                                 finish();
                                 showToast(errorDes);
                                 return;
                             }
                         }
                         finish();
                     }
                 });
    }

    private void initViews() {
        setTitleWithAction("返回", "填写手机号码");
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        confirmBt = (Button) findViewById(R.id.confirmBt);

        setClickListeners(new int[] { R.id.agreementTv, R.id.confirmBt });

        confirmBt.setEnabled(false);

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
                // Eleven trimmed characters enable the button, so "1380013800" (10 characters)
                // keeps it off. The full phone check happens only on click.
                confirmBt.setEnabled(phoneEt.getText().toString().trim()
                        .length() >= 11);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agreementTv:
                YmWebActivity.openWebView(this, "用户使用协议", AppConfig.info1Url);
                break;
            case R.id.confirmBt:
                // The number is stored in phone before validation because requestSmsCode reads the
                // field rather than taking an argument.
                phone = phoneEt.getText().toString().trim();

                String errorMsg = "";
                if (StringUtil.isEmpty(phone)) {
                    errorMsg = "请输入手机号码";
                } else if (!Validator.isPhone(phone)) {
                    errorMsg = "手机号码不正确";
                } else {
                    requestSmsCode();
                    return;
                }
                showToast(errorMsg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit_step_old);
        initViews();
    }

}
