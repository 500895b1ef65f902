/*
 * Shows a URL in a WebView with JavaScript enabled, a title bar and a load progress bar. start
 * passes the title and URL as intent extras, and onCreate reads them before building the views.
 * Every navigation goes through loadPage, which blocks network images until the first progress
 * callback turns them back on. The page's own title fills the bar only when no title was passed
 * in.
 */
package x.telvovio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elsanex.app.android.R;
import app.util.StringUtil;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends XBaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private String title;
	private String url;

	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		// These extra keys must match the ones read in onCreate.
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_url", url);

		context.startActivity(intent);
	}

	private void initViews() {

		// When no title was passed, a placeholder is shown until the page reports its own title.
		setTitleWithAction("关闭", StringUtil.isNotEmpty(title) ? title : "加载中...");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps link handling in this WebView, routed through loadPage so
				// image blocking applies to each page.
				loadPage(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Any progress report, even 0, unblocks images again, so blocking lasts only until
				// loading first reports progress.
				webView.getSettings().setBlockNetworkImage(false);
				progressBar.setVisibility(progress >= 100 ? (View.GONE)
						: (View.VISIBLE));
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A title passed by the caller always wins. Otherwise a 20-character page title
				// becomes its first 15 characters plus "...", and one of 15 characters or fewer is
				// shown as is.
				if (StringUtil.isEmpty(WebActivity.this.title)) {
					WebActivity.this
							.setTitle(StringUtil.isNotEmpty(title)
									&& title.length() > 15 ? title.substring(0,
									15) + "..." : title);
				}
			}

		});
	}

	protected void loadPage(String url) {
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up the progress bar, web view and
		// title bar in it.
		setContentView(R.layout.activity_web);

		title = getIntent().getStringExtra("extra_title");
		url = getIntent().getStringExtra("extra_url");

		initViews();
		loadPage(url);
	}

}
