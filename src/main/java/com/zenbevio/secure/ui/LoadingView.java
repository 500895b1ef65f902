/*
 * Builds a compact loading indicator: a ProgressImageView centered above a single-line message
 * label, stacked vertically and sized to fit its content. The message starts empty; other code
 * sets it through viewId101500.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.ProgressImageView;

import app.bank.util.StringUtils;

/**
 * 加载提示
 *
 */

public class LoadingView extends LinearLayout {

    public LoadingView(Context context){
        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        // A ProgressImageView is used for the icon. Both of its drawables are looked up by
        // resource name through StringUtils.getDrawable.
        ImageView icon = new ProgressImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Gravity on the child's params centers the icon within the column. This matters when a
        // long message makes the column wider than the icon.
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(iconParams);
        icon.setBackgroundDrawable(StringUtils.getDrawable(context, "ll_icon_bg_loading"));
        icon.setImageDrawable(StringUtils.getDrawable(context, "ll_icon_loading"));

        TextView loadingMessage = new TextView(context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A 6dp top margin separates the message from the icon above it.
        messageParams.setMargins(0, StringUtils.dipToPx(context, 6), 0, 0);
        loadingMessage.setLayoutParams(messageParams);
        loadingMessage.setBackgroundDrawable(StringUtils.getDrawable(context, 300113));
        // 8dp of side padding keeps the text off the edges of the 300113 background. setSingleLine
        // makes a longer message widen the label instead of adding lines.
        loadingMessage.setPadding(StringUtils.dipToPx(context, 8), 0, StringUtils.dipToPx(context, 8), 0);
        loadingMessage.setSingleLine();
        loadingMessage.setTextColor(Color.parseColor("#FFFFFFFF"));
        loadingMessage.setTextSize(14);
        loadingMessage.setId(ViewIds.viewId101500);

        addView(icon);
        addView(loadingMessage);
    }
}
