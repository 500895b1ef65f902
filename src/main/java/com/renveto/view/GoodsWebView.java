/*
 * Shows HTML with JavaScript on and, after every page load, injects a script that wires each image
 * to a bridge object. A tap sends the page's image URLs as JSON plus the tapped index, which the
 * bridge parses and hands to the listener on the main thread. Height is measured from content, so
 * an enclosing scroll view does the scrolling.
 */
package com.renveto.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods description page inside the detail screen's scroll view: as tall as its content (it
 * does not scroll itself), and a tap on a picture of the page reports all the page's picture URLs
 * with the tapped one's index.
 */
public class GoodsWebView extends WebView {

	public interface OnImagesListener {
		void onClick(List<String> imageUrls, int index);
	}

	private static final String JS_NAME = "goodsImages";
	/**
	 * Collects every img src in document order, then gives each image its own click handler; the
	 * inner function fixes k per image, so tapping the third image sends index 2 rather than the
	 * loop's final value.
	 */
	private static final String HOOK_IMAGES = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
			+ "var urls=[];for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
			+ "for(var j=0;j<imgs.length;j++){(function(k){imgs[k].onclick=function(){"
			+ JS_NAME + ".open(JSON.stringify(urls),k);};})(j);}})()";

	private OnImagesListener onImagesListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public GoodsWebView(Context context) {
		super(context);
		init();
	}

	public GoodsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoodsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setVerticalScrollBarEnabled(false);
		// Registered before any page loads so the name exists in the page by the time HOOK_IMAGES
		// runs.
		addJavascriptInterface(new ImageBridge(), JS_NAME);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every finished load, so the images of each newly loaded page are wired
				// again.
				view.loadUrl(HOOK_IMAGES);
			}
		});
	}

	public void setOnImagesListener(OnImagesListener listener) {
		onImagesListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST bound this large leaves the height limited only by content, so the view
		// reports its full page height instead of the parent's.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private class ImageBridge {
		@JavascriptInterface
		public void open(String urlsJson, final int index) {
			final List<String> urls = new ArrayList<>();
			try {
				JSONArray array = new JSONArray(urlsJson);
				for (int i = 0; i < array.length(); i++)
					urls.add(array.optString(i));
			} catch (Exception e) {
				return;
			}
			// Hands the result to the main thread, where the listener may touch views; a listener
			// that is null when the post runs drops the tap.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (onImagesListener != null)
						onImagesListener.onClick(urls, index);
				}
			});
		}
	}
}
