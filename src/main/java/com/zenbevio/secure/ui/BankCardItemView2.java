/*
 * Builds one 64dp list row for a bank card entirely in code. From left to right it holds a bank
 * name label that stretches to fill the row, a red maintenance-status label and a selection icon.
 * The constructor fills only the status text. The name and icon are left for whoever binds the
 * row, who finds each child by its ViewIds id.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 银行卡列表项
 */
public class BankCardItemView2 extends LinearLayout {

    public BankCardItemView2(Context context) {
        super(context);
        // AbsListView.LayoutParams suits a view returned as a list item. -1 is MATCH_PARENT and
        // the 64dp height is converted to pixels for the current density.
        setLayoutParams(new AbsListView.LayoutParams(-1, StringUtils.dipToPx(context, 64)));
        setBackgroundDrawable(StringUtils.getDrawable(context, 300106));
        setOrientation(LinearLayout.HORIZONTAL);
        TextView tvBankText = new TextView(context);
        // Width 0 with weight 1 gives the name whatever width the status label and icon leave
        // over, so a long name is cut short instead of pushing them off the row.
        LinearLayout.LayoutParams bankTextLayoutParams = new LinearLayout.LayoutParams(0, -2);
        bankTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        bankTextLayoutParams.weight = 1;
        bankTextLayoutParams.setMargins(StringUtils.dipToPx(context, 16), 0, 0, 0);
        tvBankText.setLayoutParams(bankTextLayoutParams);
        tvBankText.setGravity(Gravity.CENTER_VERTICAL);
        tvBankText.setSingleLine(true);
        tvBankText.setTextColor(Color.parseColor("#333333"));
        tvBankText.setTextSize(18);
        tvBankText.setId(ViewIds.viewId100104);
        addView(tvBankText);
        TextView tvRepairTxt = new TextView(context);
        LinearLayout.LayoutParams repaireTxtLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        repaireTxtLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        repaireTxtLayoutParams.setMargins(0, 0, StringUtils.dipToPx(context, 8), 0);
        tvRepairTxt.setLayoutParams(repaireTxtLayoutParams);
        tvRepairTxt.setSingleLine(true);
        tvRepairTxt.setTextColor(Color.parseColor("#FFFF0000"));
        tvRepairTxt.setTextSize(14);
        // The status text is fixed at construction, and nothing in this constructor hides the
        // label.
        tvRepairTxt.setText(BankCardStrings.maintenanceStatus);
        tvRepairTxt.setId(ViewIds.viewId100105);
        addView(tvRepairTxt);
        ImageView ivBankSelect = new ImageView(context);
        LinearLayout.LayoutParams selectLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        selectLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The 16dp right margin keeps the select icon off the row's right edge. The status label's
        // 8dp margin spaces it from the icon.
        selectLayoutParams.setMargins(0, 0, StringUtils.dipToPx(context, 16), 0);
        ivBankSelect.setLayoutParams(selectLayoutParams);
        ivBankSelect.setImageDrawable(StringUtils.getDrawable(context, "ll_icon_bankcard_select"));
        ivBankSelect.setId(ViewIds.viewId100900);
        addView(ivBankSelect);
    }
}
