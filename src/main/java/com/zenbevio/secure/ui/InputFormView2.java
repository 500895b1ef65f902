package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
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
 * 银行卡录入页面
 */
public class InputFormView2 extends LinearLayout {

	public InputFormView2(Context context) {
		super(context);

		// -1 and -2 here and below are MATCH_PARENT and WRAP_CONTENT.
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		setOrientation(VERTICAL);
		setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));

		// 标题栏
		addView(new TitleBarView(context));

		ScrollView scrollView = new ScrollView(context);
		// The scroll view wraps its content, so a short form leaves the rest of the screen showing
		// the activity background.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// The 8 passed here is not one of the named View.SCROLLBARS_* style constants, so look at
		// what it does on screen before changing it.
		scrollView.setScrollBarStyle(8);
		addView(scrollView);

		LinearLayout scrollContentView = new LinearLayout(context);
		scrollContentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		scrollContentView.setOrientation(VERTICAL);
		scrollView.addView(scrollContentView);

		// Draws a 1dp grey rule between the title bar and the scrolling form.
		View gapView = new View(context);
		gapView.setLayoutParams(new LinearLayout.LayoutParams(-1, StringUtils.dipToPx(
			context, 1.0F)));
		gapView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		scrollContentView.addView(gapView);
		scrollContentView.addView(createFormPanel(context));
	}

	/**
	 * The order of the addView calls below is the top-to-bottom order on screen: title, card
	 * number, card hint, card type, details, then the submit block.
	 */
	private View createFormPanel(Context context) {
		LinearLayout formPanel = new LinearLayout(context);
		formPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		formPanel.setBackgroundDrawable(null);
		formPanel.setOrientation(VERTICAL);

		formPanel.addView(createTitleRow(context));
		// 银行卡号
		formPanel.addView(createCardNumberRow(context));

		formPanel.addView(createHintRow(context));

		formPanel.addView(createActionRow(context));

		// 卡详细信息
		formPanel.addView(createDetailSection(context));

		formPanel.addView(createSubmitSection(context));

		return formPanel;
	}

	private View createTitleRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(StringUtils.dipToPx(context, 10.3F), StringUtils
			.dipToPx(context, 20.0F), StringUtils.dipToPx(context, 10.3F), 0);
		ll.setLayoutParams(lp);
		ll.setBackgroundDrawable(null);
		ll.setOrientation(HORIZONTAL);

		TextView tv = new TextView(context);
		// A zero width with weight 1 lets the title take all of the row's remaining width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, -2);
		lp1.weight = 1;
		tv.setLayoutParams(lp1);
		tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		tv.setText(BankCardStrings.bankCardBinding);
		tv.setBackgroundDrawable(null);
		tv.setId(ViewIds.viewId100101);
		ll.addView(tv);
		return ll;
	}

	/**
	 * Card number row: a fixed-width caption on the left, and the input on the right filling the
	 * rest of the row.
	 */
	private View createCardNumberRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		// With this flag the row takes on the focused and pressed states of its EditText. The
		// shared row background 300102 can then draw the whole row as focused while the field is
		// being edited.
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);

		TextView lable_tv = new TextView(context);
		lable_tv.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.scaleSize(
			context, Dimens.labelWidth), -1));
		lable_tv.setPadding(StringUtils
			.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.cardNumber);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);

		EditText et = new InputEditText(context);
		et.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		et.setHint(BankCardStrings.hintEnterCardNumber);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Removing the EditText's own background leaves the row drawable as the only frame around
		// the field.
		et.setBackgroundDrawable(null);
		// setFilters replaces any filter array already on this EditText. The card number is capped
		// at 23 characters.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
		et.setId(ViewIds.viewId100103);
		ll.addView(lable_tv);
		ll.addView(et);
		return ll;
	}

	/**
	 * Hint row under the card number. It starts hidden and has no text; its text view and icon are
	 * reached by id.
	 */
	private View createHintRow(Context context) {
		LinearLayout llRoot = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin), StringUtils.dipToPx(context, 9.3f),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		llRoot.setLayoutParams(lp);
		llRoot.setBackgroundDrawable(null);
		llRoot.setOrientation(HORIZONTAL);
		llRoot.setVisibility(View.GONE);
		llRoot.setId(ViewIds.viewId100106);

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(0, -2);
		tvLp.weight = 1;
		tv.setLayoutParams(tvLp);
		tv.setBackgroundDrawable(null);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(StringUtils.getTextSize(context, Dimens.hintTextSize));
		tv.setId(ViewIds.viewId100104);
		llRoot.addView(tv);

		ImageView close_passport_iv = new ImageView(context);
		close_passport_iv.setLayoutParams(new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F)));
		close_passport_iv.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		close_passport_iv.setId(ViewIds.viewId100105);
		close_passport_iv.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		llRoot.addView(close_passport_iv);
		return llRoot;
	}

	/**
	 * Card type row. It starts hidden and shows a prompt in the standard blue with the 300105
	 * arrow at its right end.
	 */
	private View createActionRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.dipToPx(context, 16.0F),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setBackgroundDrawable(StringUtils
			.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.GONE);
		ll.setId(ViewIds.viewId100107);

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(0, -2);
		tvLp.weight = 1;
		tvLp.gravity = Gravity.CENTER_VERTICAL;
		tv.setLayoutParams(tvLp);
		tv.setBackgroundDrawable(null);
		tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		tv.setTextColor(StringUtils.getColor(context,
			"ll_stand_blue_color"));
		tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		tv.setText(BankCardStrings.hintSelectCardType);
		tv.setId(ViewIds.viewId100108);
		ll.addView(tv);

		ImageView next_arrow_bank_card = new ImageView(context);
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		ivLp.gravity = Gravity.CENTER_VERTICAL;
		next_arrow_bank_card.setLayoutParams(ivLp);
		next_arrow_bank_card.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		next_arrow_bank_card.setImageDrawable(StringUtils.getDrawable(context,
			300105));
		next_arrow_bank_card.setId(ViewIds.viewId100113);
		ll.addView(next_arrow_bank_card);
		return ll;
	}

	private View createDetailSection(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		ll.setOrientation(VERTICAL);
		// The whole detail block starts hidden, but each child keeps its own visibility. When this
		// layout is shown, only the ID type, ID number and reserved mobile rows appear. Real name,
		// valid-through, CVV and the orange tip stay hidden until they are shown individually.
		ll.setId(ViewIds.viewId100109);
		ll.setVisibility(View.GONE);

		ll.addView(createRealNameRow(context));

		ll.addView(createCardTypeRow(context));

		ll.addView(createIdNumberRow(context));

		ll.addView(createAgreementRow(context));

		ll.addView(createCvvRow(context));

		ll.addView(createMobileRow(context));

		TextView detailTip = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(
			StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		detailTip.setLayoutParams(lp);
		detailTip.setBackgroundDrawable(null);
		detailTip.setTextColor(Color.parseColor("#ff8400"));
		detailTip.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		detailTip.setId(ViewIds.viewId100128);
		detailTip.setVisibility(View.GONE);
		ll.addView(detailTip);
		return ll;
	}

	/**
	 * The submit block starts hidden. It holds the SMS code row, the bottom hint and the form's
	 * next-step button.
	 */
	private View createSubmitSection(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		ll.setOrientation(VERTICAL);
		ll.setId(ViewIds.viewId100127);
		ll.setVisibility(View.GONE);

		ll.addView(createSmsCodeRow(context));

		ll.addView(createBottomHintRow(context));

		Button nextStepBtn = new Button(context);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		btnLp.setMargins(
			StringUtils.scaleSize(context, Dimens.sideMargin),

			StringUtils.dipToPx(context, 26.0F),
			StringUtils.scaleSize(context, Dimens.sideMargin),

			StringUtils.dipToPx(context, 20.0F));
		nextStepBtn.setLayoutParams(btnLp);
		nextStepBtn.setBackgroundDrawable(StringUtils
			.getDrawable(context, 300103));
		// The next-step button starts disabled, and nothing in this class enables it.
		nextStepBtn.setEnabled(false);
		nextStepBtn.setTextColor(StringUtils.getButtonTextColor(context));
		nextStepBtn.setTextSize(StringUtils.getTextSize(context, Dimens.buttonTextSize));
		nextStepBtn.setText(BankCardStrings.nextStep);
		nextStepBtn.setId(ViewIds.buttonNextId);
		ll.addView(nextStepBtn);

		return ll;
	}

	/**
	 * Real name row. It stays hidden even when the detail section is shown, until it is made
	 * visible on its own.
	 */
	private View createRealNameRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.GONE);
		ll.setId(ViewIds.viewId100110);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.name);

		EditText et = new InputEditText(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setBackgroundDrawable(null);
		et.setHint(BankCardStrings.hintEnterCardholderName);
		et.setId(ViewIds.viewId100111);
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		icon.setId(ViewIds.viewId100112);
		ll.addView(icon);
		return ll;
	}

	/**
	 * ID type row. It shows a fixed value next to an arrow instead of an input, and it is visible
	 * within the detail section by default.
	 */
	private View createCardTypeRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.VISIBLE);

		ll.setId(ViewIds.viewId100131);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth) + 20, -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.idTypeTitle);

		// This is a plain TextView despite its name, so the user cannot type here. Its initial
		// value is BankCardStrings.idCard.
		TextView et = new TextView(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		et.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		et.setText(BankCardStrings.idCard);
		et.setId(ViewIds.viewId100132);
		
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300105));
		icon.setId(ViewIds.viewId100133);
		ll.addView(icon);
		return ll;
	}

	/**
	 * ID number row. Key input goes through IdNumberKeyListener bound to this view, and the field is
	 * limited to a single line of at most 18 characters.
	 */
	private View createIdNumberRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.VISIBLE);
		ll.setId(ViewIds.viewId100129);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.idCard);
		lable_tv.setId(ViewIds.viewId100134);

		EditText et = new InputEditText(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setBackgroundDrawable(null);
		et.setHint(BankCardStrings.hintCardholderIdNumber);
		// The listener receives this form view.
		et.setKeyListener(new IdNumberKeyListener(this));
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		et.setSingleLine(true);
		et.setId(ViewIds.viewId100114);
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		icon.setId(ViewIds.viewId100115);
		ll.addView(icon);
		return ll;
	}

	/**
	 * Builds the valid-through row, whatever the method name says. Its value TextView gets no text
	 * or hint here, so the row is blank until filled in by id.
	 */
	private View createAgreementRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.GONE);
		ll.setId(ViewIds.viewId100117);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.expiry);

		TextView et = new TextView(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setTextColor(StringUtils.getColor(context,
			"ll_stand_blue_color"));

		et.setBackgroundDrawable(null);

		et.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		et.setId(ViewIds.viewId100118);
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		icon.setId(ViewIds.viewId100135);
		ll.addView(icon);
		return ll;
	}

	/**
	 * The CVV row starts hidden, independently of the detail section.
	 */
	private View createCvvRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setId(ViewIds.viewId100119);
		ll.setVisibility(View.GONE);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.cvv2);

		EditText et = new InputEditText(context);
		// This field's width is MATCH_PARENT together with weight 1, unlike the other rows, which
		// use a zero width with weight.
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(-1, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setBackgroundDrawable(null);
		et.setHint(BankCardStrings.hintEnterCvvBack);
		// The CVV field accepts at most 3 characters, takes digits from a numeric keypad and is
		// masked as it is typed.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		et.setSingleLine(true);
		et.setId(ViewIds.viewId100120);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Masking is applied last on purpose. Both setSingleLine and setInputType can replace the
		// TextView transformation method, so calling either of them after this line would show the
		// CVV digits in clear text.
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		icon.setId(ViewIds.viewId100136);
		ll.addView(icon);
		return ll;
	}

	/**
	 * Reserved mobile number row. Key input goes through PhoneNumberKeyListener bound to this view, and
	 * the field is limited to 13 characters.
	 */
	private View createMobileRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setAddStatesFromChildren(true);
		ll.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
		ll.setOrientation(HORIZONTAL);
		ll.setId(ViewIds.viewId100130);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.phoneNumber);

		EditText et = new InputEditText(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);
		et.setBackgroundDrawable(null);
		et.setHint(BankCardStrings.hintReservedPhone);
		et.setKeyListener(new PhoneNumberKeyListener(this));
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
		et.setSingleLine(true);
		et.setId(ViewIds.viewId100116);
		ll.addView(lable_tv);
		ll.addView(et);

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2,
			StringUtils.dipToPx(context, 20.0F));
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		icon.setPadding(0, 0, StringUtils.scaleSize(context,
			Dimens.smallPadding), 0);
		icon.setImageDrawable(StringUtils.getDrawable(context,
			300104));
		icon.setId(ViewIds.viewId101606);
		// Unlike the other detail rows, the mobile row's icon starts hidden.
		icon.setVisibility(View.GONE);
		ll.addView(icon);
		return ll;
	}

	/**
	 * SMS code row: a framed label and input on the left take the spare width, and a fixed-width
	 * button sits on the right.
	 */
	private View createSmsCodeRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
			StringUtils.scaleSize(context, Dimens.rowHeight));
		lp.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
			StringUtils.scaleSize(context, Dimens.mediumMargin),
			StringUtils.scaleSize(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setOrientation(HORIZONTAL);

		LinearLayout smsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams smsLayoutLp = new LinearLayout.LayoutParams(
			0, StringUtils.scaleSize(context, Dimens.rowHeight));
		smsLayoutLp.weight = 1;
		smsLayout.setLayoutParams(smsLayoutLp);
		// The state flag sits on the inner frame, not on the outer row, so only the label and
		// input area highlights. The button keeps its own states.
		smsLayout.setAddStatesFromChildren(true);
		smsLayout.setBackgroundDrawable(StringUtils.getDrawable(context,
			300102));
		smsLayout.setOrientation(HORIZONTAL);

		TextView lable_tv = new TextView(context);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
			StringUtils.scaleSize(context, Dimens.labelWidth), -1);
		lable_tv.setLayoutParams(labelLp);
		lable_tv.setGravity(Gravity.CENTER_VERTICAL);
		lable_tv.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
		lable_tv.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
		lable_tv.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		lable_tv.setText(BankCardStrings.verificationCode);
		
		EditText et = new InputSmsEditText(context);
		LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(0, -1);
		etLp.weight = 1;
		et.setLayoutParams(etLp);

		// 8dp of right padding keeps typed digits clear of the adjacent button.
		et.setPadding(0, 0, StringUtils.dipToPx(context, 8.0F), 0);
		et.setBackgroundDrawable(null);
		et.setHint(BankCardStrings.hintEnterSmsCode);
		et.setSingleLine(true);
		et.setId(ViewIds.smsEditTextId);
		
		smsLayout.addView(lable_tv);
		smsLayout.addView(et);

		// Despite its name, this nextStepBtn is the "get verification code" button. The form's own
		// next-step button is a separate Button created in createSubmitSection.
		Button nextStepBtn = new Button(context);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
			StringUtils.dipToPx(context, 88.0F),
			StringUtils.scaleSize(context, Dimens.rowHeight));
		nextStepBtn.setLayoutParams(btnLp);

		nextStepBtn.setBackgroundDrawable(StringUtils
			.getDrawable(context, 300103));

		// The button starts disabled, and nothing in this class enables it.
		nextStepBtn.setEnabled(false);
		nextStepBtn.setTextColor(StringUtils.getButtonTextColor(context));

		nextStepBtn.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
		nextStepBtn.setText(BankCardStrings.getCode);
		nextStepBtn.setId(ViewIds.smsButtonId);
		// Padding is cleared after the background is set because setting a background drawable
		// also applies that drawable's padding. Moving this line above it would bring the drawable
		// padding back inside the fixed 88dp width.
		nextStepBtn.setPadding(0, 0, 0, 0);

		ll.addView(smsLayout);
		ll.addView(nextStepBtn);
		return ll;
	}

	/**
	 * Bottom hint line. The left text starts empty, and the right-aligned help-center link starts
	 * hidden.
	 */
	private View createBottomHintRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		// This row converts its margins with dip2px, while the rows above use scaleSize for the
		// same Dimens value, so the two results can differ.
		lp.setMargins(StringUtils.dipToPx(context, Dimens.sideMargin),
			StringUtils.dipToPx(context, Dimens.mediumMargin),
			StringUtils.dipToPx(context, Dimens.sideMargin), 0);
		ll.setLayoutParams(lp);
		ll.setOrientation(HORIZONTAL);
		ll.setVisibility(View.VISIBLE);

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(-2, -2);
		tv.setLayoutParams(tvLp);
		tv.setBackgroundDrawable(null);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(StringUtils.getTextSize(context, Dimens.captionTextSize));
		tv.setId(ViewIds.viewId100122);
		ll.addView(tv);

		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams tvLp1 = new LinearLayout.LayoutParams(0, -2);
		tvLp1.weight = 1;
		// The right margin insets the link text from the row's right edge by the page margin.
		tvLp1.setMargins(0, 0, StringUtils.dipToPx(context, Dimens.sideMargin), 0);
		tv1.setLayoutParams(tvLp1);
		tv1.setBackgroundDrawable(null);
		tv1.setTextColor(StringUtils.getColor(context,
			"ll_stand_blue_color"));
		tv1.setTextSize(StringUtils.getTextSize(context, Dimens.captionTextSize));
		tv1.setText(BankCardStrings.viewHelp);
		tv1.setGravity(Gravity.RIGHT);
		tv1.setId(ViewIds.viewId101607);
		tv1.setVisibility(View.GONE);
		ll.addView(tv1);

		return ll;
	}
}
