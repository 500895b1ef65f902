/*
 * Builds a full-screen overlay with a translucent dark backdrop and a bottom panel holding a title
 * bar and a fixed-height list of payment options. The backdrop is this FrameLayout itself, and the
 * panel is its only child. The panel's bottom gravity is what pins it to the lower edge. Ids on
 * the panel, title bar and list let the owner fill the list and react to taps.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 类似Android BottomSheet 底部弹窗
 */
public class BottomSheetView extends FrameLayout {

    public BottomSheetView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(-1, -1));
        // ARGB #78000000 is black with alpha 0x78 = 120 of 255, about 47% opaque, so the screen
        // behind stays faintly visible.
        setBackgroundColor(Color.parseColor("#78000000"));

        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        // Bottom gravity in FrameLayout params anchors the panel to the lower edge. Its
        // WRAP_CONTENT height makes it only as tall as the title bar plus the list.
        layoutParams.gravity = Gravity.BOTTOM;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundDrawable(StringUtils.getDrawable(context, 300107));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(ViewIds.viewId101000);
        linearLayout.addView(buildTitleBar(context));

        ListView listView = new ListView(context);
        // The list is fixed at 170dp, so the panel height stays the same whatever the number of
        // items. Extra items scroll inside the list.
        listView.setLayoutParams(new AbsListView.LayoutParams(-1, StringUtils.dipToPx(context, 170)));
        listView.setCacheColorHint(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setId(ViewIds.viewId100501);
        linearLayout.addView(listView);
        addView(linearLayout);
    }

    private View buildTitleBar(Context context) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new LayoutParams(-1, StringUtils.dipToPx(context, 42)));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setId(ViewIds.viewId101001);
        TextView tvTitle = new TextView(context);
        // The title wraps its text width and is centered in the 42dp bar by CENTER_IN_PARENT. The
        // 10dp margins keep it off the sides.
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(-2, -1);
        titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLP.setMargins(StringUtils.dipToPx(context, 10), 0, StringUtils.dipToPx(context, 10), 0);
        tvTitle.setLayoutParams(titleLP);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        tvTitle.setText(BankCardStrings.choosePaymentMethod);
        tvTitle.setTextColor(StringUtils.getColor(context, "ll_dialog_title_text_color"));
        tvTitle.setTextSize(StringUtils.getTextSize(context, Dimens.titleTextSize));
        tvTitle.setId(ViewIds.titleTextId);
        View viewLine = new View(context);
        RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(-1, 1);
        // A 1px divider pinned to the bar's bottom separates the title from the list.
        lineLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewLine.setLayoutParams(lineLP);
        viewLine.setBackgroundColor(Color.parseColor("#d7d7d7"));
        titleLayout.addView(tvTitle);
        titleLayout.addView(viewLine);
        return titleLayout;
    }
}
