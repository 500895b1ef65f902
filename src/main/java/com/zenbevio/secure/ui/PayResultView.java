/*
 * Builds a payment result screen in code: shared title bar, a banner with a failure icon and
 * message, a detail text box, a row of two buttons and a support row. The builders run in the
 * constructor in that order, which is the screen's top-to-bottom order. Both message texts start
 * as the failure message, and the two buttons and the support row all start GONE; most pieces
 * carry ViewIds ids so other code can change their text or visibility.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

public class PayResultView extends LinearLayout {

	public PayResultView(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		TitleBarView title = new TitleBarView(context);
		addView(title);

		// Each builder returns a detached view with its own LinearLayout params, and it is added
		// here in screen order.
		addView(buildFailureBanner(context));

		addView(buildFailureText(context));

		addView(buildRetryButtons(context));

		addView(buildSupportRow(context));
	}

	private View buildFailureBanner(Context context) {
		LinearLayout banner = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(StringUtils.scaleSize(context, Dimens.smallPadding),
				StringUtils.dipToPx(context, 12.0f), StringUtils.scaleSize(context, Dimens.smallPadding),
				0);
		banner.setLayoutParams(param);
		banner.setBackgroundDrawable(StringUtils.getDrawable(context, 300100));
		banner.setOrientation(LinearLayout.VERTICAL);

		TextView result = new TextView(context);
		LinearLayout.LayoutParams resultParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, StringUtils.dipToPx(context,
						70.0f));
		resultParam.gravity = Gravity.CENTER;
		result.setLayoutParams(resultParam);
		Drawable drawable = StringUtils.getDrawable(context, "ll_pay_failure");
		// setCompoundDrawables draws a drawable at its current bounds, so they are set to its
		// minimum size first; without this the icon would have empty bounds and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		result.setCompoundDrawables(drawable, null, null, null);
		result.setCompoundDrawablePadding(StringUtils.dipToPx(context, 8.0f));
		result.setGravity(Gravity.CENTER_VERTICAL);
		result.setTextColor(Color.parseColor("#ff0000"));
		result.setTextSize(StringUtils.getTextSize(context, Dimens.failureTextSize));
		result.setText(BankCardStrings.paymentFailed);
		result.setId(ViewIds.failureTextId);
		banner.addView(result);

		return banner;
	}

	private View buildFailureText(Context context) {
		LinearLayout detailText = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
		param.setMargins(
				StringUtils.scaleSize(context, Dimens.smallPadding), 0,
				StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		detailText.setLayoutParams(param);
		// Same drawable id as the banner, so the two boxes share one background style.
		detailText.setBackgroundDrawable(StringUtils.getDrawable(context, 300100));
		detailText.setOrientation(LinearLayout.VERTICAL);

		TextView detail = new TextView(context);
		detail.setLayoutParams(new LinearLayout.LayoutParams(-1, StringUtils
				.dipToPx(context, 70.0f)));
		detail.setGravity(Gravity.CENTER);
		detail.setTextColor(Color.parseColor("#666666"));
		detail.setPadding(StringUtils.dipToPx(context, 8.0f),
				StringUtils.dipToPx(context, 8.0f), StringUtils.dipToPx(context, 8.0f),
				StringUtils.dipToPx(context, 8.0f));
		detail.setTextSize(16);
		// Starts with the same failure text as the banner above it.
		detail.setText(BankCardStrings.paymentFailed);
		detail.setId(ViewIds.failureDetailTextId);
		detailText.addView(detail);

		return detailText;
	}

	private View buildRetryButtons(Context context) {
		LinearLayout buttonRow = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
		param.setMargins(StringUtils.scaleSize(context, Dimens.smallPadding),
				StringUtils.dipToPx(context, 16.0f), StringUtils.scaleSize(context, Dimens.smallPadding),
				0);
		buttonRow.setLayoutParams(param);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		Button retry = new Button(context);
		// Width 0 and weight 1 on both buttons split the row evenly; a GONE button takes no share,
		// so if only one is shown it fills the row.
		LinearLayout.LayoutParams retryParam = new LinearLayout.LayoutParams(0,
				StringUtils.dipToPx(context, 44.0f));
		retryParam.weight = 1;
		retry.setLayoutParams(retryParam);
		retry.setBackgroundColor(StringUtils.getColor(context,
				"ll_pay_again_bgcolor"));
		retry.setTextSize(16);
		retry.setTextColor(StringUtils.getColor(context,
				"ll_pay_again_textcolor"));
		retry.setText(BankCardStrings.retryPayment);
		retry.setId(ViewIds.payAgainButtonId);
		// Hidden at first, like the back button and the support row; nothing here makes any of
		// them visible.
		retry.setVisibility(View.GONE);

		Button back = new Button(context);
		LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(0,
				StringUtils.dipToPx(context, 44.0f));
		backParam.weight = 1;
		// The 6dp left margin is the gap between the two buttons; when retry is GONE it becomes a
		// left inset instead.
		backParam.setMargins
		(StringUtils.dipToPx(context, 6.0f),0, 0, 0);
		back.setLayoutParams(backParam);
		back.setBackgroundColor(StringUtils.getColor(context, "ll_pay_back_bgcolor"));
		back.setTextSize(16);
		back.setTextColor(StringUtils.getColor(context, "ll_pay_back_textcolor"));
		// The text is fetched by resource name; StringTable holds a built-in entry under the same
		// key.
		back.setText(StringUtils.getString(context, "ll_pay_back_text"));
		back.setId(ViewIds.backButtonId);
		back.setVisibility(View.GONE);

		buttonRow.addView(retry);
		buttonRow.addView(back);
		return buttonRow;
	}

	private View buildSupportRow(Context context) {
		RelativeLayout supportRow = new RelativeLayout(context);
		LinearLayout.LayoutParams paramSupportRow = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, StringUtils.dipToPx(context,
						44.0f));
		paramSupportRow.setMargins(
				StringUtils.dipToPx(context, 8.0f),
				StringUtils.dipToPx(context, 10.0f),
				StringUtils.dipToPx(context, 8.0f),
				0);
		supportRow.setLayoutParams(paramSupportRow);
		supportRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// CENTER gravity on a RelativeLayout places the icon and button, as one group, in the
		// middle of the row.
		supportRow.setGravity(Gravity.CENTER);
		supportRow.setId(ViewIds.supportRowId);
		supportRow.setVisibility(View.GONE);

		ImageView supportIcon = new ImageView(context);
		LinearLayout.LayoutParams paramSupportIcon = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		paramSupportIcon.gravity = Gravity.CENTER_VERTICAL;
		supportIcon.setLayoutParams(paramSupportIcon);
		supportIcon.setBackgroundDrawable(null);
		supportIcon.setImageDrawable(StringUtils.getDrawable(context,
				300116));
		supportIcon.setId(ViewIds.resultIconId);

		Button supportButton = new Button(context);
		RelativeLayout.LayoutParams paramSupportButton = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		// RIGHT_OF places the button after the child that carries resultIconId, so its position
		// depends on the icon keeping that id.
		paramSupportButton
				.addRule(RelativeLayout.RIGHT_OF, ViewIds.resultIconId);
		paramSupportButton.addRule(RelativeLayout.CENTER_VERTICAL);
		paramSupportButton.setMargins(StringUtils.dipToPx(context, 8.0f),
				0, 0, 0);
		supportButton.setLayoutParams(paramSupportButton);
		// A null background leaves just the button's text on the white row.
		supportButton.setBackgroundDrawable(null);
		supportButton.setTextColor(StringUtils.getColor(context,
				"ll_dialog_btn_gray"));
		supportButton.setText(BankCardStrings.callHotline);
		supportButton.setTextSize(16);

		supportRow.addView(supportIcon);
		supportRow.addView(supportButton);
		return supportRow;
	}
}
