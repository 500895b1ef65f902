/*
 * Builds the bank card picker as a vertical stack of a title bar, a two-option debit/credit switch
 * and a list of cards. Each part comes from its own builder and is added in that order, so the
 * list sits below the switch. No listeners or adapter are attached here. The owner must find the
 * RadioGroup and ListView by their ids and wire selection and data itself.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 银行卡选择:标题、卡类型切换(RadioGroup)和列表
 */
public class BankSelectView2 extends LinearLayout {

    public BankSelectView2(Context context) {
        super(context);
        // MATCH_PARENT width and WRAP_CONTENT height, so the panel is only as tall as its three
        // children.
        setLayoutParams(new LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        addView(buildTitleBar(context));
        addView(buildBankRadioGroup(context));
        ListView listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // A cache color hint of 0 (transparent) stops the list from painting a solid color behind
        // rows while scrolling.
        listView.setCacheColorHint(0);
        // With CHOICE_MODE_NONE the ListView keeps no checked position, so any marking of the
        // chosen card must be done on the row views.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setId(ViewIds.bankListViewId);
        addView(listView);
    }

    private View buildTitleBar(Context context) {
        RelativeLayout rl_title = new RelativeLayout(context);
        // The bar height is read from Dimens.titleBarHeight through StringUtils rather than given
        // in dp here.
        rl_title.setLayoutParams( new LinearLayout.LayoutParams(-1, StringUtils.getDimensionValue(context, Dimens.titleBarHeight)));
        rl_title.setBackgroundColor(StringUtils.getColor(context, "ll_bankselect_title_bg"));
        rl_title.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvTitle = new TextView(context);
        // The title fills the whole bar and centers its text with Gravity.CENTER. The 10dp side
        // margins keep long text off the edges.
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(-1, -1);
        titleLP.setMargins(StringUtils.dipToPx(context, 10), 0, StringUtils.dipToPx(context, 10), 0);
        tvTitle.setLayoutParams(titleLP);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        tvTitle.setTextColor(StringUtils.getColor(context, "ll_dialog_title_text_color"));
        tvTitle.setTextSize(StringUtils.getTextSize(context, Dimens.titleTextSize));
        tvTitle.setText(BankCardStrings.chooseBankCard);
        tvTitle.setId(ViewIds.titleTextId);
        View viewLine = new View(context);
        // A 1px divider pinned to the bottom. It is added after the title, so it draws over the
        // title's bottom pixel row.
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(-1, 1);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewLine.setLayoutParams(lineLayoutParams);
        viewLine.setBackgroundColor(StringUtils.getColor(context, "ll_bankselect_title_divider"));
        rl_title.addView(tvTitle);
        rl_title.addView(viewLine);
        return rl_title;
    }

    private View buildBankRadioGroup(Context context) {
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, StringUtils.dipToPx(context, 46)));
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setId(ViewIds.viewId101100);

        RadioButton radioButton_debit = new RadioButton(context);
        // Both buttons use MATCH_PARENT width with weight 1. For a group W wide, each asks for W,
        // so the leftover is W - 2W = -W, and each button gets W + (-W/2) = W/2. The switch is
        // therefore split evenly.
        RadioGroup.LayoutParams debitLayoutParams = new RadioGroup.LayoutParams(-1, StringUtils.dipToPx(context, 46));
        debitLayoutParams.weight = 1;
        radioButton_debit.setLayoutParams(debitLayoutParams);
        radioButton_debit.setBackgroundDrawable(StringUtils.getDrawable(context, 300108));
        // Debit is the initial choice. Its id is set before it is added to the group, so the group
        // records it as the checked button when it is added.
        radioButton_debit.setChecked(true);
        // A transparent button drawable hides the radio circle, so only the shared background and
        // the text color show which option is checked.
        radioButton_debit.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton_debit.setGravity(Gravity.CENTER);
        radioButton_debit.setText(BankCardStrings.debitCard);
        // Two colors from resources: the first is named for the selected state and the second for
        // the normal state.
        radioButton_debit.setTextColor(StringUtils.createSelectedColorList(
                StringUtils.getColor(context, "ll_bankselect_text_select")
                , StringUtils.getColor(context, "ll_bankselect_text_normal")));
        radioButton_debit.setTextSize(18);
        radioButton_debit.setId(ViewIds.viewId101101);

        RadioButton radioButton_credit = new RadioButton(context);
        RadioGroup.LayoutParams creditLayoutParams = new RadioGroup.LayoutParams(-1, StringUtils.dipToPx(context, 46));
        creditLayoutParams.weight = 1;
        radioButton_credit.setLayoutParams(creditLayoutParams);
        radioButton_credit.setBackgroundDrawable(StringUtils.getDrawable(context, 300108));
        // Credit starts unchecked, so exactly one option is checked when the view is built.
        radioButton_credit.setChecked(false);
        radioButton_credit.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton_credit.setGravity(Gravity.CENTER);
        radioButton_credit.setText(BankCardStrings.creditCard);
        radioButton_credit.setTextColor(StringUtils.createSelectedColorList(
                StringUtils.getColor(context, "ll_bankselect_text_select")
                , StringUtils.getColor(context, "ll_bankselect_text_normal")));
        radioButton_credit.setTextSize(18);
        radioButton_credit.setId(ViewIds.viewId101102);

        radioGroup.addView(radioButton_debit);
        radioGroup.addView(radioButton_credit);
        return radioGroup;
    }
}
