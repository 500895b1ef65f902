/*
 * Shows the list of supported banks in a JavaScript-enabled WebView. buildBankListUrl reads the
 * session's PayContext and user info to choose the test or production base URL and to append the
 * partner id and product flag as query parameters.
 */
package app.bank.pay;

import lib.common.core.net.RequestBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.ui.WebPageLayout;

import app.bank.util.SessionManager;

/**
 * 所有银行列表页
 * 
 */
public class BankListPage extends BasePage {

	/**
	 * 所有银行列表Url
	 * 
	 */
	private String buildBankListUrl() {
		PayContext payInfo = SessionManager.getPayContext(activity.sessionKey);
		// With no pay context the test base URL is used with an empty partner id and product flag
		// 0.
		if (payInfo==null){
			String strUrl = RequestBuilder.testWebUrl + "/bank_list.html"
					+ "?pro_id=10"
					+ "&oid_partener="
					+ ""
					+ "&flag_pay_product="
					+ "0";
			return strUrl;
		}
		UserInfo2 userInfo = payInfo.getUserInfo();
		
		
		// Defaults to the test base URL when user info is missing; otherwise the user's testMode
		// decides.
		boolean isTest =  true;//是否为测试环境
		if (userInfo!=null) isTest = userInfo.testMode;
		String strUrl ;
		if (isTest)
		{
			strUrl = RequestBuilder.testWebUrl + "/bank_list.html";
		}
		else
		{
			strUrl = RequestBuilder.webUrl + "/bank_list.html";
		}
		// For example testMode false, partnerId P1 and flag 1 give webUrl +
		// /bank_list.html?pro_id=10&oid_partener=P1&flag_pay_product=1; with no user info the
		// partner and flag values stay empty.
		strUrl = strUrl
				+ "?pro_id=10"
				+ "&oid_partener="
				+ (userInfo != null ? userInfo.partnerId : "")
				+ "&flag_pay_product=";
		
		if (userInfo!=null){
			strUrl = strUrl + userInfo.flagPayProduct;
		}
		return strUrl;
	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		WebPageLayout bankListLayout = new WebPageLayout(activity);
		setPageView(bankListLayout);
		setProgressValue(0);
		setPageTitle(BankCardStrings.supportedBanks);

		bankListView = (WebView) findView(ViewIds.viewId100200);

		WebSettings webSettings = bankListView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		bankListView.loadUrl(buildBankListUrl());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

	private WebView bankListView;
}
