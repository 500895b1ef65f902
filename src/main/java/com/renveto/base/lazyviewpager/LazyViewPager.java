package com.renveto.base.lazyviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for a {@link LazyFragmentPagerAdapter}: pages whose fragments are LazyFragments are
 * created when they are first shown, not when they are laid out beside the current page.
 */
public class LazyViewPager extends ViewPager {
	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
