/*
 * Shows a web page in a WebView, with the URL chosen from the pay session and an optional BankItem
 * from the launching intent. onCreatePage reads the item and enables JavaScript. It then installs
 * a page client, a chrome client and a JsBridge named mobileclient, and loads the URL that
 * buildUrl returns. The other lifecycle hooks do nothing.
 */
package app.bank.pay;

import lib.common.core.net.RequestBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.bank.util.SessionManager;

import com.zenbevio.secure.model.BankItem;

/**
 * 获取卡信息 加载html页面
 * 
 */
public class WebViewFragment extends BasePage {

	private BankItem bankItem = null;

	WebView webView;

	/**
	 * builds the page url from the session and the selected bank item
	 */
	private String buildUrl() {
		com.zenbevio.secure.model.PayContext bs = SessionManager.getPayContext(activity.sessionKey);
		com.zenbevio.secure.model.UserBindInfo bindInfoResult = bs.getBindInfo();
		// With no bind info, an empty token is sent.
		String token = bindInfoResult != null ? bindInfoResult.token : "";
		String oidPartener = "";
		// With no user info, flag stays true and the test base URL is kept.
		boolean flag = true;
		com.zenbevio.secure.model.UserInfo2 userInfo2 = bs.getUserInfo();
		if (userInfo2 != null) {
			oidPartener = userInfo2.partnerId;
			flag = userInfo2.testMode;// true为测试环境
		}

		// The t parameter carries the current time in milliseconds, so each load gets a distinct
		// query string.
		String params = "?token=" + token + "&pro_id=" + 10 + "&oid_partener="
				+ oidPartener + "&flag_pay_product="
				+ (userInfo2 != null ? userInfo2.flagPayProduct : "") + "&t="
				+ System.currentTimeMillis();

		String param = "";
		String url = RequestBuilder.testWebUrl;
		// 选择的银行卡字符串 hashcode -》 BankItem
		if (bankItem != null) {
			// hashcode is cardType directly followed by bankCode; cardType "0" with bankCode "ABC"
			// gives "0ABC".
			param = "&hashcode=" + bankItem.cardType + bankItem.bankCode;
			if (!flag) {
				url = RequestBuilder.webUrl;
			}
			url += "/llpayh5/bank_list.html";
		} else {
			// With no bank item, flagPayProduct "1" always uses webUrl; any other value follows
			// the test flag as the bank-list branch does.
			if (userInfo2.flagPayProduct.equals("1")) {
				url = RequestBuilder.webUrl + "/about.html";
			} else {
				if (!flag) {
					url = RequestBuilder.webUrl;
				}
				url += "/llpayh5/more.html";
			}
		}

		url += params + param;
		return url;
	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {

		// initializations
		setPageView(new com.zenbevio.secure.ui.WebPageLayout(activity));
		bankItem = (BankItem) activity.getIntent()
				.getParcelableExtra("EXTRA_SUPPORT_BANKITEM");

		// initialize views
		webView = (WebView) findView(com.zenbevio.secure.ui.ViewIds.viewId100200);
		webView.getSettings().setJavaScriptEnabled(true);

		setProgressValue(0);
		setPageTitle("");
		setProgressShown(false);
		// bind listeners
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new AlertChromeClient(this));
		webView.addJavascriptInterface(new JsBridge(this), "mobileclient");
		// set the url
		String url = buildUrl();
		webView.loadUrl(url);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int track, KeyEvent event) {
		return false;
	}

	@Override
	public void onResumePage() {
	}

	@Override
	public void onPausePage() {
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
	}

	@Override
	public void onDestroyPage() {
	}

}
