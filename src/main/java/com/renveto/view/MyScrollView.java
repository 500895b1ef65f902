/*
 * Forwards every scroll position change, whether from a drag, a fling or a programmatic scroll, to
 * one listener as the new vertical offset in pixels; the horizontal values are dropped.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports every change of its vertical scroll position. */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after the superclass has updated its scroll state; with no listener set, nothing is
		// reported.
		if (onScrollListener != null)
			onScrollListener.onScroll(t);
	}
}
