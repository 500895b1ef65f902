/*
 * Lets the user edit a text, appends the intent's URL to it and posts it as a Weibo status,
 * handling Weibo authorization on the same screen. onCreate builds the AuthInfo, loads the stored
 * token through SinaTokenStore, and then either fetches the screen name or starts SSO
 * authorization at once. The title-bar button shows "绑定" when unbound, or the shortened screen
 * name when bound; in the bound state it opens a sheet to rebind or revoke. A successful
 * authorization saves the token and refreshes the name, and a successful revoke clears storage and
 * resets the button. The accessToken field is read by every request built here.
 */
package com.renveto.share.sina;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtil;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import x.telvovio.view.ActionSheet;

public class Share2SinaWeiboActivity extends BaseActivity {

    /**
     * Intent extra keys read in initViews: EXTRA_INTRO fills the text box and EXTRA_URL is
     * appended to the shared post.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_INTRO = "intro";
    public static String EXTRA_URL = "url";

    /**
     * Replaced by a new StatusApi on each shareStatus call.
     */
    private StatusApi shareApi;

    /**
     * Loaded in onCreate, replaced by each authorization callback and set to null after a
     * successful revoke.
     */
    private com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;
    private EditText titleEdit;
    private com.sina.weibo.sdk.auth.AuthInfo authInfo;
    /**
     * Created by startAuthorize; onActivityResult forwards results to it, so it must still be held
     * when the authorization activity returns.
     */
    private com.sina.weibo.sdk.sso.SsoHandler ssoHandler;
    private String intro;
    private String url;

