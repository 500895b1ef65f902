/*
 * Builds one 60dp-high list row for a bank card. A bank-name label sits on the left, a card-number
 * label sits just right of it, and a status label is pinned to the right edge. The constructor
 * does all the work and gives each label default text. Code that needs real values finds the
 * children by their ViewIds ids and overwrites them.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

public class BankCardItemView extends RelativeLayout {
    public BankCardItemView(Context context) {
        super(context);

        // AbsListView.LayoutParams (not RelativeLayout ones) are used so the row can be handed to
        // a ListView-style adapter as an item. The height is 60dp turned into pixels by
        // StringUtils.dipToPx.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                StringUtils.dipToPx(context,60));

        setLayoutParams(layoutParams);
        setBackgroundColor(Color.parseColor("#eff1f3"));
        // CENTER_VERTICAL on the RelativeLayout centers the labels vertically inside the 60dp row,
        // because no child sets a vertical alignment rule of its own.
        setGravity(Gravity.CENTER_VERTICAL);

        TextView bankNameView = new TextView(context);  //bankname
        LayoutParams bankNameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bankNameParams.setMargins(StringUtils.dipToPx(context,22), 0, 0, 0);
        bankNameView.setLayoutParams(bankNameParams);
        // The six colors go to StringUtils.createColorStateList. The first five are the same gray
        // and the last is a darker gray, so the name text changes shade only in the state that the
        // helper assigns to the last color.
        bankNameView.setTextColor(StringUtils.createColorStateList(
                Color.parseColor("#999999"), Color.parseColor("#999999"),
                Color.parseColor("#999999"), Color.parseColor("#999999"),
                Color.parseColor("#999999"), Color.parseColor("#333333")));
        bankNameView.setTextSize(18);
        bankNameView.setText("人民银行");
        // cardNoView's RIGHT_OF rule refers to this id. Changing or dropping it loses the card
        // number's placement beside the bank name.
        bankNameView.setId(ViewIds.viewId100800);
        addView(bankNameView);

        TextView cardNoView = new TextView(context);  //card no
        LayoutParams cardNoParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             cardNoParams.setMargins(StringUtils.dipToPx(context, 10), 0, 0, 0);
            // The card number follows the bank name at a 10dp gap, so it shifts right as the bank
            // name grows longer.
            cardNoParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.viewId100800);
            cardNoView.setLayoutParams(cardNoParams);
            cardNoView.setTextColor(Color.parseColor("#999999"));
            cardNoView.setTextSize(16);
            cardNoView.setText("尾号1234");
            cardNoView.setId(ViewIds.viewId100801);
            addView(cardNoView);

        TextView statusView = new TextView(context);  //card status
        LayoutParams statusParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The status label is placed only relative to the parent's right edge, with an 8dp right
        // margin. It does not depend on the two left labels.
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        statusParams.setMargins(0, 0, StringUtils.dipToPx(context, 8), 0);
        statusView.setLayoutParams(statusParams);
        statusView.setTextColor(Color.parseColor("#ff0000"));
        statusView.setTextSize(16);
        statusView.setId(ViewIds.viewId100802);
        statusView.setText("维护中");
        addView(statusView);
    }
}
