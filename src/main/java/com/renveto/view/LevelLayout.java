/*
 * Lays out two level icons around a horizontal bar that takes the remaining width. The icons take
 * no space while GONE and appear together once setLevelResId gives both images. Progress is a
 * 0..100 percentage, either given directly or computed from two numeric strings, and both paths
 * clamp it into that range.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A level progress row: current level icon, a bar filled to points / points needed, next level
 * icon. The icons stay hidden until {@link #setLevelResId(int, int)}.
 */
public class LevelLayout extends LinearLayout {

	private final ImageView currentIv;
	private final ImageView nextIv;
	private final ProgressBar progressBar;

	public LevelLayout(Context context) {
		this(context, null);
	}

	public LevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int gap = dp(6);

		currentIv = new ImageView(context);
		currentIv.setVisibility(GONE);
		addView(currentIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The horizontal style attribute gives a bar instead of the default spinner; a max of 100
		// makes progress a percentage.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		LayoutParams plp = new LayoutParams(0, dp(8), 1);
		plp.leftMargin = plp.rightMargin = gap;
		addView(progressBar, plp);

		nextIv = new ImageView(context);
		nextIv.setVisibility(GONE);
		addView(nextIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setProgressDrawable(int resId) {
		progressBar.setProgressDrawable(getResources().getDrawable(resId));
	}

	public void setLevelResId(int currentResId, int nextResId) {
		currentIv.setImageResource(currentResId);
		currentIv.setVisibility(VISIBLE);
		nextIv.setImageResource(nextResId);
		nextIv.setVisibility(VISIBLE);
	}

	/** Sets the fill in percent (0..100). */
	public void setProgress(int percent) {
		// Clamps out-of-range input: 150 becomes 100 and -5 becomes 0.
		progressBar.setProgress(Math.max(0, Math.min(100, percent)));
	}

	/** Fills the bar to current / needed (numeric strings; anything else counts as 0). */
	public void setProgress(String current, String needed) {
		double cur = parse(current), need = parse(needed);
		// Integer percent, truncated: "30" of "120" gives 3000 / 120 = 25; a needed value of 0 or
		// an unparsable one gives 0 rather than dividing by zero.
		setProgress(need > 0 ? (int) (cur * 100 / need) : 0);
	}

	private static double parse(String s) {
		try {
			// A null input throws on trim and is caught, so it also counts as 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
