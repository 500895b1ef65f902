/*
 * Creates the gray dialog button that sits beside DialogButton. It uses the same zero-width,
 * weight-1 sizing and 16sp text, so the two split a horizontal row evenly. The background comes
 * from ColorPalette.lightGrayColor and the text color from the ll_dialog_btn_gray key.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.bank.util.StringUtils;

/**
 * 对话框中的灰色按钮
 *
 */
public class DialogCancelButton extends Button {

    public DialogCancelButton(Context context) {
        super(context);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.weight = 1;
        this.setLayoutParams(layoutParams1);
        this.setBackgroundColor(Color.parseColor(ColorPalette.lightGrayColor));
        this.setGravity(Gravity.CENTER);
        this.setTextColor(StringUtils.getColor(context, "ll_dialog_btn_gray"));
        this.setTextSize(16);
    }
}
