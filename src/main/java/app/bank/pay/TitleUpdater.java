/*
 * Runnable that WebPageClient posts once a page finishes loading. It copies a non-empty web view
 * title to the fragment's page title.
 */
package app.bank.pay;

import android.text.TextUtils;
import android.webkit.WebView;

class TitleUpdater implements Runnable {

	final WebPageClient owner;
	private final WebView webView;

	TitleUpdater(WebPageClient owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

	@Override
	public void run() {
		String titleString = webView.getTitle();
		if (!TextUtils.isEmpty(titleString)) {
			owner.owner.setPageTitle(titleString);
		}
	}
}
