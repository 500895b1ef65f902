/*
 * Takes a password twice and submits it with the phone number and SMS code from the "phoneStr" and
 * "codeStr" extras. A single TextWatcher shared by both fields keeps the confirm button enabled
 * only while both hold non-whitespace text. checkForm then applies the length and match rules
 * before submitRegister sends the request. The response message is always toasted, and the screen
 * closes only on errorCode "0".
 */
package com.renveto.ui.login.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneEditNewActivity extends BaseActivity {

    private TextView confirmBt;
    private EditText passwordEt, passwordEt2;

    private String phone, password, passwordConfirm;

    /**
     * Attached to both password fields, so a change to either one re-reads both values and
     * recomputes the button state.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            password = passwordEt.getText().toString().trim();
            passwordConfirm = passwordEt2.getText().toString().trim();

            confirmBt.setEnabled(!StringUtil.isEmpty(password)
                    && !StringUtil.isEmpty(passwordConfirm));
        }
    };

    /**
     * The rules are checked in order and the first failure is toasted: the password is non-empty,
     * its trimmed length is 6 to 16 (a 17-character password fails), the confirmation is
     * non-empty, and the two match exactly. Both values are stored for submitRegister.
     */
    private boolean checkForm() {
        password = passwordEt.getText().toString().trim();
        passwordConfirm = passwordEt2.getText().toString().trim();

        String errorMsg = "";
        if (StringUtil.isEmpty(password)) {
            errorMsg = "请输入密码";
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

    private void initViews() {
        setTitleWithAction("返回", "设置密码");

        passwordEt = (EditText) findViewById(R.id.passwordEt);
        passwordEt2 = (EditText) findViewById(R.id.passwordEt2);
        confirmBt = (TextView) findViewById(R.id.confirmBt);

        confirmBt.setEnabled(false);

        passwordEt.addTextChangedListener(watcher);
        passwordEt2.addTextChangedListener(watcher);
        setClickListeners(new int[] { R.id.confirmBt });
    }

    private void submitRegister() {
        RequestParams params = new RequestParams();
        // The phone number fills both the account and the cellphone field. The code is read from
        // the intent at submit time, so it is the one typed on the code screen.
        params.put("member_account", phone);
        params.put("cellphone", phone);
        params.put("code", getIntent().getStringExtra("codeStr"));
        params.put("password", password);

        DialogUtil.showProgress(this, "提交中...");
        ApiClient.sendParams(params,
                 new ApiResponseHandler(context)
                 {

                     @Override
                     public void onOk(JSONObject response, String errorCode,
                             String errorDes, JSONArray result) {
                         DialogUtil.dismissProgress();
                         // errorDes is shown for success and failure alike. The keyboard is hidden
                         // and the screen finished only on "0", and otherwise the form stays for
                         // another try.
                         showToast(errorDes);
                         if ("0".equals(errorCode)) {
                             hideKeyboard();
                             finish();
                         }
                     }
                 });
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftTv:
                confirmCancel();
                break;
            case R.id.confirmBt:
                if (checkForm()) {
                    submitRegister();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit_step_new);
        // phone is set here, before any click can reach submitRegister.
        phone = getIntent().getStringExtra("phoneStr");
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed and routed to confirmCancel. Other keys and
        // actions go to the base class.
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
}
