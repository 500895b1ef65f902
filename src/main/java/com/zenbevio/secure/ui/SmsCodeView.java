/*
 * Builds an SMS verification block: a tip text on top, and below it a row holding a code input and
 * a fixed-width button to request a code. Everything is created in the constructor, and the tip
 * starts empty. Outside code finds the tip, the input and the button through ViewIds
 * bankTipTextId, smsEditTextId and smsButtonId to set the tip, read the code and handle the
 * button.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;

import app.bank.util.StringUtils;

/**
 * 短信验证码输入布局：提示文字、验证码输入框和获取按钮
 */
public class SmsCodeView extends FrameLayout {
    public SmsCodeView(Context context) {
        super(context);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        /** 构建最核心的 视图 */
        addView(buildContentView(context));
    }

    private View buildContentView(Context context){
        LinearLayout layout = new LinearLayout(context);
        // Unqualified LayoutParams resolves to FrameLayout.LayoutParams because this class extends
        // FrameLayout, which is what lets a gravity be set on it below.
        LayoutParams layoutParamsInput = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Unlike CardInfoFormView, where the column and each row both add a side margin, this
        // block applies Dimens.sideMargin once on the outer column only.
        layoutParamsInput.setMargins(
               StringUtils.scaleSize(context, Dimens.sideMargin), 0,
                StringUtils.scaleSize(context,Dimens.sideMargin), 0);

        // CENTER gravity places the column within this FrameLayout. With a MATCH_PARENT width it
        // only has an effect if the frame is given more height than the column needs.
        layoutParamsInput.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParamsInput);

        // 18dp of vertical padding, the same as the CardInfoFormView column.
        layout.setPadding(
                0,
                StringUtils.dipToPx(context, 18),
                0,
                StringUtils.dipToPx(context, 18));

        layout.setOrientation(LinearLayout.VERTICAL);

        TextView tipView = new TextView(context);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setTextColor(Color.parseColor("#333333"));
        tipView.setTextSize(14);
        tipView.setId(ViewIds.bankTipTextId);
        layout.addView(tipView);

        /**
         * 构造第二个位置
        */
        layout.addView(buildSmsRow(context));
        return layout;
    }

    private View buildSmsRow(Context context){
        LinearLayout bankTipLinearLayout = new LinearLayout(context);
        // The row is Dimens.rowHeight high, with a Dimens.mediumMargin gap above it separating it
        // from the tip.
        LinearLayout.LayoutParams bankCard2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.scaleSize(context, Dimens.rowHeight));

        bankCard2Params.setMargins(0, StringUtils.scaleSize(context, Dimens.mediumMargin), 0, 0);
        bankTipLinearLayout.setLayoutParams(bankCard2Params);
        bankTipLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        EditText input2 = new InputSmsEditText(context);
        // Zero width with weight 1 lets the input take all the width the 88dp button leaves. The
        // height matches the row so both children fill it exactly.
        LinearLayout.LayoutParams input2Params = new LinearLayout.LayoutParams(
                0,
                StringUtils.scaleSize(context, Dimens.rowHeight));
        input2Params.weight = 1;
        input2.setLayoutParams(input2Params);
        // The 300102 background sits on the input itself here, whereas the form rows in
        // CardInfoFormView put it on the row container.
        input2.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        input2.setHint(BankCardStrings.hintEnterSmsCode);
        input2.setSingleLine();
        input2.setId(ViewIds.smsEditTextId);

        Button smsBtn = new Button(context);
        // A fixed 88dp width keeps the button the same size whatever label it shows.
        smsBtn.setLayoutParams(new LinearLayout.LayoutParams(
                StringUtils.dipToPx(context, 88),
                StringUtils.scaleSize(context, Dimens.rowHeight)));

        smsBtn.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
        smsBtn.setEnabled(true);
        smsBtn.setText(BankCardStrings.getCode);
        smsBtn.setTextColor(StringUtils.getButtonTextColor(context));
        smsBtn.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        smsBtn.setId(ViewIds.smsButtonId);
        // Zero padding removes the Button's default padding, leaving room for the label inside
        // 88dp at labelTextSize.
        smsBtn.setPadding(0, 0, 0, 0);

        // The input is added first, so it sits on the left and the button on the right.
        bankTipLinearLayout.addView(input2);
        bankTipLinearLayout.addView(smsBtn);
        return bankTipLinearLayout;
    }

}
