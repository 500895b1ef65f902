package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;
import app.bank.util.StringUtils;

/**
 * Builds the whole card-information screen in code, with no layout XML. Other code finds the
 * labels, inputs and buttons through the ViewIds values set here. Changing an id or dropping a
 * setId call breaks that link, yet this class still compiles.
 */
public class CardInfoForm extends LinearLayout {

	public CardInfoForm(Context context) {
		super(context);
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT throughout, so the form fills its parent and
		// the scroll area below is only as tall as its content.
		setLayoutParams(new LayoutParams(-1, -1));
		setOrientation(VERTICAL);
		setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		addView(new TitleBarView(context));

		// A ScrollView accepts only one direct child. Every row below therefore goes into the
		// single vertical LinearLayout added to it, never into the ScrollView itself.
		final ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(-1, -2));
		scrollView.setScrollBarStyle(8);
		addView(scrollView);

		final LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(new LayoutParams(-1, -2));
		content.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(content);

		// The order of these addView calls is the top-to-bottom order on screen. It runs: merchant
		// row, rule, identity header, rule, three detail rows, card header, rule, highlighted row,
		// tip, then the hidden and input rows, and last the next button.
		content.addView(buildInfoRow(context));

		// The rule is 1 dp high rather than a pixel count, so it keeps about the same physical
		// thickness across screen densities.
		View divider1 = new View(context);
		divider1.setLayoutParams(new LayoutParams(-1, StringUtils.dipToPx(
				context, 1.0F)));
		divider1.setBackgroundColor(Color.parseColor("#d7d7d7"));
		content.addView(divider1);

