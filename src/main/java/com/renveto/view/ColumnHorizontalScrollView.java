/*
 * A HorizontalScrollView with no added behaviour: each constructor only forwards to the matching
 * superclass one, so it scrolls, measures and lays out its child exactly as the platform class
 * does.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The horizontal scroller holding the home page's channel columns. */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
