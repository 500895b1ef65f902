/*
 * Builds the card check screen in code as a vertical stack: shared title bar, a label, an input
 * row and a next-step button. The input row pairs a fixed-width label with an edit field capped at
 * four characters, whose key handling goes to a listener that is given this outer view. The label,
 * edit field and button carry ViewIds ids so they can be found later; the label gets no text here
 * and the button starts disabled.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputEditText;

import app.bank.util.StringUtils;

public class CardInputView extends LinearLayout {

	public CardInputView(Context context) {
		super(context);

		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		TitleBarView title = new TitleBarView(context);
		addView(title);

		TextView cardLabel = new TextView(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and only as tall as its text.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
		param.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		cardLabel.setLayoutParams(param);
		cardLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardLabel.setTextColor(Color.parseColor("#333333"));
		cardLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		cardLabel.setId(ViewIds.cardLabelId);
		addView(cardLabel);

		addView(buildCardInputRow(context));

		Button nextStep = new Button(context);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				-1, StringUtils.scaleSize(context, Dimens.buttonHeight));
		buttonParam.setMargins(
				StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.dipToPx(context, 26.0f),
				StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.dipToPx(context, 20.0f));
		nextStep.setLayoutParams(buttonParam);
		nextStep.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		// The button is created disabled and nothing here enables it; drawable id 300103 is the
		// same one SmsCodeView2 uses for both of its buttons.
		nextStep.setEnabled(false);
		nextStep.setTextColor(StringUtils.getButtonTextColor(context));
		nextStep.setTextSize(StringUtils.getTextSize(context,
				Dimens.largeButtonTextSize));
		nextStep.setText(BankCardStrings.nextStep);
		nextStep.setId(ViewIds.buttonNextId);
		addView(nextStep);
	}

	private View buildCardInputRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1,
				StringUtils.scaleSize(context, Dimens.buttonHeight));
		param.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(param);
		// Lets the row's background drawable show the edit field's states, such as focus, since
		// the field's own background is removed below.
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);

		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
				StringUtils.scaleSize(context, Dimens.labelWidth), -1));
		cardNumberLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding),
				0, 0, 0);
		cardNumberLabel.setTextColor(Color.parseColor("#333333"));
		cardNumberLabel.setTextSize(StringUtils
				.getTextSize(context, Dimens.labelTextSize));
		cardNumberLabel.setText(BankCardStrings.idCard);
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);


		EditText cardEdit = new InputEditText(context);
		cardEdit.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		cardEdit.setHint(BankCardStrings.hintIdLast4Digits);
		cardEdit.setBackgroundDrawable(null);
		// The listener receives this outer view, not the edit field.
		cardEdit.setKeyListener(new IdNumberKeyListener(this));
		// Caps input at four characters; a fifth typed character is dropped by the filter.
		cardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		cardEdit.setId(ViewIds.cardEditTextId);

		row.addView(cardNumberLabel);
		row.addView(cardEdit);
		return row;
	}
}
