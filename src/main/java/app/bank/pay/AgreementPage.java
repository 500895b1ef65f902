/*
 * Shows the payment agreement in a WebView inside the host activity. onCreatePage builds the
 * layout, turns on JavaScript, reads the session user's flagPayProduct and loads the matching
 * agreement page under RequestBuilder.webUrl; the other lifecycle hooks do nothing.
 */
package app.bank.pay;

import lib.common.core.net.RequestBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.ui.WebPageLayout;

import app.bank.util.SessionManager;

/**
 * 用户协议页
 */

public class AgreementPage extends BasePage {

	/**
	 * 协议网页
	 */
	private WebView agreementView;

	/**
	 * 用户信息
	 */
	private UserInfo2 agreementInfo;

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		WebPageLayout agreementLayout = new WebPageLayout(activity);
		setPageView(agreementLayout);
		setProgressValue(0);
		setPageTitle(BankCardStrings.userPaymentAgreement);
		agreementView = (WebView) findView(ViewIds.viewId100200);

		WebSettings webSettings = agreementView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		// Expects a pay context with user info under the activity's session key; if either is null
		// this line throws a NullPointerException.
		agreementInfo = SessionManager.getPayContext(activity.sessionKey).getUserInfo();
		String agreement_url;
		if (agreementInfo.flagPayProduct.equals("1")) {
			agreement_url = RequestBuilder.webUrl + "/agreement_vp.html";
		} else {
			agreement_url = RequestBuilder.webUrl + "/agreement.html";
		}

		agreementView.loadUrl(agreement_url);
		
		// Picks among three pages: "1" loads agreement_vp.html, "2" loads ysqxy.html and any other
		// value loads agreement.html; a null flag throws on equals.
		if (agreementInfo.flagPayProduct.equals("1")) {
			agreementView.loadUrl(RequestBuilder.webUrl + "/agreement_vp.html");
		} else if (agreementInfo.flagPayProduct.equals("2")) {
			agreementView.loadUrl(RequestBuilder.webUrl + "/ysqxy.html");
		} else {
			agreementView.loadUrl(RequestBuilder.webUrl + "/agreement.html"); // 加载需要显示的网页
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports every key as not handled by this page.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSaveState(Bundle outState) {
	}

	@Override
	public void onResumePage() {
	}

	@Override
	public void onPausePage() {
	}

	@Override
	public void onDestroyPage() {
	}

}
