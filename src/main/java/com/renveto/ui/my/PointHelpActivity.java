/*
 * Shows a help page in a web view with a share button. onCreate calls the inherited
 * loadRegShare(false), loads AppConfig.info3Url, and installs a chrome client that unblocks
 * network images and copies the page title into the title bar.
 */
package com.renveto.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.base.BaseInviteActivity;
import com.renveto.view.MyWebView;

public class PointHelpActivity extends BaseInviteActivity {
	private MyWebView webView;
	private TextView shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_point_help);
		setTitleWithAction("返回", "加载中...");

		loadRegShare(false);

		webView = (MyWebView) findView(R.id.webView);
		webView.loadUrl(AppConfig.info3Url);
		webView.setWebChromeClient(new WebChromeClient() {
			// 加载进度回调
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// This runs on every progress step, so network images are unblocked as soon as
				// loading reports any progress.
				webView.getSettings().setBlockNetworkImage(false);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles over 15 characters are cut, so a 20-character title becomes its first 15
				// characters plus "...". Shorter titles are shown as they are.
				if (StringUtil.isNotEmpty(title) && title.length() > 15) {
					setTitle(title.substring(0, 15) + "...");
				} else {
					setTitle(title);
				}
			}
		});

		// 分享按钮
		shareView = (TextView) findView(R.id.shareTv);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRegShare(true);
			}
		});
	}
}