    /**
     * Puts the title bar in its unbound state, wires the confirm button and fills the text box
     * from the intent. The click handler reads url when clicked, joining the edited text and url
     * with a space: "Hi" and url u give "Hi u".
     */
    private void initViews() {
        setTitleWithAction("返回", "分享到新浪微博");
        // Shows "绑定" until a screen name arrives from loadScreenName.
        updateBindButton(null);
        titleEdit = (EditText) findViewById(R.id.titleEt);
        findViewById(R.id.confirmBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = titleEdit.getText().toString() + " " + url;
                shareStatus(text);
            }
        });
        getIntent().getStringExtra(EXTRA_TITLE);
        intro = getIntent().getStringExtra(EXTRA_INTRO);
        url = getIntent().getStringExtra(EXTRA_URL);
        titleEdit.setText(intro);
    }

    /**
     * Sets the title-bar button from the current token. With no token, or when isSessionValid() is false, it
     * shows the unbound "绑定" state.
     */
    private void loadScreenName() {
        if (accessToken == null || !accessToken.isSessionValid()) {
            updateBindButton(null);
            return;
        }
        // The uid is stored as a string and parsed to long for the users/show request; a
        // non-numeric uid makes Long.parseLong throw NumberFormatException here.
        long uid = Long.parseLong(accessToken.getUid());

        UserInfoRequest request = new UserInfoRequest(accessToken);
        // The request is asynchronous, so the button changes only when onComplete runs.
        request.fetchUser(uid, new RequestListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                // Errors are only logged, so the button keeps whatever state it had.
                Logger.logErrorMessage(e.getMessage());
            }

            @Override
            public void onComplete(String result) {
                // An empty body leaves the button unchanged.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject userInfo = null;
                    try {
                        userInfo = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // screenName stays null when the body is not JSON, and becomes "" when the
                    // JSON has no screen_name.
                    String screenName = null;
                    if (userInfo != null) {
                        screenName = userInfo.optString("screen_name", "");
                    }
                    updateBindButton(screenName);
                }
            }
        });
    }

    /**
     * Sets the right title-bar text and its click action. When StringUtil.isNotEmpty(name) holds,
     * a name longer than six characters is cut to its first six plus "...", so a nine-character
     * name shows six characters and "..."; clicking then opens the rebind/revoke sheet. Otherwise
     * the button shows "绑定" and clicking starts authorization.
     */
    public void updateBindButton(String name) {
        View.OnClickListener listener;
        TextView bindButton;
        if (StringUtil.isNotEmpty(name)) {
            String buttonText = name;
            if (name.length() > 6) {
                buttonText = name.substring(0, 6) + "...";
            }
            // setRightText returns the view that gets the click listener at the end of this
            // method.
            bindButton = titleBar.setRightText(buttonText);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.Builder actionSheet = ActionSheet.createBuilder(Share2SinaWeiboActivity.this,
                            getSupportFragmentManager());
                    actionSheet.setCancelButtonTitle("取消");
                    actionSheet.setItems(new String[]{"绑定其他账户", "注销当前账户"});
                    actionSheet.setCancelable(true);
                    actionSheet.setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onItemClick(ActionSheet actionSheet, int whichButton) {
                            // Indexes follow the order of setItems: 0 rebinds, 1
                            // revokes. Reordering the titles means updating these branches.
                            if (whichButton == 0) {
                                startAuthorize();
                            } else if (whichButton == 1) {
                                revokeAuthorization();
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean cancel) {
                        }
                    });
                    actionSheet.show();
                }
            };
        } else {
            bindButton = titleBar.setRightText("绑定");
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAuthorize();
                }
            };
        }
        // The listener chosen in either branch replaces any earlier one on the button.
        bindButton.setOnClickListener(listener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            // ssoHandler is null until startAuthorize has run; forwarding the result lets the SDK
            // call the WeiboAuthListener registered there.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new SsoHandler on each call, so onActivityResult forwards to the latest one.
     * Success, failure and cancel are shown as toasts, while exceptions are only logged.
     */
    protected void startAuthorize() {
        ssoHandler = new com.sina.weibo.sdk.sso.SsoHandler(this, authInfo);
        ssoHandler.authorize(new com.sina.weibo.sdk.auth.WeiboAuthListener() {

            @Override
            public void onComplete(Bundle values) {
                // The returned bundle becomes the new current token, whether or not it turns out
                // valid.
                accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
                String message = "授权失败";
                // The token is saved and the name fetched only when isSessionValid() is true. Otherwise the
                // toast also shows any returned code.
                if (accessToken.isSessionValid()) {
                    message = "授权成功";
                    SinaTokenStore.saveToken(Share2SinaWeiboActivity.this, accessToken);
                    loadScreenName();
                } else {
                    // On failure, the toast adds the bundle's "code" value when one is present.
                    String code = values.getString("code");
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                }
                Share2SinaWeiboActivity.this.showToast(message);
            }

            @Override
            public void onCancel() {
                showToast("授权取消");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // Only logged; no toast is shown.
                Logger.logErrorMessage(e.getMessage());
            }
        });
    }

    /**
     * Posts text as a status using the current token, passing the two null arguments straight to
     * StatusApi.update. A body that starts with {"created_at" counts as success; any other
     * non-empty body shows a failure toast followed by the body itself. After any non-empty body
     * the activity finishes, while exceptions and empty bodies leave it open.
     */
    public void shareStatus(String text) {
        shareApi = new StatusApi(accessToken);

        shareApi.update(text, null, null, new RequestListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                Logger.logErrorMessage(e.getMessage());
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (result.startsWith("{\"created_at\"")) {
                        showToast("微博分享成功");
                    } else {
                        showToast("分享失败");
                        showToast(result);
                    }
                    // Runs in both branches, calling finish() 1500 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);

                }
            }
        });
    }

    /**
     * Asks the server to revoke the token. Only a JSON body whose "result" equals "true", in any
     * case, clears the stored token, nulls the field and resets the button. Any other value, a
     * missing field or a parse error changes nothing.
     */
    protected void revokeAuthorization() {
        // Does nothing without a token, or when isSessionValid() is false.
        if (accessToken == null || !accessToken.isSessionValid()) {
            return;
        }

        RevokeRequest revoke = new RevokeRequest(accessToken);
        revoke.revoke(new RequestListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                // The toast is the only effect; the token and storage stay as they were.
                showToast("注销失败");
            }

            @Override
            public void onComplete(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getString throws JSONException when "result" is missing, which the catch
                        // below handles.
                        String value = obj.getString("result");
                        if ("true".equalsIgnoreCase(value)) {
                            SinaTokenStore.clearToken(Share2SinaWeiboActivity.this);

                            showToast("已注销");
                            // The field is nulled before loadScreenName so that loadScreenName
                            // takes its no-token branch and shows "绑定".
                            accessToken = null;
                            loadScreenName();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sina);

        // Runs before the token check, so the title bar and bind button exist by the time
        // loadScreenName or the auth callback updates them.
        initViews();

        // Must be built before startAuthorize, which passes it to the SsoHandler with this
        // redirect URL and scope list.
        authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, com.renveto.AppConfig.weiboAppKey, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // loadToken returns null only for a null context, so with this activity it returns a token
        // object and isSessionValid can be called directly.
        accessToken = SinaTokenStore.loadToken(this);
        // With a stored token for which isSessionValid() is true, only the name is fetched. Otherwise
        // authorization starts as soon as the screen opens.
        if (accessToken.isSessionValid()) {
            loadScreenName();
        } else {
            startAuthorize();
        }
    }
}
