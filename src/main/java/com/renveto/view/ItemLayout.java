/*
 * Builds a fixed row of child views in code, left to right: a 24dp icon, a label taking the
 * leftover width, the value text, a pill-shaped unread badge, an 8dp dot and a chevron. The badge
 * and dot start hidden and are toggled by setUnread and setIsRed; layout attributes only set the
 * icon and the label.
 */
package com.renveto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanex.app.android.R;

/**
 * A menu row: icon, label, a right-hand value text ({@link #numTv}), an unread-count badge, a red
 * dot and an arrow. Icon and label may come from the layout (app:itemIcon, app:labelText).
 */
public class ItemLayout extends LinearLayout {

	public ImageView iconIv;
	public TextView labelTv;
	public TextView numTv;
	private final TextView unreadTv;
	private final TextView redDot;

	public ItemLayout(Context context) {
		this(context, null);
	}

	public ItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));
		// The default 12dp side padding applies only when the layout gives no horizontal padding,
		// so padding set in XML wins.
		if (getPaddingLeft() == 0 && getPaddingRight() == 0)
			setPadding(dp(12), 0, dp(12), 0);

		iconIv = new ImageView(context);
		LayoutParams ilp = new LayoutParams(dp(24), dp(24));
		ilp.rightMargin = dp(10);
		addView(iconIv, ilp);

		labelTv = text(context, 15, 0xFF333333);
		// Zero width with weight 1 gives the label all spare space, pushing the value, badge, dot
		// and arrow to the right edge.
		addView(labelTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		numTv = text(context, 13, 0xFF999999);
		addView(numTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		unreadTv = text(context, 11, 0xFFFFFFFF);
		unreadTv.setGravity(Gravity.CENTER);
		unreadTv.setMinWidth(dp(18));
		unreadTv.setPadding(dp(4), 0, dp(4), 0);
		// A radius of half the 18dp height rounds the badge into a pill; round(dp(4)) on the 8dp
		// dot below makes a circle.
		unreadTv.setBackground(round(dp(9)));
		unreadTv.setVisibility(GONE);
		LayoutParams ulp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(18));
		ulp.leftMargin = dp(6);
		addView(unreadTv, ulp);

		redDot = new TextView(context);
		redDot.setBackground(round(dp(4)));
		redDot.setVisibility(GONE);
		LayoutParams dlp = new LayoutParams(dp(8), dp(8));
		dlp.leftMargin = dp(6);
		addView(redDot, dlp);

		TextView arrow = text(context, 18, 0xFFCCCCCC);
		arrow.setText("›");
		LayoutParams alp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		alp.leftMargin = dp(6);
		addView(arrow, alp);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
			int icon = a.getResourceId(R.styleable.ItemLayout_itemIcon, 0);
			if (icon != 0)
				iconIv.setImageResource(icon);
			// With no labelText attribute, getString returns null and the label shows empty.
			labelTv.setText(a.getString(R.styleable.ItemLayout_labelText));
			// Recycling returns the TypedArray to the system pool; it must not be read after this.
			a.recycle();
		}
	}

	private TextView text(Context context, int sp, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setSingleLine(true);
		return tv;
	}

	private GradientDrawable round(int radius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(0xFFE83C3C);
		d.setCornerRadius(radius);
		return d;
	}

	private int dp(float v) {
		// Rounds to the nearest pixel: at density 1.5, dp(9) is 13.5 + 0.5 = 14.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setLabelText(String text) {
		labelTv.setText(text);
	}

	/** Shows or hides the red "new" dot. */
	public void setIsRed(boolean red) {
		redDot.setVisibility(red ? VISIBLE : GONE);
	}

	/** Shows the unread count in a badge, hidden when 0 or less. */
	public void setUnread(int count) {
		unreadTv.setText(String.valueOf(count));
		// Zero or negative hides the badge; there is no upper cap, so 120 shows as 120.
		unreadTv.setVisibility(count > 0 ? VISIBLE : GONE);
	}
}
