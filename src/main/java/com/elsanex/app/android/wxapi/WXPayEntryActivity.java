package com.elsanex.app.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renveto.media.image.WeChatShare;
import com.renveto.ui.cart.BasePayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat pay callback: WeChat starts this activity after a PayReq. The pay result code is left in
 * BasePayActivity.payResultCode with payPending set, and BasePayActivity.onResume shows it when
 * the paying screen comes back. The screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// Without a registered API (the app never registered with WeChat) there is nothing to read.
		if (WeChatShare.wxApi == null || !WeChatShare.wxApi.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			BasePayActivity.payResultCode = resp.errCode;
			BasePayActivity.payPending = true;
		}
		finish();
	}
}