		TextView identityHeader = new TextView(context);
		LinearLayout.LayoutParams identityHeaderLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		identityHeaderLayoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin) , StringUtils.scaleSize(context, Dimens.mediumMargin), 0, StringUtils.dipToPx(context, 10f));
		identityHeader.setLayoutParams(identityHeaderLayoutParams);
		identityHeader.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		identityHeader.setText(BankCardStrings.identityInfo);
		identityHeader.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		identityHeader.setBackgroundDrawable(null);
		identityHeader.setCompoundDrawablesWithIntrinsicBounds(
				StringUtils.getDrawable(context,
						"ll_people"), null, null, null);

		identityHeader.setCompoundDrawablePadding(StringUtils.dipToPx(
				context, 5f));
		identityHeader.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		content.addView(identityHeader);

		View divider2 = new View(context);
		divider2.setLayoutParams(new LayoutParams(-1, StringUtils.dipToPx(
				context, 1.0F)));
		divider2.setBackgroundColor(Color.parseColor("#d7d7d7"));
		content.addView(divider2);
		
		content.addView(buildNameRow(context));
		content.addView(buildIdNumberRow(context));
		content.addView(buildCardNumberRow(context));

		TextView cardHeader = new TextView(context);
		LinearLayout.LayoutParams cardHeaderLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		cardHeaderLayoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin), 0, StringUtils.dipToPx(context, 10F));
		cardHeader.setLayoutParams(cardHeaderLayoutParams);
		cardHeader.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		cardHeader.setText(BankCardStrings.bankCardInfo);
		cardHeader.setTextSize(StringUtils.getTextSize(context,
				Dimens.labelTextSize));

		cardHeader.setBackgroundDrawable(null);
		cardHeader.setCompoundDrawablesWithIntrinsicBounds(
				StringUtils.getDrawable(context,
						"ll_card"), null, null, null);
		cardHeader.setCompoundDrawablePadding(StringUtils.dipToPx(
				context, 5F));
		cardHeader.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		content.addView(cardHeader);
		
		
		View divider3 = new View(context);
		divider3.setLayoutParams(new LayoutParams(-1, StringUtils.dipToPx(
				context, 1.0F)));
		divider3.setBackgroundColor(Color.parseColor("#d7d7d7"));
		content.addView(divider3);
		
		content.addView(buildBoldInfoRow(context));
	
		// This right-aligned tip gets no text here. Its content can only come from code that looks
		// it up by viewId101605.
		TextView tip = new TextView(context);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		tipLayoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), 0, StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		tip.setLayoutParams(tipLayoutParams);
		tip.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		tip.setGravity(Gravity.RIGHT);
		tip.setId(ViewIds.viewId101605);
		content.addView(tip);
		
		// From here visible and hidden rows are mixed. The error row and phone row start GONE and
		// take no space until shown, while the ID row, SMS row and tip row are visible from the
		// start.
		content.addView(buildErrorRow(context));
		content.addView(buildPhoneInputRow(context));
		content.addView(buildIdInputRow(context));
		content.addView(buildSmsRow(context));
		content.addView(buildTipRow(context));
		
		

		Button nextButton = new Button(context);
		// The button uses the shared row height so it lines up with the input rows above it.
		final LinearLayout.LayoutParams nextButtonLayoutParams = new LinearLayout.LayoutParams(-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		nextButtonLayoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),StringUtils.dipToPx(context, 26.0F), StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 20.0F));
		nextButton.setLayoutParams(nextButtonLayoutParams);
		nextButton.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		// The next button starts disabled, and nothing in this class enables it. Whatever code
		// holds buttonNextId has to turn it on.
		nextButton.setEnabled(false);
		nextButton.setTextColor(StringUtils.getButtonTextColor(context));
		nextButton.setTextSize(StringUtils.getTextSize(context, Dimens.buttonTextSize));
		nextButton.setText(BankCardStrings.nextStep);
		nextButton.setId(ViewIds.buttonNextId);
		content.addView(nextButton);
	}

	/**
	 * Fixed 60 dp white strip. It holds a label at the left, followed by a value view that is left
	 * empty here and filled through viewId101600.
	 */
	private View buildInfoRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LayoutParams(-1,
				StringUtils.dipToPx(context, 60f)));
		row.setBackgroundResource(android.R.color.white);
		row.setOrientation(LinearLayout.HORIZONTAL);

		TextView info = new TextView(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
				-2, -1);
		infoLayoutParams.setMargins(
				StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		info.setLayoutParams(infoLayoutParams);
		// 17 is Gravity.CENTER, which centres the text inside the full-height view.
		info.setGravity(17);
		info.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		info.setText(BankCardStrings.merchantNameLabel);
		info.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));

		TextView name = new TextView(context);
		LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
				-2, -1);
		nameLayoutParams.setMargins(
				StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		name.setLayoutParams(nameLayoutParams);
		name.setGravity(17);
		name.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		name.setId(ViewIds.viewId101600);
		name.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));

		row.addView(info);
		row.addView(name);
		return row;
	}
	
	/**
	 * This and the next three builders share one shape: a full-width horizontal row whose left
	 * label has width 0 and weight 1. The label takes all the space the right view leaves, which
	 * pushes the value to the right edge. Only the right view carries an id.
	 */
	private View buildNameRow(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		infoLayoutParams.setMargins(
				StringUtils.dipToPx(context, Dimens.sideMargin)
				,StringUtils.dipToPx(context, Dimens.mediumMargin), 
				StringUtils.dipToPx(context, Dimens.sideMargin) , 0);
		linearLayout.setLayoutParams(infoLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textLeft = new TextView(context);
		final LinearLayout.LayoutParams textLeftLayoutParams = new LinearLayout.LayoutParams(0, -2);
		textLeftLayoutParams.weight = 1.0f;
		textLeft.setLayoutParams(textLeftLayoutParams);
		textLeft.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		textLeft.setText(BankCardStrings.cardholderName);
		
		TextView textRight = new TextView(context);
		LinearLayout.LayoutParams infoLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
		textRight.setLayoutParams(infoLayoutParams1);
		textRight.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textRight.setId(ViewIds.viewId101601);
		
		linearLayout.addView(textLeft);
		linearLayout.addView(textRight);
		return linearLayout;
	}
	private View buildIdNumberRow(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		infoLayoutParams.setMargins(
				StringUtils.dipToPx(context, Dimens.sideMargin)
				,StringUtils.dipToPx(context, Dimens.mediumMargin), 
				StringUtils.dipToPx(context, Dimens.sideMargin) , 0);
		linearLayout.setLayoutParams(infoLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textLeft = new TextView(context);
		final LinearLayout.LayoutParams textLeftLayoutParams = new LinearLayout.LayoutParams(0, -2);
		textLeftLayoutParams.weight = 1.0f;
		textLeft.setLayoutParams(textLeftLayoutParams);
		textLeft.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		textLeft.setText(BankCardStrings.cardInfo);
		
		TextView textRight = new TextView(context);
		LinearLayout.LayoutParams infoLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
		textRight.setLayoutParams(infoLayoutParams1);
		textRight.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textRight.setId(ViewIds.viewId101602);
		// This row's value starts with fixed default text, unlike the other detail rows whose
		// values start empty.
		textRight.setText(BankCardStrings.idCard);
		linearLayout.addView(textLeft);
		linearLayout.addView(textRight);
		return linearLayout;
	}
	private View buildCardNumberRow(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		infoLayoutParams.setMargins(
				StringUtils.dipToPx(context, Dimens.sideMargin)
				,StringUtils.dipToPx(context, Dimens.mediumMargin), 
				StringUtils.dipToPx(context, Dimens.sideMargin) , 0);
		linearLayout.setLayoutParams(infoLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textLeft = new TextView(context);
		final LinearLayout.LayoutParams textLeftLayoutParams = new LinearLayout.LayoutParams(0, -2);
		textLeftLayoutParams.weight = 1.0f;
		textLeft.setLayoutParams(textLeftLayoutParams);
		textLeft.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		textLeft.setText(BankCardStrings.idNumber);
		
		TextView textRight = new TextView(context);
		LinearLayout.LayoutParams infoLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
		textRight.setLayoutParams(infoLayoutParams1);
		textRight.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textRight.setId(ViewIds.viewId101603);
		
		linearLayout.addView(textLeft);
		linearLayout.addView(textRight);
		return linearLayout;
	}
	
	private View buildBoldInfoRow(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		infoLayoutParams.setMargins(
				StringUtils.dipToPx(context, Dimens.sideMargin)
				,StringUtils.dipToPx(context, Dimens.mediumMargin), 
				StringUtils.dipToPx(context, Dimens.sideMargin) , 0);
		linearLayout.setLayoutParams(infoLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textLeft = new TextView(context);
		final LinearLayout.LayoutParams textLeftLayoutParams = new LinearLayout.LayoutParams(0, -2);
		textLeftLayoutParams.weight = 1.0f;
		textLeft.setLayoutParams(textLeftLayoutParams);
		textLeft.setTextColor(Color.parseColor(ColorPalette.mediumGrayColor));
		textLeft.setText(BankCardStrings.cardNumber);
		
		TextView textRight = new TextView(context);
		LinearLayout.LayoutParams infoLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
		textRight.setLayoutParams(infoLayoutParams1);
		textRight.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textRight.setTypeface(Typeface.defaultFromStyle(1));		// 设置为粗体字
		textRight.setId(ViewIds.viewId101604);
		
		linearLayout.addView(textLeft);
		linearLayout.addView(textRight);
		return linearLayout;
	}
	

	
	
	/**
	 * The row starts GONE under viewId100117 and nothing here shows it. Its value text is
	 * viewId100118, left empty.
	 */
	private View buildErrorRow(Context context){
		LinearLayout logo = new LinearLayout(context);
		LinearLayout.LayoutParams logintLayoutParams = new LinearLayout.LayoutParams(
				-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		logintLayoutParams.setMargins(StringUtils.scaleSize(context,
				Dimens.sideMargin), StringUtils.scaleSize(context,
				Dimens.mediumMargin), StringUtils.scaleSize(context,
				Dimens.sideMargin), 0);
		logo.setLayoutParams(logintLayoutParams);
		// The row's background drawable takes the pressed and focused state of its children, so
		// the whole bordered box reacts when an inner view is focused.
		logo.setAddStatesFromChildren(true);
		logo.setBackgroundDrawable(StringUtils.getDrawable(context,
				300102));
		logo.setOrientation(HORIZONTAL);
		logo.setVisibility(View.GONE);
		logo.setId(ViewIds.viewId100117);

		TextView verificationInfo = new TextView(context);
		verificationInfo.setLayoutParams(new LayoutParams(
				StringUtils.scaleSize(context, Dimens.labelWidth), -1));
		// 16 is Gravity.CENTER_VERTICAL.
		verificationInfo.setGravity(16);
		verificationInfo.setPadding(
				StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		verificationInfo
				.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		verificationInfo.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));

		verificationInfo.setText(BankCardStrings.expiry);

		TextView verificationInfoText = new TextView(
				context);
		verificationInfoText.setLayoutParams(new LayoutParams(-1, -1));
		verificationInfoText.setGravity(16);
		verificationInfoText.setTextColor(StringUtils.getColor(context,
				"ll_stand_blue_color"));
		verificationInfoText.setBackgroundDrawable(null);

		verificationInfoText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		verificationInfoText.setId(ViewIds.viewId100118);

		logo.addView(verificationInfo);
		logo.addView(verificationInfoText);
		return logo;
		
	}
	
	/**
	 * Bordered input row that starts GONE under viewId100119. It has a fixed-width label at the
	 * left and the input filling the rest.
	 */
	private View buildPhoneInputRow(Context context){
		final LinearLayout linearLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		layoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin), StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setAddStatesFromChildren(true);
		linearLayout.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		linearLayout.setOrientation(0);
		linearLayout.setId(ViewIds.viewId100119);
		linearLayout.setVisibility(View.GONE);
		
		final TextView textView = new TextView(context);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		textView.setLayoutParams(textViewLayoutParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		textView.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textView.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		textView.setText(BankCardStrings.cvv2);
		
		final EditText editining = new InputEditText(context);
		
		editining.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		editining.setBackgroundDrawable(null);
		editining.setHint(BankCardStrings.hintEnterCvvBack);
		editining.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		editining.setSingleLine(true);
		editining.setId(ViewIds.viewId100120);
		// 2 is InputType.TYPE_CLASS_NUMBER, so a numeric keyboard is offered. The password
		// transformation masks the typed characters on screen.
		editining.setInputType(2);
		editining.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linearLayout.addView(textView);
		linearLayout.addView(editining);
		
		return linearLayout;
	}
	/**
	 * Bordered row with a fixed-width label, an input that takes the remaining width through
	 * weight 1, and a status icon at the right end. The icon starts GONE under viewId101606, so
	 * while it is hidden the input gets its width too.
	 */
	private View buildIdInputRow(Context context){
		final LinearLayout linearLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		layoutParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin), StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setAddStatesFromChildren(true);
		linearLayout.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		linearLayout.setOrientation(0);
		final TextView textView = new TextView(context);
		final LinearLayout.LayoutParams paddingRightLayoutParams = new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		textView.setLayoutParams(paddingRightLayoutParams);
		textView.setGravity(16);
		textView.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		textView.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		textView.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		textView.setText(BankCardStrings.phoneNumber);
		final EditText editining = new InputEditText(context);
		final LinearLayout.LayoutParams editiningLayoutParams = new LinearLayout.LayoutParams(0, -1);
		editiningLayoutParams.weight = 1.0f;
		editining.setLayoutParams(editiningLayoutParams);
		editining.setBackgroundDrawable(null);
		editining.setHint(BankCardStrings.hintReservedPhone);
		editining.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
		editining.setSingleLine(true);
		editining.setId(ViewIds.viewId100116);
		// 3 is InputType.TYPE_CLASS_PHONE. The length filter above caps entry at 13 characters.
		editining.setInputType(3);
		
		final ImageView imageView = new ImageView(context);
		final LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(-2, StringUtils.dipToPx(context, 20f));
		imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imageViewLayoutParams);
		imageView.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		imageView.setImageDrawable(StringUtils.getDrawable(context, 300104));
		imageView.setId(ViewIds.viewId101606);
		imageView.setVisibility(View.GONE);
		linearLayout.addView(textView);
		linearLayout.addView(editining);
		linearLayout.addView(imageView);
		return linearLayout;
	}
	
	/**
	 * The row holds two parts side by side: a bordered box with the label and code input at weight
	 * 1, and a fixed 88 dp button to its right. For example, with 320 dp of row width the box gets
	 * 232 dp.
	 */
	private View buildSmsRow(Context context){
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(-1, StringUtils.scaleSize(context, Dimens.rowHeight));
		rowLayoutParams.setMargins(StringUtils.scaleSize(context,
				Dimens.sideMargin), StringUtils.scaleSize(context,
				Dimens.mediumMargin), StringUtils.scaleSize(context,
				Dimens.sideMargin), 0);
		row.setLayoutParams(rowLayoutParams);
		row.setOrientation(HORIZONTAL);

		LinearLayout logo = new LinearLayout(context);
		LinearLayout.LayoutParams logintLayoutParams = new LinearLayout.LayoutParams(
				0, StringUtils.scaleSize(context, Dimens.rowHeight));
		logintLayoutParams.weight = 1.0f;
		logo.setLayoutParams(logintLayoutParams);
		logo.setAddStatesFromChildren(true);
		logo.setBackgroundDrawable(StringUtils.getDrawable(context,
				300102));
		logo.setOrientation(HORIZONTAL);

		TextView verificationInfo = new TextView(context);
		verificationInfo.setLayoutParams(new LayoutParams(
				StringUtils.scaleSize(context, Dimens.labelWidth), -1));
		verificationInfo.setGravity(16);
		verificationInfo.setPadding(
				StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		verificationInfo
				.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		verificationInfo.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		verificationInfo.setText(BankCardStrings.verificationCode);

		// The code input has no length filter or input type set here. The 8 dp right padding keeps
		// its text off the box edge next to the button.
		EditText etSMS = new InputSmsEditText(context);
		LinearLayout.LayoutParams vCodeLayoutParams = new LinearLayout.LayoutParams(
				0, -1);
		vCodeLayoutParams.weight = 1.0f;
		etSMS.setLayoutParams(vCodeLayoutParams);
		etSMS.setPadding(0, 0, StringUtils.dipToPx(context, 8f), 0);
		etSMS.setBackgroundDrawable(null);
		etSMS.setHint(BankCardStrings.hintEnterSmsCode);
		etSMS.setSingleLine(true);
		etSMS.setId(ViewIds.smsEditTextId);

		logo.addView(verificationInfo);
		logo.addView(etSMS);

		Button getVCode = new Button(context);
		LinearLayout.LayoutParams getVCodeLayoutParams = new LinearLayout.LayoutParams(
				StringUtils.dipToPx(context, 88f), StringUtils.scaleSize(context, Dimens.rowHeight));
		getVCode.setLayoutParams(getVCodeLayoutParams);
		getVCode.setBackgroundDrawable(StringUtils.getDrawable(context,
				300103));
		// The get-code button starts disabled. Enabling it is left to the code that holds
		// smsButtonId.
		getVCode.setEnabled(false);
		getVCode.setTextColor(StringUtils.getButtonTextColor(context));
		getVCode.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		getVCode.setText(BankCardStrings.getCode);
		getVCode.setId(ViewIds.smsButtonId);
		// Default button padding is cleared so the whole 88 dp width is available for the label.
		getVCode.setPadding(0, 0, 0, 0);

		row.addView(logo);
		row.addView(getVCode);
		
		return row;
	}
	
	/**
	 * The tip text sits at the left under viewId100122 and starts empty. The help link sits at the
	 * right and starts GONE. Weight 1 plus right gravity keep the link flush right whatever the
	 * tip length.
	 */
	private View buildTipRow(Context context){
		final LinearLayout linearLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.setMargins(StringUtils.dipToPx(context, Dimens.sideMargin), StringUtils.dipToPx(context, Dimens.mediumMargin), StringUtils.dipToPx(context, Dimens.sideMargin), 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setVisibility(View.VISIBLE);
		
		final TextView tip = new TextView(context);
		final LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		tip.setLayoutParams(tipLayoutParams);
		tip.setBackgroundDrawable(null);
        tip.setTextColor(Color.parseColor("#666666"));
        tip.setTextSize(StringUtils.getTextSize(context, Dimens.hintTextSize));
        tip.setId(ViewIds.viewId100122);
        
        final TextView view = new TextView(context);
		final LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(0, -2);
		viewLayoutParams.weight = 1.0f;
		view.setLayoutParams(viewLayoutParams);
		view.setBackgroundDrawable(null);
		view.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
		view.setTextSize(StringUtils.getTextSize(context, Dimens.hintTextSize));
		view.setText(BankCardStrings.viewHelp);
		view.setGravity(Gravity.RIGHT);
		view.setId(ViewIds.viewId101607);
		view.setVisibility(View.GONE);
		
		
		linearLayout.addView(tip);
		linearLayout.addView(view);
		return linearLayout;
	}
	
}
