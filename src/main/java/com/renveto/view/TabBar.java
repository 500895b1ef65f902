package com.renveto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equally wide text tabs with an underline under the selected one. A tap selects the tab
 * and reports its index; {@link #switchUI(int)} only moves the highlight (used when a pager moved).
 */
public class TabBar extends LinearLayout {

	private static final int NORMAL_COLOR = 0xFF333333;
	private static final int SELECTED_COLOR = 0xFFE83C3C;

	public interface OnTabSelectClickListener {
		void onClick(int index);
	}

	private TextView[] tabs = new TextView[0];
	private int selected = -1;
	private OnTabSelectClickListener listener;
	private final Paint indicatorPaint = new Paint();

	public TabBar(Context context) {
		this(context, null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
		if (getBackground() == null)
			setBackgroundColor(0xFFFFFFFF);
	}

	/** Builds one tab per title; nothing is selected until select/switchUI. */
	public void init(String[] titles) {
		removeAllViews();
		selected = -1;
		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(NORMAL_COLOR);
			tv.setMinHeight(dp(44));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs[i] = tv;
		}
	}

	/** Highlights the tab and calls the listener. */
	public void select(int index) {
		switchUI(index);
		if (listener != null)
			listener.onClick(index);
	}

	/** Highlights the tab only. */
	public void switchUI(int index) {
		if (index < 0 || index >= tabs.length)
			return;
		selected = index;
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
		invalidate();
	}

	public void setOnTabSelectClickListener(OnTabSelectClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selected >= 0 && selected < tabs.length) {
			View tab = tabs[selected];
			int inset = tab.getWidth() / 5;
			canvas.drawRect(tab.getLeft() + inset, getHeight() - dp(2), tab.getRight() - inset, getHeight(),
					indicatorPaint);
		}
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
