package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * Panel holding a one-line hint above a bordered footer row. Both texts are empty here and are set
 * through viewId101700 and viewId100108.
 */
public class HintPanel extends FrameLayout {

	public HintPanel(final Context context) {
		super(context);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				-1, -2);
		setLayoutParams(layoutParams);
		addView(buildContent(context));
	}

	private View buildContent(final Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		linearLayout.setOrientation(1);
		linearLayout.setPadding(StringUtils.scaleSize(context, Dimens.sideMargin), 0,
				StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 18.0f));
		final TextView hintText = new TextView(context);
		LinearLayout.LayoutParams hintTextLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		hintTextLayoutParams.setMargins(0, StringUtils.dipToPx(context, 18.0f), 0, 0);
		hintText.setLayoutParams(hintTextLayoutParams);
		// Single line with an end ellipsis, so a long hint is cut short instead of making the
		// panel taller.
		hintText.setEllipsize(TextUtils.TruncateAt.END);
		hintText.setSingleLine();
		hintText.setTextColor(Color.parseColor("#333333"));
		// setTextSize(float) reads the value as sp, so this text follows the user's font scale.
		hintText.setTextSize(14.0f);
		hintText.setId(ViewIds.viewId101700);
		linearLayout.addView(hintText);

		final View footer = buildFooterRow(context);
		linearLayout.addView(footer);

		return linearLayout;
	}

	private View buildFooterRow(final Context context) {

		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(
				-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		linearLayoutLayoutParams.setMargins(0, StringUtils.scaleSize(context, Dimens.mediumMargin), 0, 0);
		linearLayout.setLayoutParams(linearLayoutLayoutParams);
		linearLayout.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		linearLayout.setOrientation(0);
		linearLayout.setId(ViewIds.viewId100107);
		
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0, -2);
		// Width 0 with weight 1 gives the text all the space the icon leaves, which keeps the icon
		// at the right edge.
		textViewLayoutParams.weight = 1.0f;
		textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(textViewLayoutParams);
		textView.setBackgroundDrawable(null);
		textView.setPadding(StringUtils.dipToPx(context, 8.0f), 0, 0, 0);
		textView.setTextColor(StringUtils.getColor(context,
				"ll_stand_blue_color"));
		textView.setTextSize(16.0f);
		textView.setId(ViewIds.viewId100108);
		
		
		// The icon has no id, so other code cannot find it by id lookup.
		final ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(-2,
				StringUtils.dipToPx(context, 20.0f));
		imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imageViewLayoutParams);
		imageView.setPadding(0, 0, StringUtils.dipToPx(context, 8.0f), 0);
		imageView.setImageDrawable(StringUtils.getDrawable(context, 300105));
		
		
		
		linearLayout.addView(textView);
		linearLayout.addView(imageView);
		return linearLayout;
	}

}
