/*
 * Builds the SMS code screen in code: shared title bar, an input row, a tip line and a disabled
 * next-step button. The input row puts a number-only edit field capped at six characters beside a
 * fixed 88dp get-code button that also starts disabled. The field, buttons and tip carry ViewIds
 * ids so other code can reach them; the tip gets no text here.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;

import app.bank.util.StringUtils;

public class SmsCodeView2 extends LinearLayout {

	public SmsCodeView2(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		TitleBarView title = new TitleBarView(context);
		addView(title);

		addView(buildSmsInputRow(context));

		TextView tip = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), 0,
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		tip.setLayoutParams(tipParams);
		// Vertical padding rather than margin gives the tip 8dp of space above and below inside
		// its own bounds.
		tip.setPadding(0,  StringUtils.dipToPx(context, 8.0f),
				0,  StringUtils.dipToPx(context, 8.0f));
		// darkTextColor is an #AARRGGBB string, a form Color.parseColor accepts along with
		// #RRGGBB.
		tip.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		tip.setTextSize(14);
		tip.setId(ViewIds.bankTipTextId);
		addView(tip);

		Button nextStep = new Button(context);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, StringUtils.scaleSize(context,
						Dimens.buttonHeight));
		buttonParam.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.dipToPx(context, 26.0f), StringUtils.scaleSize(context,
						Dimens.sideMargin), StringUtils.dipToPx(context,
						20.0f));
		nextStep.setLayoutParams(buttonParam);
		nextStep.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		nextStep.setEnabled(false);
		nextStep.setTextColor(StringUtils.getButtonTextColor(context));
		// A fixed 25.3 sp size, where CardInputView's matching button uses StringUtils.getTextSize
		// with Dimens.largeButtonTextSize.
		nextStep.setTextSize((float) (25.3));
		nextStep.setText(BankCardStrings.nextStep);
		nextStep.setId(ViewIds.buttonNextId);
		addView(nextStep);
	}

	private View buildSmsInputRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, StringUtils.scaleSize(context,
						Dimens.buttonHeight));
		param.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
				StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(param);
		row.setOrientation(LinearLayout.HORIZONTAL);

		EditText secureEdit = new InputSmsEditText(context);
		// Width 0 with weight 1 gives the edit field whatever width the 88dp button leaves in the
		// row.
		LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(0,
				-1);
		editParam.weight = 1;
		secureEdit.setLayoutParams(editParam);
		// TYPE_CLASS_NUMBER asks for a numeric keyboard; with the six-character filter, a seventh
		// digit is dropped.
		secureEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		secureEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		// Here the field carries drawable 300102 itself, where CardInputView puts it on the row
		// around its field.
		secureEdit.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		secureEdit.setHint(BankCardStrings.hintEnter6DigitSms);
		secureEdit.setSingleLine(true);
		secureEdit.setId(ViewIds.smsEditTextId);

		Button getSmsButton = new Button(context);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				StringUtils.dipToPx(context, 88.0f), -1);
		getSmsButton
				.setLayoutParams(buttonParam);
		getSmsButton.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		// Starts disabled, like the next-step button.
		getSmsButton.setEnabled(false);
		getSmsButton.setText(BankCardStrings.getCode);
		getSmsButton.setTextColor(StringUtils.getButtonTextColor(context));
		getSmsButton.setTextSize(StringUtils.getTextSize(context,
				Dimens.buttonTextSize));
		getSmsButton.setId(ViewIds.smsButtonId);

		row.addView(secureEdit);
		row.addView(getSmsButton);
		return row;
	}
}
