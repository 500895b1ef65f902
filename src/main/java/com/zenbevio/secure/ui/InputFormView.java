package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.bank.util.StringUtils;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * Bank card input form, built in code: title bar, order summary row and the card, identity and SMS fields.
 */
public class InputFormView extends LinearLayout {
	
	/**
	 * Builds the whole tree at once. No child is kept in a field, so the ids set in the builders
	 * are the only way to reach each view afterwards, and they must stay distinct.
	 */
	public InputFormView(Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));
		
		addView(new TitleBarView(context));
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollView.setScrollBarStyle(8);
		// The title bar is added outside the scroll view, so it stays in place while the form
		// below scrolls.
		addView(scrollView);
		
		LinearLayout holderLayout = new LinearLayout(context);
		holderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		holderLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView hosts only one direct child, so all content goes into this holder rather
		// than into the scroll view.
		scrollView.addView(holderLayout);
		
		holderLayout.addView(buildTitleRow(context));
		
		View divider = new View(context);
		// A 1 dp line separating the summary row from the form.
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dipToPx(context, 1)));
		divider.setBackgroundColor(Color.parseColor("#d7d7d7"));
		holderLayout.addView(divider);
		
		holderLayout.addView(buildFormBody(context));
	}
	
	/**
	 * Builds the 80 dp summary row, with the title on the left and the amount on the right.
	 */
	private View buildTitleRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.dipToPx(context, 80)));
		row.setBackgroundResource(android.R.color.white);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView titleText = new TextView(context);
		// Width 0 with weight 1 lets the title take only the space the amount leaves, so a long
		// title never pushes the amount off the row.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		titleParams.weight = 1;
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(titleParams);
		// A title longer than two lines is cut and ends in an ellipsis.
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setMaxLines(2);
		titleText.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		titleText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		titleText.setId(ViewIds.viewId100101);
		
		TextView amountText = new TextView(context);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		amountParams.setMargins(0, 0, 0, StringUtils.scaleSize(context, Dimens.smallPadding));
		amountText.setLayoutParams(amountParams);
		amountText.setGravity(Gravity.CENTER);
		amountText.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		amountText.setTextSize(StringUtils.getTextSize(context, Dimens.bodyTextSize));
		amountText.setId(ViewIds.viewId100102);
		
		row.addView(titleText);
		row.addView(amountText);
		
		return row;
	}
	
	/**
	 * Rows stack in the order added. Warning, option, identity and submit all start GONE, so at
	 * first only the name row and the card number row show.
	 */
	private View buildFormBody(Context context) {
		LinearLayout formBody = new LinearLayout(context);
		formBody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		formBody.setBackgroundDrawable(null);
		formBody.setOrientation(LinearLayout.VERTICAL);
		
		formBody.addView(buildNameRow(context));
		formBody.addView(buildCardNumberRow(context));
		formBody.addView(buildWarningRow(context));
		formBody.addView(buildOptionRow(context));
		formBody.addView(buildIdentityGroup(context));
		formBody.addView(buildSubmitGroup(context));
		
		return formBody;
	}
	
	/**
	 * Builds the heading row, with the pay label on the left and the supported-bank count on the
	 * right.
	 */
	private View buildNameRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(StringUtils.dipToPx(context, 10.3F), StringUtils.dipToPx(context, 20), StringUtils.dipToPx(context, 10.3F), 0);
		row.setLayoutParams(rowParams);
		row.setBackgroundDrawable(null);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView nameLabel = new TextView(context);
		LinearLayout.LayoutParams nameLabelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 makes the label fill the row and pushes the support count to the right end.
		nameLabelParams.weight = 1;
		nameLabel.setLayoutParams(nameLabelParams);
		nameLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		nameLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		nameLabel.setText(BankCardStrings.bankCardPay);
		nameLabel.setBackgroundDrawable(null);
		nameLabel.setId(ViewIds.viewId100125);
		
		TextView supportInfo = new TextView(context);
		supportInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		supportInfo.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
		supportInfo.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		supportInfo.setText(BankCardStrings.supportedBanksCount);
		supportInfo.setBackgroundDrawable(null);
		supportInfo.setId(ViewIds.viewId100126);
		
		row.addView(nameLabel);
		row.addView(supportInfo);
		return row;
	}
	
	/**
	 * Builds the card number row: a fixed-width label and a digit-only field filling the rest.
	 */
	private View buildCardNumberRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		// The row takes pressed and focused states from its children, so its background drawable
		// changes when the card number field gains focus.
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView cardLabel = new TextView(context);
		cardLabel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		cardLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		cardLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		cardLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		cardLabel.setText(BankCardStrings.cardNumber);
		cardLabel.setGravity(Gravity.CENTER_VERTICAL);
		
		EditText cardInput = new InputEditText(context);
		cardInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		cardInput.setHint(BankCardStrings.hintEnterCardNumber);
		// The number class gives a digit keyboard and accepts only digits.
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardInput.setBackgroundDrawable(null);
		// Typed or pasted text beyond 23 characters is cut off. setFilters replaces the whole
		// filter array rather than adding to it.
		InputFilter[] filter = { new InputFilter.LengthFilter(23) };
		cardInput.setFilters(filter);
		cardInput.setId(ViewIds.viewId100103);
		
		row.addView(cardLabel);
		row.addView(cardInput);
		return row;
	}
	
	/**
	 * Builds the warning row, hidden at start, with message text and an icon.
	 */
	private View buildWarningRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 9.3F),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setBackgroundDrawable(null);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Starts GONE and takes no height until its visibility is changed through this id.
		row.setVisibility(View.GONE);
		row.setId(ViewIds.viewId100106);
		
		TextView warningText = new TextView(context);
		LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		warningParams.weight = 1;
		warningText.setLayoutParams(warningParams);
		warningText.setBackgroundDrawable(null);
		warningText.setTextColor(Color.parseColor("#666666"));
		warningText.setTextSize(StringUtils.getTextSize(context, Dimens.hintTextSize));
		warningText.setId(ViewIds.viewId100104);
		
		ImageView helpIcon = new ImageView(context);
		helpIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20)));
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setId(ViewIds.viewId100105);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		
		row.addView(warningText);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * Builds the card type row, hidden at start, with a label and an icon.
	 */
	private View buildOptionRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 16),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Starts GONE like the warning row above it.
		row.setVisibility(View.GONE);
		row.setId(ViewIds.viewId100107);
		
		TextView optionLabel = new TextView(context);
		LinearLayout.LayoutParams optionLabelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		optionLabelParams.weight = 1;
		optionLabelParams.gravity = Gravity.CENTER_VERTICAL;
		optionLabel.setLayoutParams(optionLabelParams);
		optionLabel.setBackgroundDrawable(null);
		optionLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		optionLabel.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
		optionLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		optionLabel.setText(BankCardStrings.hintSelectCardType);
		optionLabel.setId(ViewIds.viewId100108);
		
		ImageView optionIcon = new ImageView(context);
		LinearLayout.LayoutParams optionIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		optionIconParams.gravity = Gravity.CENTER_VERTICAL;
		optionIcon.setLayoutParams(optionIconParams);
		optionIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		optionIcon.setImageDrawable(StringUtils.getDrawable(context, 300105));
		optionIcon.setId(ViewIds.viewId100113);
		
		row.addView(optionLabel);
		row.addView(optionIcon);
		return row;
	}
	
	/**
	 * Rows stack in the order added. The label, phone and account rows start visible; the name,
	 * expiry and password rows start GONE.
	 */
	private View buildIdentityGroup(Context context) {
		LinearLayout group = new LinearLayout(context);
		group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		group.setOrientation(LinearLayout.VERTICAL);
		group.setId(ViewIds.viewId100109);
		// The whole group starts GONE. The VISIBLE or GONE states its rows get below only show
		// once this group itself is made visible.
		group.setVisibility(View.GONE);
		
		group.addView(buildNameField(context));
		group.addView(buildLabelField(context));
		group.addView(buildPhoneField(context));
		group.addView(buildCodeField(context));
		group.addView(buildPasswordField(context));
		group.addView(buildAccountField(context));
		
		TextView tipText = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		tipText.setLayoutParams(tipParams);
		tipText.setBackgroundDrawable(null);
		tipText.setTextColor(Color.parseColor("#ff8400"));
		tipText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		tipText.setId(ViewIds.viewId100128);
		// The tip also starts GONE and sits below the last row of the group.
		tipText.setVisibility(View.GONE);
		
		group.addView(tipText);
		return group;
	}
	
	/**
	 * Builds the submit group: the SMS row, the footer text and the next button, in that order.
	 */
	private View buildSubmitGroup(Context context) {
		LinearLayout group = new LinearLayout(context);
		group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		group.setOrientation(LinearLayout.VERTICAL);
		group.setId(ViewIds.viewId100127);
		// Starts GONE, so the SMS row, footer and next button take no space until this group's
		// visibility changes.
		group.setVisibility(View.GONE);
		
		group.addView(buildSmsRow(context));
		group.addView(buildFooterRow(context));
		
		Button nextButton = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		buttonParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 26),
				StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 20));
		nextButton.setLayoutParams(buttonParams);
		nextButton.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		// Starts disabled, and nothing in this class enables it.
		nextButton.setEnabled(false);
		nextButton.setTextColor(StringUtils.getButtonTextColor(context));
		nextButton.setTextSize(StringUtils.getTextSize(context, Dimens.buttonTextSize));
		nextButton.setText(BankCardStrings.nextStep);
		nextButton.setId(ViewIds.buttonNextId);
		
		group.addView(nextButton);
		return group;
	}
	
	/**
	 * Builds the cardholder name row, hidden at start: label, free-text field and help icon.
	 */
	private View buildNameField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setVisibility(View.GONE);
		row.setId(ViewIds.viewId100110);
		
		TextView nameLabel = new TextView(context);
		nameLabel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		nameLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		nameLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		nameLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		nameLabel.setText(BankCardStrings.name);
		
		EditText nameInput = new InputEditText(context);
		LinearLayout.LayoutParams nameInputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		nameInputParams.weight = 1;
		nameInput.setLayoutParams(nameInputParams);
		nameInput.setBackgroundDrawable(null);
		nameInput.setHint(BankCardStrings.hintEnterCardholderName);
		nameInput.setId(ViewIds.viewId100111);
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		helpIcon.setId(ViewIds.viewId100112);
		
		row.addView(nameLabel);
		row.addView(nameInput);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * Builds the row showing the ID type: a label, a value text that cannot be typed into, and an
	 * icon.
	 */
	private View buildLabelField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setVisibility(View.VISIBLE);
		row.setId(ViewIds.viewId100131);
		
		TextView labelText = new TextView(context);
		// The extra 20 is raw pixels added to a scaled width, so the gap in dp shrinks as density
		// rises. For example, it is 10 dp at density 2.0 and about 6.7 dp at 3.0.
		labelText.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth) + 20,
				LinearLayout.LayoutParams.MATCH_PARENT));
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		labelText.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		labelText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		labelText.setText(BankCardStrings.idTypeTitle);
		
		TextView labelValue = new TextView(context);
		LinearLayout.LayoutParams labelValueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		labelValueParams.weight = 1;
		labelValue.setLayoutParams(labelValueParams);
		labelValue.setGravity(Gravity.CENTER_VERTICAL);
		labelValue.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		labelValue.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		labelValue.setText(BankCardStrings.idCard);
		labelValue.setId(ViewIds.viewId100132);
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300105));
		helpIcon.setId(ViewIds.viewId100133);
		
		row.addView(labelText);
		row.addView(labelValue);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * The input in this row takes the identity number through IdNumberKeyListener.
	 */
	private View buildPhoneField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setVisibility(View.VISIBLE);
		row.setId(ViewIds.viewId100129);
		
		TextView labelText = new TextView(context);
		labelText.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		labelText.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		labelText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		labelText.setText(BankCardStrings.idCard);
		labelText.setId(ViewIds.viewId100134);
		
		EditText idInput = new InputEditText(context);
		LinearLayout.LayoutParams idInputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		idInputParams.weight = 1;
		idInput.setLayoutParams(idInputParams);
		idInput.setBackgroundDrawable(null);
		idInput.setHint(BankCardStrings.hintCardholderIdNumber);
		// setKeyListener also takes the input type from the listener. A later setInputType call
		// would replace both the type and this listener.
		idInput.setKeyListener(new IdNumberKeyListener(this));
		// Caps the entry at 18 characters; a longer paste is cut after the 18th.
		InputFilter[] filter = {new InputFilter.LengthFilter(18)};
		idInput.setFilters(filter);
		idInput.setSingleLine(true);
		idInput.setId(ViewIds.viewId100114);
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		helpIcon.setId(ViewIds.viewId100115);
		
		row.addView(labelText);
		row.addView(idInput);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * Builds the expiry row, hidden at start. Its value is a text view, not an input field.
	 */
	private View buildCodeField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setVisibility(View.GONE);
		row.setId(ViewIds.viewId100117);
		
		TextView labelText = new TextView(context);
		labelText.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		labelText.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		labelText.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		labelText.setText(BankCardStrings.expiry);
		
		// This is a plain TextView, not an input field: it cannot be typed into and starts with no
		// text.
		TextView expiryInput = new TextView(context);
		LinearLayout.LayoutParams expiryParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		expiryParams.weight = 1;
		expiryInput.setLayoutParams(expiryParams);
		expiryInput.setGravity(Gravity.CENTER_VERTICAL);
		expiryInput.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
		expiryInput.setBackgroundDrawable(null);
		expiryInput.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		expiryInput.setId(ViewIds.viewId100118);
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		helpIcon.setId(ViewIds.viewId100135);
		
		row.addView(labelText);
		row.addView(expiryInput);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * Builds the hidden cvv2 row, with a masked, digit-only field of at most 3 characters.
	 */
	private View buildPasswordField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setId(ViewIds.viewId100119);
		row.setVisibility(View.GONE);
		
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		passwordLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		passwordLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		passwordLabel.setText(BankCardStrings.cvv2);
		
		EditText passwordInput = new InputEditText(context);
		LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		passwordParams.weight = 1;
		passwordInput.setLayoutParams(passwordParams);
		passwordInput.setBackgroundDrawable(null);
		passwordInput.setHint(BankCardStrings.hintEnterCvvBack);
		// Caps the entry at 3 characters, and the number class below limits it to digits.
		InputFilter[] filter = {new InputFilter.LengthFilter(3)};
		passwordInput.setFilters(filter);
		passwordInput.setSingleLine(true);
		passwordInput.setId(ViewIds.viewId100120);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This call comes last because setSingleLine and setInputType can each replace the
		// transformation method. Moving it above them would show the digits in plain text.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		helpIcon.setId(ViewIds.viewId100136);
		
		row.addView(passwordLabel);
		row.addView(passwordInput);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * The input here uses PhoneNumberKeyListener and a 13-character cap, and its help icon starts
	 * GONE.
	 */
	private View buildAccountField(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setAddStatesFromChildren(true);
		row.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setId(ViewIds.viewId100130);
		
		TextView infoLabel = new TextView(context);
		infoLabel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		infoLabel.setGravity(Gravity.CENTER_VERTICAL);
		infoLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		infoLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		infoLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		infoLabel.setText(BankCardStrings.phoneNumber);
		
		EditText infoInput = new InputEditText(context);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		infoParams.weight = 1;
		infoInput.setLayoutParams(infoParams);
		infoInput.setBackgroundDrawable(null);
		infoInput.setHint(BankCardStrings.hintReservedPhone);
		// As with the identity field, a later setInputType call would replace both this listener
		// and the type it sets.
		infoInput.setKeyListener(new PhoneNumberKeyListener(this));
		// Caps the entry at 13 characters; anything past that is dropped.
		InputFilter[] filter = {new InputFilter.LengthFilter(13)};
		infoInput.setFilters(filter);
		infoInput.setSingleLine(true);
		infoInput.setId(ViewIds.viewId100116);
		
		ImageView helpIcon = new ImageView(context);
		LinearLayout.LayoutParams helpIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				StringUtils.dipToPx(context, 20));
		helpIconParams.gravity = Gravity.CENTER_VERTICAL;
		helpIcon.setLayoutParams(helpIconParams);
		helpIcon.setPadding(0, 0, StringUtils.scaleSize(context, Dimens.smallPadding), 0);
		helpIcon.setImageDrawable(StringUtils.getDrawable(context, 300104));
		helpIcon.setId(ViewIds.viewId101606);
		// Starts GONE, so the weighted input reaches the row's right edge.
		helpIcon.setVisibility(View.GONE);
		
		row.addView(infoLabel);
		row.addView(infoInput);
		row.addView(helpIcon);
		return row;
	}
	
	/**
	 * Builds the code row: a bordered box with label and field, and a fixed-width button beside
	 * it.
	 */
	private View buildSmsRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				StringUtils.scaleSize(context, Dimens.rowHeight));
		rowParams.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.scaleSize(context, Dimens.mediumMargin),
				StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout smsRow = new LinearLayout(context);
		// Width 0 with weight 1 gives the box whatever the button's fixed 88 dp leaves. For
		// example, a 300 dp row leaves 212 dp.
		LinearLayout.LayoutParams smsRowParams = new LinearLayout.LayoutParams(0, StringUtils.scaleSize(context, Dimens.rowHeight));
		smsRowParams.weight = 1;
		smsRow.setLayoutParams(smsRowParams);
		// Only this box merges child states, not the outer row. Focusing the code field changes
		// the box's background and leaves the button untouched.
		smsRow.setAddStatesFromChildren(true);
		smsRow.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		smsRow.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView smsLabel = new TextView(context);
		smsLabel.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(context, Dimens.labelWidth),
				LinearLayout.LayoutParams.MATCH_PARENT));
		smsLabel.setGravity(Gravity.CENTER_VERTICAL);
		smsLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		smsLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		smsLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		smsLabel.setText(BankCardStrings.verificationCode);
		
		EditText smsInput = new InputSmsEditText(context);
		LinearLayout.LayoutParams smsInputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		smsInputParams.weight = 1;
		smsInput.setLayoutParams(smsInputParams);
		// 8 dp of right padding keeps typed text clear of the box edge beside the button.
		smsInput.setPadding(0, 0, StringUtils.dipToPx(context, 8), 0);
		smsInput.setBackgroundDrawable(null);
		smsInput.setHint(BankCardStrings.hintEnterSmsCode);
		smsInput.setSingleLine(true);
		smsInput.setId(ViewIds.smsEditTextId);
		
		smsRow.addView(smsLabel);
		smsRow.addView(smsInput);
		
		Button smsButton = new Button(context);
		smsButton.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.dipToPx(context, 88), StringUtils.scaleSize(context, Dimens.rowHeight)));
		smsButton.setBackgroundDrawable(StringUtils.getDrawable(context, 300103));
		// Starts disabled like the next button, and nothing here enables it.
		smsButton.setEnabled(false);
		smsButton.setTextColor(StringUtils.getButtonTextColor(context));
		smsButton.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		smsButton.setText(BankCardStrings.getCode);
		smsButton.setId(ViewIds.smsButtonId);
		// The padding is zeroed after the background is set because setting a background drawable
		// applies that drawable's own padding. Zeroing it lets the label use the full 88 dp width.
		smsButton.setPadding(0, 0, 0, 0);
		
		row.addView(smsRow);
		row.addView(smsButton);
		return row;
	}
	
	/**
	 * Builds the footer row, with phone text on the left and help text, hidden at start, on the
	 * right.
	 */
	private View buildFooterRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(StringUtils.dipToPx(context, Dimens.sideMargin), StringUtils.dipToPx(context, Dimens.mediumMargin),
				StringUtils.dipToPx(context, Dimens.sideMargin), 0);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setVisibility(View.VISIBLE);
		
		TextView phoneText = new TextView(context);
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneText.setLayoutParams(phoneParams);
		phoneText.setBackgroundDrawable(null);
		phoneText.setTextColor(Color.parseColor("#666666"));
		phoneText.setTextSize(StringUtils.getTextSize(context, Dimens.captionTextSize));
		phoneText.setId(ViewIds.viewId100122);
		
		TextView helpText = new TextView(context);
		LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		helpParams.weight = 1;
		helpParams.setMargins(0, 0, StringUtils.dipToPx(context, Dimens.sideMargin), 0);
		helpText.setLayoutParams(helpParams);
		helpText.setBackgroundDrawable(null);
		helpText.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
		helpText.setTextSize(StringUtils.getTextSize(context, Dimens.captionTextSize));
		helpText.setText(BankCardStrings.viewHelp);
		// Weight 1 fills what the phone text leaves, and right gravity keeps this text at the
		// row's right end whatever the phone text's length.
		helpText.setGravity(Gravity.RIGHT);
		helpText.setId(ViewIds.viewId101607);
		// Starts GONE, so the phone text alone fills the row until this is shown.
		helpText.setVisibility(View.GONE);
		
		row.addView(phoneText);
		row.addView(helpText);
		return row;
	}
}
