/*
 * Builds a 42dp list row with a left label that takes the remaining width and a red right-hand
 * text sized to its content. Both TextViews carry ids so the code binding the row can fill them.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 列表行,左标签,右内容
 */
public class InfoRowView extends LinearLayout {
    public InfoRowView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(-1, StringUtils.dipToPx(context, 42)));
        setOrientation(LinearLayout.HORIZONTAL);
        TextView tvLeft = new TextView(context);
        // Width 0 with weight 1 lets the label take whatever the right text leaves. It is inset
        // 34dp from the left and 18dp from the right text.
        LinearLayout.LayoutParams tvLeftLayoutParams = new LinearLayout.LayoutParams(0, -1);
        tvLeftLayoutParams.weight = 1;
        tvLeftLayoutParams.setMargins(StringUtils.dipToPx(context, 34), 0, StringUtils.dipToPx(context, 18), 0);
        tvLeft.setLayoutParams(tvLeftLayoutParams);
        // Single line with an end ellipsis, so a label too long for its share of the row is cut
        // with "…".
        tvLeft.setEllipsize(TextUtils.TruncateAt.END);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        tvLeft.setSingleLine();
        // Five of the six colors are the same blue resource and the last is gray #999999. The
        // label is blue in every state except the one StringUtils.createColorStateList maps to
        // that last slot.
        tvLeft.setTextColor(StringUtils.createColorStateList(StringUtils.getColor(context, "ll_stand_blue_color"), StringUtils.getColor(context, "ll_stand_blue_color"), StringUtils.getColor(context, "ll_stand_blue_color"), StringUtils.getColor(context, "ll_stand_blue_color"), StringUtils.getColor(context, "ll_stand_blue_color"), Color.parseColor("#999999")));
        tvLeft.setTextSize(16);
        tvLeft.setId(ViewIds.viewId101003);
        TextView tvRight = new TextView(context);
        // The right text wraps its content and is measured before the weighted label takes the
        // remaining space. The 18dp margin keeps it off the row's right edge.
        LinearLayout.LayoutParams tvRightLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        tvRightLayoutParams.setMargins(0, 0, StringUtils.dipToPx(context, 18), 0);
        tvRight.setLayoutParams(tvRightLayoutParams);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        tvRight.setSingleLine();
        tvRight.setTextColor(Color.parseColor("#ff0000"));
        tvRight.setTextSize(14);
        tvRight.setId(ViewIds.viewId101004);
        addView(tvLeft);
        addView(tvRight);
    }
}
