/*
 * A single styled TextView used directly as a list item, 51dp high with a light gray background.
 * It shows dark 18sp text inset 8dp from the left. The text is filled by whatever binds the item,
 * found through its id.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 列表中的单行文本项
 */
public class SectionHeaderView extends TextView {
    public SectionHeaderView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(-1, StringUtils.dipToPx(context, 51)));
        setTextSize(18);
        setBackgroundColor(Color.parseColor("#f0f0f0"));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(StringUtils.dipToPx(context, 8), 0, 0, 0);
        setTextColor(Color.parseColor("#333333"));
        setId(ViewIds.viewId100803);
    }
}
