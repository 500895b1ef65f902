/*
 * Links a WeChat identity to an existing account by phone number and password. onCreate first
 * reads the bind token, avatar URL and nickname from the launching intent, and only then calls
 * initViews, which displays them. A shared TextWatcher enables the confirm button only while both
 * trimmed fields are non-empty. A confirm click checks the password length and then calls
 * bindAccount. A status "0" reply becomes a stored CookieData session and the screen closes; any
 * other status shows the server message.
 */
package com.renveto.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindActivity extends BaseActivity {
    private ImageView weChatLogoView;
    private TextView weChatNameView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView confirmButton;

    private String phone;
    private String password;
    private String bindToken;
    private String logoUrl;
    private String nickName;

    /**
     * Gson fills every CookieData field whose name matches a response key. Userid and Sesspwd are
     * then set explicitly; optString gives an empty string when the key is absent.
     */
    private void saveUserAndFinish(JSONObject data) {
        CookieData cookieData = new Gson().fromJson(data.toString(), CookieData.class);
        cookieData.setUserId(data.optString("Userid"));
        cookieData.setTempMd5(data.optString("Sesspwd"));
        CookieStore.getInstance().saveCookies(cookieData);
        hideKeyboard();
        finish();
    }

    private void initViews() {
        setTitleWithAction("返回", "绑定微信");
        weChatLogoView = (ImageView) findView(R.id.weChatLogoIv);
        weChatNameView = (TextView) findView(R.id.weChatNameTv);
        phoneEdit = (EditText) findView(R.id.phoneEt);
        passwordEdit = (EditText) findView(R.id.passwordEt);
        confirmButton = (TextView) findView(R.id.confirmBt);
        confirmButton.setEnabled(false);
        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // This intent value is only a first fill. onCreate runs after initViews and overwrites it
        // with the stored mobile when that is non-empty. Each setText also fires the watcher, so
        // the button state is refreshed.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phoneStr"))) {
            phoneEdit.setText(getIntent().getStringExtra("phoneStr"));
        }

        weChatNameView.setText(nickName);
        ImageHelper.displayImage(logoUrl, weChatLogoView);

        setClickListeners(R.id.confirmBt);
    }

    /**
     * Created as a field initializer, so it already exists when initViews attaches it to both
     * inputs.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both inputs are re-read on every change to either one, so phone always holds the
            // current trimmed text; bindAccount sends this value.
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(phone)) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    private void bindAccount() {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", ApiClient.encodeText(password));
        // The token comes from the bind_token extra; a missing extra leaves it null.
        params.put("bind_token", bindToken);
        DialogUtil.showProgress(this, "登录中...");
        ApiClient.requestLogin(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject response, String status, String msg, JSONArray recordset) {
                super.onOk(response, status, msg, recordset);
                // The progress dialog shown above is dismissed here, before the status is checked,
                // so it closes on success and failure alike.
                DialogUtil.dismissProgress();
                if ("0".equals(status)) {
                    showToast("登录成功");
                    saveUserAndFinish(response);
                } else {
                    DialogUtil.showAlert(context, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBt:
                // Length is measured after trimming. For example, "  abc12 " trims to 5 characters
                // and is rejected; 6 to 18 characters pass, and 19 is rejected.
                password = passwordEdit.getText().toString().trim();
                if (password.length() < 6 || password.length() > 18) {
                    showToast("密码长度不正确");
                    return;
                }
                bindAccount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);

        // These are read before initViews because initViews displays nickName and logoUrl.
        bindToken = getIntent().getStringExtra("bind_token");
        logoUrl = getIntent().getStringExtra("wx_logo");
        nickName = getIntent().getStringExtra("wx_name");

        initViews();
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getMobile())) {
            phoneEdit.setText(CookieStore.getCookies().getMobile());
        }
    }
}
