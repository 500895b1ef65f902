package com.renveto.ui.my.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.util.DialogUtil;
import app.util.Logger;
import app.util.StringUtil;

import com.wbtech.ums.UmsAgent;
import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.base.BaseActivity;
import com.renveto.bean.ShareInfo;
import com.renveto.cache.CookieStore;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled, JavascriptInterface")
public class YmWebActivity extends BaseActivity {

    /**
     * Taken from the "extra_url" extra, but a non-empty getExtraValue(0) replaces it in onCreate.
     */
    private String url;
    /**
     * Title supplied by the caller. While it is empty, the page's own title is shown instead.
     */
    private String title;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Pending upload callback. It is left raw so it can be handed either Uri[] or a single Uri,
     * and it is set to null after each result.
     */
    private ValueCallback filePathCallback;

    /**
     * Point amount parsed by promptRecharge, read when the user confirms the dialog.
     */
    private int points = 0;

    /**
     * Catching the exception means a missing "param" object (jsobj null) yields "" instead of
     * aborting the whole jscall.
     */
    private String optJsonString(JSONObject jsobj, String key) {
        try {
            return jsobj.optString(key);
        } catch (Exception ex) {
            return "";
        }
    }


    private void shareContent(String title, String content, String picurl, String shareurl) {
        ShareInfo objshareinfo = new ShareInfo();
        objshareinfo.sharepic = picurl;
        objshareinfo.shareurl = shareurl;
        objshareinfo.title = title;
        objshareinfo.about = content;
        showShareDialog(objshareinfo);
    }

    /**
     * The extra keys must match the ones read back in onCreate.
     */
    public static void openWebView(Context context, String title, String url) {
        context.startActivity(new Intent(context, YmWebActivity.class).putExtra("extra_title", title).putExtra("extra_url", url));
    }

    private String getQueryParam(String url, String name) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(name);
    }

    /**
     * Used by both the title-bar back button and the back key, so history navigation comes before
     * closing.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initWebView() {
        // Shows a loading placeholder until onReceivedTitle supplies a page title.
        setTitleWithAction("", StringUtil.isNotEmpty(title) ? title : "加载中...");
        titleBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so pages can tell they run inside this app.
        webView.getSettings().setUserAgentString(userAgent + ";webapp.example");
        String appCachePath = context.getFilesDir().getAbsolutePath() + "/cache/";
        webView.getSettings().setAppCachePath(appCachePath);
        // 100 MB, i.e. 104,857,600 bytes, of app cache under the files directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UmsAgent.onEvent(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself. handleUrl either
                // runs a native action or calls loadUrl itself.
                handleUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {//别忘了进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Re-enables the network images that handleUrl blocks just before each load, once
                // any progress is reported.
                webView.getSettings().setBlockNetworkImage(false);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtil.isEmpty(YmWebActivity.this.title)) {
                    // Applies only when the caller gave no title. A 15-character page title shows
                    // as its first 12 characters plus "...".
                    setTitle(StringUtil.isNotEmpty(title) && title.length() > 12 ? title.substring(0, 12) + "..." : title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                YmWebActivity.this.filePathCallback = filePathCallback;
                YmWebActivity.this.openFileChooser(filePathCallback, fileChooserParams);
                // Returning true promises that filePathCallback will be called, which
                // onActivityResult does with a file or null.
                return true;
            }

        });
    }

    private void promptRecharge(String points) {
        try {
            // A null or non-numeric value sets points to 0 and shows no dialog. For example, "20"
            // prompts for 20 points, and confirming passes 20 to RechargeActivity.
            this.points = Integer.valueOf(points);
        } catch (Exception ex) {
            this.points = 0;
            return;
        }
        DialogUtil.showDialog(context, "提示", "还需" + points + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.ConfirmListener() {

            @Override
            public void onOkClick() {
                // Reads the field when the button is clicked, so it uses the amount from the most
                // recent prompt.
                RechargeActivity.launch(context, YmWebActivity.this.points);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public void setCookie(Context context, String url, String cookie) {
        // createInstance must run before CookieSyncManager.getInstance, which would otherwise
        // throw.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @SuppressLint("NewApi")
    protected void openFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType((fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) ? fileChooserParams.getAcceptTypes()[0] : "*/*");
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down event is consumed, and goBack runs once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    public boolean handleJsCall(String url) {
        try {
            if (StringUtil.isEmpty(url) || !url.startsWith("jscall://")) {
                return false;
            }
            org.json.JSONObject jsn = new org.json.JSONObject(url.replace("jscall://", ""));

            String action = jsn.optString("action");
            org.json.JSONObject jsobj = jsn.optJSONObject("param");

            if ("share".equals(action)) {
                shareContent(optJsonString(jsobj, "t"),
                        optJsonString(jsobj, "c"),
                        optJsonString(jsobj, "p"),
                        optJsonString(jsobj, "u"));
                return true;
            } else if ("upgrade".equals(action)) {
                promptRecharge(optJsonString(jsobj, "m"));
                return true;
            } else if ("t_good".equals(action) || "t_list".equals(action) || "t_wei".equals(action)
                    || "t_group".equals(action)) {
                String id = optJsonString(jsobj, "id");
                startTargetActivity(action, id);
                return true;
            }
            // An unknown action or a parse failure returns false, so handleUrl loads the URL in
            // the WebView.
            return false;
        } catch (Exception ex) {
            Logger.logErrorMessage(ex.getMessage());
            return false;
        }
    }

    protected void handleUrl(String url) {
        if (StringUtil.isNotEmpty(url) && url.startsWith("share://")) {
            shareContent(getQueryParam(url, "t"), getQueryParam(url, "c"), getQueryParam(url, "p"), getQueryParam(url, "u"));
            return;
        } else if (StringUtil.isNotEmpty(url) && url.startsWith("upgrade://")) {
            promptRecharge(getQueryParam(url, "m"));
            return;
        } else if (StringUtil.isNotEmpty(url) && url.startsWith("msg://")) {
            String type = getQueryParam(url, "t");
            String value = getQueryParam(url, "v");
            startTargetActivity(type, value);
            return;
        } else if (handleJsCall(url)) {
            return;
        }
        // Images stay blocked until onProgressChanged clears the flag, so text can render first.
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (null == filePathCallback) return;
            // A cancelled pick or missing data leaves uri null, which falls through to reporting
            // null.
            Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (uri != null) {
                // When no file path can be resolved, null is reported instead of the content URI.
                String path = FileUriUtil.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    uri = Uri.fromFile(new File(path));
                    // The Lollipop file chooser expects Uri[], while older callbacks take a single
                    // Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        filePathCallback.onReceiveValue(uri);
                    }
                    filePathCallback = null;
                    return;
                }
            }
            // Reporting null ends the pending request so that later upload attempts can open the
            // chooser again.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        title = getIntent().getStringExtra("extra_title");
        url = getIntent().getStringExtra("extra_url");
        // A non-empty first extra value takes priority over "extra_url".
        if (StringUtil.isNotEmpty(getExtraValue(0))) {
            url = getExtraValue(0);
        }
        // Cookies are settled before the first load. A logged-in user gets u= and s= on
        // cookieDomain, and otherwise all cookies are removed so no earlier session is sent.
        if (CookieStore.isLoggedIn()) {
            setCookie(this, AppConfig.cookieDomain, "u=" + CookieStore.getCookies().getUserId());
            setCookie(this, AppConfig.cookieDomain, "s=" + CookieStore.getCookies().getTempMd5());
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // The WebView must be set up first because handleUrl uses webView for ordinary URLs.
        initWebView();
        handleUrl(url);
    }
}
