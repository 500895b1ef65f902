/*
 * Builds the SMS verification form inside a white full-width frame, stacked in a fixed order. A
 * card info line comes first, then a selector row with an arrow. Next is an input row pairing a
 * code field with a get-code button, and a tip line ends the form. No listeners and no text for
 * the card info, selector or tip are set here. The owner finds these views by id, fills them and
 * handles the button.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;
import app.bank.util.StringUtils;

/**
 * 短信验证码输入布局
 */
public class SmsCodeView3 extends FrameLayout {
    public SmsCodeView3(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        addView(buildContentLayout(context));
    }

    private View buildContentLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        // Side padding from Dimens.sideMargin applies to every row in the stack, so none of the
        // rows sets its own horizontal margin.
        ll.setPadding(StringUtils.getDimensionValue(context, Dimens.sideMargin), 0, StringUtils.getDimensionValue(context, Dimens.sideMargin), 0);

        TextView tv_card_info = new TextView(context);
        LinearLayout.LayoutParams tv_card_info_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_card_info_lp.setMargins(0, StringUtils.dipToPx(context, 18), 0, 0);
        tv_card_info.setLayoutParams(tv_card_info_lp);
        // A single line with an end ellipsis keeps long card text to one row.
        tv_card_info.setEllipsize(TextUtils.TruncateAt.END);
        tv_card_info.setSingleLine();
        tv_card_info.setTextColor(Color.parseColor("#333333"));
        tv_card_info.setTextSize(14);
        tv_card_info.setId(ViewIds.viewId101300);
        TextView tv_bank_tip = new TextView(context);
        tv_bank_tip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tip uses padding rather than margins: 8dp above and 18dp below. The bottom padding
        // leaves space at the end of the form.
        tv_bank_tip.setPadding(0, StringUtils.dipToPx(context, 8), 0, StringUtils.dipToPx(context, 18));
        tv_bank_tip.setTextColor(Color.parseColor("#333333"));
        tv_bank_tip.setTextSize(14);
        tv_bank_tip.setId(ViewIds.bankTipTextId);

        ll.addView(tv_card_info);
        ll.addView(buildSelectorRow(context));
        ll.addView(buildSmsInputRow(context));
        ll.addView(tv_bank_tip);
        return ll;
    }

    private View buildSelectorRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // Height Dimens.rowHeight and top margin Dimens.mediumMargin, the same values the SMS row
        // uses, so the two rows line up in size and spacing.
        LinearLayout.LayoutParams selectorLayoutParams = new LinearLayout.LayoutParams(-1, StringUtils.getDimensionValue(context, Dimens.rowHeight));
        selectorLayoutParams.setMargins(0, StringUtils.getDimensionValue(context, Dimens.mediumMargin), 0, 0);
        layout.setLayoutParams(selectorLayoutParams);
        // This is the same background drawable id the SMS field uses, so the selector row and the
        // field look alike.
        layout.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setId(ViewIds.viewId100107);

        TextView tv_selector = new TextView(context);
        // The text takes the width left after the arrow and is centered vertically in the row.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(0, -2);
        tvLayoutParams.weight = 1;
        tvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tv_selector.setLayoutParams(tvLayoutParams);
        // Clearing the TextView's own background lets the row's drawable show through.
        tv_selector.setBackgroundDrawable(null);
        tv_selector.setPadding(StringUtils.dipToPx(context, 8), 0, 0, 0);
        tv_selector.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
        tv_selector.setTextSize(16);
        tv_selector.setId(ViewIds.viewId100108);
        ImageView iv_arrow = new ImageView(context);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(-2, StringUtils.dipToPx(context, 20));
        arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iv_arrow.setLayoutParams(arrowLayoutParams);
        // Right padding keeps the arrow 8dp from the row's edge inside its 20dp-high box.
        iv_arrow.setPadding(0, 0, StringUtils.dipToPx(context, 8), 0);
        iv_arrow.setImageDrawable(StringUtils.getDrawable(context, 300105));
        layout.addView(tv_selector);
        layout.addView(iv_arrow);
        return layout;
    }

    private View buildSmsInputRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(-1, StringUtils.getDimensionValue(context, Dimens.rowHeight));
        rowLayoutParams.setMargins(0, StringUtils.getDimensionValue(context, Dimens.mediumMargin), 0, 0);
        layout.setLayoutParams(rowLayoutParams);
        layout.setFocusable(true);
        // A LinearLayout by default is offered focus before its children. Making this row
        // focusable in touch mode therefore lets focus rest on the row rather than on the code
        // field.
        layout.setFocusableInTouchMode(true);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        InputSmsEditText et_sms = new InputSmsEditText(context);
        // The field takes the width the fixed 88dp button leaves and matches the row height.
        LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(0, StringUtils.getDimensionValue(context, Dimens.rowHeight));
        editLayoutParams.weight = 1;
        et_sms.setLayoutParams(editLayoutParams);
        et_sms.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        et_sms.setHint(BankCardStrings.hintEnterSmsCode);
        et_sms.setSingleLine();
        et_sms.setId(ViewIds.smsEditTextId);

        Button btn_sms = new Button(context);
        // The button is fixed at 88dp wide and as tall as the row.
        btn_sms.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.dipToPx(context, 88), StringUtils.getDimensionValue(context, Dimens.rowHeight)));
        btn_sms.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
        btn_sms.setEnabled(true);
        btn_sms.setText(BankCardStrings.getCode);
        btn_sms.setTextColor(StringUtils.getButtonTextColor(context));
        btn_sms.setTextSize(StringUtils.getTextSize(context, Dimens.buttonTextSize));
        btn_sms.setId(ViewIds.smsButtonId);
        // Zero padding gives the label the full 88dp width instead of losing part of it to default
        // button padding.
        btn_sms.setPadding(0, 0, 0, 0);

        layout.addView(et_sms);
        layout.addView(btn_sms);
        return layout;
    }
}
