/*
 * Creates a highlighted dialog button that shares a horizontal row equally with its sibling
 * buttons: zero width, weight 1 and full parent height. Its colors come from the ll_dialog_btn_bg
 * and ll_dialog_btn_bright keys via StringUtils.getColor.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.bank.util.StringUtils;

/**
 * 对话框中的高亮按钮
 *
 */
public class DialogButton extends Button {

    public DialogButton(Context context) {
        super(context);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.weight = 1;
        this.setLayoutParams(layoutParam);
        this.setBackgroundColor(StringUtils.getColor(context, "ll_dialog_btn_bg"));
        this.setGravity(Gravity.CENTER);
        this.setTextColor(StringUtils.getColor(context, "ll_dialog_btn_bright"));
        this.setTextSize(16);
    }
}
