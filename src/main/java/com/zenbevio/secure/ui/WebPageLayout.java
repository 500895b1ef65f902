/*
 * Builds a full-screen vertical screen that stacks a title bar above a WebView, and the WebView
 * fills the remaining space.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;
import app.bank.util.StringUtils;

public class WebPageLayout extends LinearLayout {

	public WebPageLayout(Context context) {
		super(context);
		// In Android, -1 is MATCH_PARENT, and orientation 1 is VERTICAL.
		setLayoutParams(new LayoutParams(-1, -1));
		setOrientation(1);
		setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));
		addView(new TitleBarView(context));

		WebView webView = new WebView(context);
		webView.setLayoutParams(new LayoutParams(-1, -1));
		// Giving the WebView a fixed id lets code holding this layout find it with findViewById.
		webView.setId(ViewIds.viewId100200);
		addView(webView);
	}
}
