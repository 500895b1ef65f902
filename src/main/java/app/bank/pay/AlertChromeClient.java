/*
 * Shows each non-empty JavaScript alert message from the web page as a short toast on the owning
 * fragment's activity, then lets the default WebChromeClient handling of that alert run as well.
 */
package app.bank.pay;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import app.bank.util.StringUtils;

class AlertChromeClient extends WebChromeClient {
    final WebViewFragment owner;

    AlertChromeClient(WebViewFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, JsResult result) {
        if (!TextUtils.isEmpty(message))
            StringUtils.showToast(owner.activity, message,
                    Toast.LENGTH_SHORT);
        return super.onJsAlert(view, url, message, result);
    }
}
