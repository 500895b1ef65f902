package app.bank.pay;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final WebViewFragment owner;

	WebPageClient(WebViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The title is read in a posted runnable after the page has finished.
		view.post(new TitleUpdater(this, view));
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load.
		handler.cancel();
	}

	/**
	 * 处理页面中的链接的逻辑
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A tel: URL opens the dialer. A URL on the current page's host is
		// loaded by the owner's web view; any other URL opens outside the app.
		// True is returned either way.
		if (url.startsWith("tel:")) {
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			owner.startPage(intentPhone);
			return true;
		} else {
			Uri target = Uri.parse(url);
			String current = view.getUrl();
			String currentHost = current == null ? null : Uri.parse(current).getHost();
			if (currentHost != null && currentHost.equalsIgnoreCase(target.getHost())) {
				owner.webView.loadUrl(url);
			} else {
				owner.startPage(new Intent(Intent.ACTION_VIEW, target));
			}
		}
		return true;
	}
}
