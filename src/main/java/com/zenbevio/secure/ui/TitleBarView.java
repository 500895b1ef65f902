/*
 * Builds the app's top bar: a back icon on the left, a centered title with a logo drawn before its
 * text, and a "more" icon on the right. Height, colors, text, text size and icons all come from
 * named resources through StringUtils. Both icons are square boxes as wide as the bar is tall. Ids
 * on the three children let the owning screen attach click handling and change the title.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 标题栏:返回按钮、标题和更多按钮
 */
public class TitleBarView extends RelativeLayout {

    public TitleBarView(Context context){
        super(context);
        setLayoutParams(new LayoutParams(-1, StringUtils.getDimensionPx(context, "ll_title_height")));
        setBackgroundColor(StringUtils.getColor(context, "ll_title_bg"));
        ImageView imgBack = new ImageView(context);
        // The back icon's box is ll_title_height square, so its touch area spans the full bar
        // height. With no horizontal rule it sits at the left edge, and CENTER_VERTICAL centers
        // it.
        LayoutParams imgBackLp = new LayoutParams(StringUtils.getDimensionPx(context, "ll_title_height"), StringUtils.getDimensionPx(context, "ll_title_height"));
        imgBackLp.addRule(CENTER_VERTICAL);
        imgBack.setLayoutParams(imgBackLp);
        // CENTER_INSIDE keeps the image centered in its box, scaling it down only if it is larger
        // than the box.
        imgBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgBack.setImageDrawable(StringUtils.getDrawable(context, "ll_icon_back"));
        imgBack.setId(ViewIds.viewId100000);
        addView(imgBack);

        TextView tvTitle = new TextView(context);
        LayoutParams tvTitleLp = new LayoutParams(-2, -2);
        // The title is centered in the whole bar, not in the space between the icons.
        tvTitleLp.addRule(CENTER_IN_PARENT);
        tvTitle.setLayoutParams(tvTitleLp);
        tvTitle.setCompoundDrawablePadding(StringUtils.dipToPx(context, 6));
        // A long title keeps its start and end, and the middle is replaced by an ellipsis.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tvTitle.setSingleLine(true);
        tvTitle.setText(StringUtils.getString(context, "ll_title"));
        tvTitle.setTextColor(StringUtils.getColor(context, "ll_title_text_color"));
        tvTitle.setTextSize(StringUtils.getDimensionValue(context, "ll_title_text_size"));
        // The logo is drawn at its intrinsic size left of the text, with the 6dp gap set above.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(StringUtils.getDrawable(context, "ll_title_logo"), null, null, null);
        tvTitle.setId(ViewIds.viewId100001);
        addView(tvTitle);
        ImageView imgMore = new ImageView(context);
        LayoutParams imgMoreLp = new LayoutParams(StringUtils.getDimensionPx(context, "ll_title_height"), StringUtils.getDimensionPx(context, "ll_title_height"));
        // The "more" icon uses the same square box as the back icon, aligned to the right edge.
        imgMoreLp.addRule(ALIGN_PARENT_RIGHT);
        imgMoreLp.addRule(CENTER_VERTICAL);
        imgMore.setLayoutParams(imgMoreLp);
        imgMore.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgMore.setImageDrawable(StringUtils.getDrawable(context, "ll_title_more"));
        imgMore.setId(ViewIds.viewId100002);
        addView(imgMore);
    }
}
