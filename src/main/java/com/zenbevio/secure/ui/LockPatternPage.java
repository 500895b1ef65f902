/*
 * Builds the gesture unlock screen in code as a vertical stack: shared title bar, a lock
 * indicator, a tip line, the pattern view and a second tip line. Every child but the title bar
 * gets an id from ViewIds so other code can find it; the indicator and pattern view use
 * WRAP_CONTENT and so take the size they measure for themselves.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

import app.bank.util.StringUtils;

public class LockPatternPage extends LinearLayout {

	public LockPatternPage(Context context) {
		super(context);

		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		TitleBarView title = new TitleBarView(context);
		addView(title);

		// With no gravity in its params, the indicator sits at the left edge of the vertical
		// stack, unlike the two tips, which are centered.
		LockIndicator lockIndicator = new LockIndicator(context);
		LinearLayout.LayoutParams lockIndicatorParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lockIndicatorParam.setMargins(0, StringUtils.dipToPx(context, 8.0f), 0, 0);
		lockIndicator.setLayoutParams(lockIndicatorParam);
		lockIndicator.setId(ViewIds.lockIndicatorId);
		addView(lockIndicator);

		TextView lockTipFirst = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams.setMargins(0, StringUtils.dipToPx(context, 6.0f), 0, 0);
		// CENTER_HORIZONTAL in the child's params centers the wrap-content text across the column.
		tipParams.gravity = Gravity.CENTER_HORIZONTAL;
		lockTipFirst.setLayoutParams(tipParams);
		lockTipFirst.setText(BankCardStrings.drawUnlockPattern);
		lockTipFirst.setTextColor(Color.parseColor("#999999"));
		// A plain 16 is in sp and bypasses StringUtils.getTextSize and the Dimens ids the other
		// screens pass to it.
		lockTipFirst.setTextSize(16);
		lockTipFirst.setId(ViewIds.lockTipFirstId);
		addView(lockTipFirst);

		LockPatternView patternView = new LockPatternView(context);
		LinearLayout.LayoutParams patternParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		patternView.setLayoutParams(patternParam);
		patternView.setId(ViewIds.lockPatternViewId);
		addView(patternView);

		TextView lockTipSecond = new TextView(context);
		LinearLayout.LayoutParams tipParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams2.gravity = Gravity.CENTER_HORIZONTAL;
		tipParams2.setMargins(0, StringUtils.dipToPx(context, 6.0f), 0, 0);
		lockTipSecond.setLayoutParams(tipParams2);
		// Built like the first tip, with 6dp above it to separate it from the pattern view.
		lockTipSecond.setText(BankCardStrings.forgotGesturePassword);
		lockTipSecond.setTextColor(Color.parseColor("#999999"));
		lockTipSecond.setTextSize(16);
		lockTipSecond.setId(ViewIds.lockTipSecondId);
		addView(lockTipSecond);
	}
}
