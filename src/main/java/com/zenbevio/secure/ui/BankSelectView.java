/*
 * Builds a vertical panel in code: a fixed-height title bar above a list. The title bar is a
 * RelativeLayout holding a centered single-line title and a one-pixel divider along its bottom
 * edge; the list below gets a gray divider and an id from ViewIds so other code can find it and
 * give it rows.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

public class BankSelectView extends LinearLayout {

	public BankSelectView(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);

		addView(buildTitleBar(context));

		ListView list = new ListView(context);
		list.setLayoutParams(new ListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A zero cache color hint turns off the solid-color scrolling cache, so the list's
		// background shows through while it scrolls.
		list.setCacheColorHint(0x0);
		list.setChoiceMode(ListView.CHOICE_MODE_NONE);
		list.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
		list.setDividerHeight(1);
		list.setFadingEdgeLength(0);
		// No adapter is set here, so the list shows no rows until one is attached to the view
		// found by this id.
		list.setId(ViewIds.bankListViewId);
		addView(list);
	}

	private View buildTitleBar(Context context) {
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, StringUtils.scaleSize(context,
						Dimens.titleBarHeight)));
		titleBar.setBackgroundColor(StringUtils.getColor(context,
				"ll_bankselect_title_bg"));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);

		TextView title = new TextView(context);
		// -1 is MATCH_PARENT, so the title fills the bar and CENTER gravity puts its text in the
		// middle, 10dp in from each side.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				-1, -1);
		param.setMargins(StringUtils.dipToPx(context, 10.0f), 0,
				StringUtils.dipToPx(context, 10.0f), 0);
		title.setLayoutParams(param);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine();
		title.setTextColor(StringUtils.getColor(context, "ll_dialog_title_text_color"));
		title.setTextSize(StringUtils.getTextSize(context, Dimens.titleTextSize));
		title.setText(BankCardStrings.idTypeHint);
		title.setId(ViewIds.titleTextId);

		View view = new View(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, 1);
		// Height 1 plus bottom alignment draws the divider as a one-pixel line along the bar's
		// lower edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(params);
		view.setBackgroundColor(StringUtils.getColor(context,
				"ll_bankselect_title_divider"));

		titleBar.addView(title);
		titleBar.addView(view);
		return titleBar;
	}
}
