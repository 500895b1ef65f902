/*
 * Login screen offering phone/password login and WeChat login through ShareSDK, plus links to
 * registration and password recovery. On the password path, a TextWatcher gates the button,
 * onClick checks the length, and passwordLogin posts the credentials. On the WeChat path,
 * authorizeWechat starts a user-info request; the listener relays the outcome as a message code to
 * permissionCallback, and code 5 runs wechatLogin with the platform's openid and token. If that
 * reply has status 71 and carries a bind token, the user chooses RegisterActivity or BindActivity.
 * onCreate sets the relogin flag, and finish clears it.
 */
package com.renveto.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gigaiot.sasa.common.http.HttpManager;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.mob.tools.utils.UIHandler;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.login.edit.FindPWActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;

    private String phone;
    private String password;
    /**
     * These three are filled only by a status 71 reply in wechatLogin and are forwarded as intent
     * extras to the next screen.
     */
    private String bindToken;
    private String headImg;
    private String nickName;

    // Results of the WeChat authorization: 3 cancelled, 4 failed, 5 completed
    private Handler.Callback permissionCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Any code other than 3, 4 or 5 falls through with no action.
            switch (msg.what)
            {
                case 4:
                    showToast("授权操作遇到错误");
                    break;
                case 3:
                    showToast("授权操作已取消");
                    break;
                case 5:
                    wechatLogin();
                    break;
            }
            return false;
        }
    };

    /**
     * Same conversion as in BindActivity: Gson maps matching keys, then Userid and Sesspwd are
     * copied in explicitly before the session is saved.
     */
    private void saveUserAndFinish(JSONObject data) {
        CookieData cookieData = new Gson().fromJson(data.toString(), CookieData.class);
        cookieData.setUserId(data.optString("Userid"));
        cookieData.setTempMd5(data.optString("Sesspwd"));
        CookieStore.getInstance().saveCookies(cookieData);
        hideKeyboard();
        finish();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for edits in either input, keeping phone current; passwordLogin sends this
            // value.
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(phone)) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    private void authorizeWechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Without a usable WeChat client, an alert is shown and no listener or request is set up.
        if (!wechat.isClientValid()) {
            DialogUtil.showAlert(context, "您尚未安装微信客户端");
            return;
        }
        // Drops any cached authorization first, so the openid and token later read in wechatLogin
        // come from this attempt.
        wechat.removeAccount(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only results for the user-info action are relayed; that is the action started by
                // showUser below.
                if(i == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(5, permissionCallback);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(i == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(4, permissionCallback);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(i == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(3, permissionCallback);
                }
            }
        });
        wechat.SSOSetting(false);
        // Requests the authorized user's own info; its outcome arrives in the listener above.
        wechat.showUser(null);
    }

    private void initViews() {
        setTitleWithAction("返回", "登录");
        phoneEdit = (EditText) findView(R.id.phoneEt);
        passwordEdit = (EditText) findView(R.id.passwordEt);
        loginButton = (TextView) findView(R.id.confirmBt);
        loginButton.setEnabled(false);
        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        // A first fill only; onCreate replaces it with the stored mobile when one exists.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phoneStr"))) {
            phoneEdit.setText(getIntent().getStringExtra("phoneStr"));
        }

        // Each of these ids is dispatched through onClick below.
        setClickListeners(R.id.registerTv, R.id.forgetTv, R.id.confirmBt);
        setClickListeners(R.id.wechatIv, R.id.weiboIv, R.id.qqIv);
    }

    private void passwordLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        // Same request as BindActivity.bindAccount, but without bind_token.
        params.put("password", ApiClient.encodeText(password));
        DialogUtil.showProgress(this, "登录中...");
        ApiClient.requestLogin(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject response, String status, String msg, JSONArray recordset) {
                super.onOk(response, status, msg, recordset);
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

    private void wechatLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        DialogUtil.showProgress(this, "微信登录中...");
        Map<String, String> params = new HashMap<>();
        // Reached only from message code 5, so the platform's local store holds the user id and
        // token from the authorization just completed.
        params.put("openid", wechat.getDb().getUserId());
        params.put("access_token", wechat.getDb().getToken());
        ApiClient.requestWxLogin(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(final JSONObject response, String status, String msg, JSONArray recordset) {
                super.onOk(response, status, msg, recordset);
                DialogUtil.dismissProgress();
                if ("0".equals(status)) {
                    showToast("微信登录成功");
                    saveUserAndFinish(response);
                } else if ("71".equals(status)) {
                    bindToken = response.optString("BindToken");
                    headImg = response.optString("Headimg");
                    nickName = response.optString("NickName");

                    if (StringUtil.isNotEmpty(bindToken)) {
                        // Both branches pass the same three extras, which BindActivity reads in
                        // onCreate. The dialog cannot be dismissed by an outside tap, so the user
                        // must pick a button.
                        DialogUtil.showDialog(context, "温馨提示", msg, "绑定已有账号", "注册新账号", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                Intent intent = new Intent(context, RegisterActivity.class);
                                intent.putExtra("bind_token", bindToken);
                                intent.putExtra("wx_logo", headImg);
                                intent.putExtra("wx_name", nickName);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancelClick() {
                                Intent intent = new Intent(context, BindActivity.class);
                                intent.putExtra("bind_token", bindToken);
                                intent.putExtra("wx_logo", headImg);
                                intent.putExtra("wx_name", nickName);
                                startActivity(intent);
                            }
                        }).setCanceledOnTouchOutside(false);
                    } else {
                        DialogUtil.showAlert(context, msg);
                    }
                } else {
                    DialogUtil.showAlert(context, msg);
                }
            }
        });
    }

    private void onWechatClick() {
        authorizeWechat();
    }

    @Override
    public void finish() {
        super.finish();
        CommonPrefs.getInstance().setRelogin(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // clazz is set only for register and forgot-password. Confirm performs its own login, and
        // the WeChat case returns before the openActivity check.
        Class<?> clazz = null;
        switch (v.getId()) {
            case R.id.registerTv:
                clazz = RegisterActivity.class;
                break;
            case R.id.forgetTv:
                clazz = FindPWActivity.class;
                break;
            case R.id.confirmBt:
                password = passwordEdit.getText().toString().trim();
                if (password.length() < 6 || password.length() > 18) {
                    showToast("密码长度不正确");
                    return;
                }
                passwordLogin();
                break;
            case R.id.wechatIv:
                onWechatClick();
                return;
            case R.id.weiboIv:
                break;
            case R.id.qqIv:
                break;
        }
        if (clazz != null) {
            openActivity(clazz);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();

        if (StringUtil.isNotEmpty(CookieStore.getCookies().getMobile())) {
            phoneEdit.setText(CookieStore.getCookies().getMobile());
        }
        // Set while this screen is alive; cleared again in finish.
        CommonPrefs.getInstance().setRelogin(true);
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
        RequestParams params = RequestParams.create("/v3/voucher/template");
        params.put("test1", "123");
        params.put("test2", "456");

        HttpManager.getInstance().request(params, resp -> resp.isOk());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When CookieStore reports a logged-in session, for example after returning from
        // BindActivity once it has saved cookies, this screen closes itself.
        if (CookieStore.isLoggedIn()) {
            finish();
        }
    }
}
