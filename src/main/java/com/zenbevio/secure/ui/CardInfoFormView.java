/*
 * Builds a scrollable card-details form: an empty title, then rows for a cardholder name, an ID
 * number, a three-digit security code and an expiry value, stacked in one vertical column. Every
 * row is created with visibility GONE, so until other code looks a row up by its ViewIds id and
 * shows it, only the title takes part in layout. All four rows share one pattern: a horizontal
 * LinearLayout with the 300102 background and side margins, a label of fixed Dimens.labelWidth on
 * the left, and an input or value view filling the rest. Outside code reads and fills the inputs
 * through their ids.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputEditText;

import app.bank.util.StringUtils;

/**
 * 银行卡信息表单：姓名、证件号、安全码、有效期，默认均隐藏。
 */
public class CardInfoFormView extends FrameLayout {
    public CardInfoFormView(Context context) {
        super(context);

        // MATCH_PARENT width with WRAP_CONTENT height lets the form grow and shrink with whichever
        // rows are visible.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // 滚动容器在方法内部已加入自身，返回值不再使用
        buildScrollContent(context);
    }

    /**
     * Builds the ScrollView → LinearLayout → rows hierarchy. A ScrollView takes a single direct
     * child, which is why every row goes into linearLayout1 rather than straight into the
     * ScrollView.
     */
    private View buildScrollContent(Context context) {
        ScrollView scrollView1 = new ScrollView(context);
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView1.setLayoutParams(scrollViewParams);
        scrollView1.setScrollBarStyle(8);
        addView(scrollView1);

        LinearLayout linearLayout1 = new LinearLayout(context);
        FrameLayout.LayoutParams linearlayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The column is inset by Dimens.sideMargin (scaled by StringUtils.scaleSize) on both
        // sides. Each row adds its own sideMargin on top, so row content sits two margins in from
        // the view's edges.
        linearlayoutParam.setMargins(StringUtils.scaleSize(context, Dimens.sideMargin),
                0,
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0);

        linearLayout1.setLayoutParams(linearlayoutParam);
        // 18dp of padding at top and bottom keeps the first and last visible rows off the scroll
        // edges.
        linearLayout1.setPadding(
                0,
                StringUtils.dipToPx(context, 18),
                0,
                StringUtils.dipToPx(context, 18));

        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        // The order of these addView calls fixes the order on screen: title, cardholder-name row
        // (from buildCardNoRow), ID-number row (from buildNameRow), security-code row, and expiry
        // row (from buildLinkRow).
        linearLayout1.addView(buildTitleWidget(context));
        linearLayout1.addView(buildCardNoRow(context));
        linearLayout1.addView(buildNameRow(context));
        linearLayout1.addView(buildPinRow(context));
        linearLayout1.addView(buildLinkRow(context));

        scrollView1.addView(linearLayout1);
        return scrollView1;
    }

    /**
     * 标题
     */
    private View buildTitleWidget(Context context) {
        // Title starts empty; its Dimens.sideMargin margins stack on the container's, so it
        // sits two margins in from each side.
        TextView titleWidget = new TextView(context);
        LinearLayout.LayoutParams layout =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        layout.setMargins(
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0,
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0
        );
        titleWidget.setLayoutParams(layout);
        // CENTER_HORIZONTAL centers text inside the title's own bounds. Since the width is
        // WRAP_CONTENT, this only shows when the text wraps onto several lines.
        titleWidget.setGravity(Gravity.CENTER_HORIZONTAL);
        titleWidget.setTextColor(Color.parseColor("#333333"));
        titleWidget.setTextSize(14);
        // This id is the only handle code outside has for putting text into the title.
        titleWidget.setId(ViewIds.viewId101700);
        return titleWidget;
    }

    /**
     * 证件号
     */
    private View buildNameRow(Context context) {
        // Builds the ID-number row: a label with BankCardStrings.idCard and an InputEditText that
        // takes at most 20 characters.
        LinearLayout layoutName = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.scaleSize(context, Dimens.rowHeight));
        layoutParams.setMargins(
                StringUtils.scaleSize(context, Dimens.sideMargin),
                StringUtils.scaleSize(context, Dimens.mediumMargin),
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0
        );
        layoutName.setLayoutParams(layoutParams);
        // setAddStatesFromChildren makes the row's drawable state include its children's states.
        // The 300102 background can then reflect states such as focus in the input inside.
        layoutName.setAddStatesFromChildren(true);
        layoutName.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        layoutName.setOrientation(LinearLayout.HORIZONTAL);
        // The row starts GONE, so it takes no space until code that finds it by viewId101701 makes
        // it VISIBLE.
        layoutName.setVisibility(View.GONE);
        layoutName.setId(ViewIds.viewId101701);

        TextView idLabel = new TextView(context);
        // Every row's label gets the same Dimens.labelWidth, so the inputs of all visible rows
        // start at the same x position.
        idLabel.setLayoutParams(new LinearLayout.LayoutParams(
                StringUtils.scaleSize(context, Dimens.labelWidth),
                LinearLayout.LayoutParams.MATCH_PARENT));
        idLabel.setGravity(Gravity.CENTER_VERTICAL);
        idLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
        idLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
        idLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        idLabel.setText(BankCardStrings.idCard);

        EditText idInput = new InputEditText(context);
        LinearLayout.LayoutParams idInputParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes the input take all the horizontal space left after the
        // fixed-width label.
        idInputParams.weight = 1;
        idInput.setLayoutParams(idInputParams);
        // A null background removes the EditText's own frame, so only the row's 300102 background
        // is drawn around the input.
        idInput.setBackgroundDrawable(null);
        idInput.setHint(BankCardStrings.hintCardholderIdNumber);
        idInput.setId(ViewIds.viewId100111);

        // setKeyListener also sets the input type from the listener, so accepted keys and keyboard
        // come from IdNumberKeyListener.
        idInput.setKeyListener(new IdNumberKeyListener(this));
        // Caps the input at 20 characters. setFilters replaces every filter already on the view
        // rather than adding to them.
        InputFilter[] arrayOfInputFilter =
                { new InputFilter.LengthFilter(20) };
        idInput.setFilters(arrayOfInputFilter);
        idInput.setSingleLine(true);
        // A view keeps only its last id. After this line the ID input answers to viewId100114, not
        // to the viewId100111 given above.
        idInput.setId(ViewIds.viewId100114);

        layoutName.addView(idLabel);
        layoutName.addView(idInput);
        return layoutName;
    }

    /**
     * 姓名
     */
    private View buildCardNoRow(Context context) {
        // Builds the cardholder-name row: a BankCardStrings.name label and a free-text
        // InputEditText with no length filter and no custom key listener.
        LinearLayout layoutName = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.scaleSize(context, Dimens.rowHeight));
        lp.setMargins(
                StringUtils.scaleSize(context, Dimens.sideMargin),
                StringUtils.scaleSize(context, Dimens.mediumMargin),
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0);
        layoutName.setLayoutParams(lp);
        layoutName.setAddStatesFromChildren(true);
        layoutName.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        layoutName.setOrientation(LinearLayout.HORIZONTAL);
        layoutName.setVisibility(View.GONE);
        layoutName.setId(ViewIds.viewId100110);

        TextView cardNameTextView = new TextView(context);
        // These are FrameLayout params, but on addView the LinearLayout turns params that are not
        // its own into LinearLayout.LayoutParams. The fixed width and MATCH_PARENT height carry
        // over.
        cardNameTextView.setLayoutParams(new FrameLayout.LayoutParams(
                StringUtils.scaleSize(context, Dimens.labelWidth),
                FrameLayout.LayoutParams.MATCH_PARENT));

        cardNameTextView.setGravity(Gravity.CENTER_VERTICAL);
        cardNameTextView.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
        cardNameTextView.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
        cardNameTextView.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        cardNameTextView.setText(BankCardStrings.name);

        EditText nameInput = new InputEditText(context);
        LinearLayout.LayoutParams nameInputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on a zero width lets the name input fill what the label leaves.
        nameInputParams.weight = 1;
        nameInput.setLayoutParams(nameInputParams);
        nameInput.setBackgroundDrawable(null);
        nameInput.setHint(BankCardStrings.hintEnterCardholderName);
        // Outside code reads the cardholder name through viewId100111.
        nameInput.setId(ViewIds.viewId100111);
        layoutName.addView(cardNameTextView);
        layoutName.addView(nameInput);
        return layoutName;
    }

    /**
     * 有效期
     */
    private View buildLinkRow(Context context){
        // Builds the expiry row. Unlike the other rows, its value is a plain TextView, so the
        // expiry is set by code and shown rather than typed by the user.
        LinearLayout layoutName = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.scaleSize(context, Dimens.rowHeight));
        rowParams.setMargins(
                StringUtils.scaleSize(context, Dimens.sideMargin),
                StringUtils.scaleSize(context, Dimens.mediumMargin),
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0);
        layoutName.setLayoutParams(rowParams);
        layoutName.setAddStatesFromChildren(true);
        layoutName.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        layoutName.setOrientation(LinearLayout.HORIZONTAL);
        layoutName.setVisibility(View.GONE);
        layoutName.setId(ViewIds.viewId100117);

        TextView expiryLabel = new TextView(context);
        expiryLabel.setLayoutParams(new LinearLayout.LayoutParams(
                StringUtils.scaleSize(context, Dimens.labelWidth),
                LinearLayout.LayoutParams.MATCH_PARENT));
        expiryLabel.setGravity(Gravity.CENTER_VERTICAL);
        expiryLabel.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
        expiryLabel.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
        expiryLabel.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        expiryLabel.setText(BankCardStrings.expiry);

        TextView expiryValue = new TextView(context);
        // In a horizontal LinearLayout the fixed-width label is measured first. A MATCH_PARENT
        // width here therefore gets only the width that remains.
        LinearLayout.LayoutParams expiryValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        expiryValue.setLayoutParams(expiryValueParams);
        expiryValue.setGravity(Gravity.CENTER_VERTICAL);
        // The blue comes from the ll_stand_blue_color key, which ThemeColors maps to #FF5AA5E9.
        expiryValue.setTextColor(StringUtils.getColor(context, "ll_stand_blue_color"));
        expiryValue.setBackgroundDrawable(null);
        expiryValue.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        // Code that fills in the expiry text finds this view by viewId100118.
        expiryValue.setId(ViewIds.viewId100118);
        layoutName.addView(expiryLabel);
        layoutName.addView(expiryValue);

        return layoutName;
    }

    /**
     * 安全码
     */
    private View buildPinRow(Context context){
        // Builds the security-code row: a number-only input of at most 3 characters whose digits
        // are masked.
        LinearLayout layoutName = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.scaleSize(context, Dimens.rowHeight));
        rowParams.setMargins(
                StringUtils.scaleSize(context, Dimens.sideMargin),
                StringUtils.scaleSize(context, Dimens.mediumMargin),
                StringUtils.scaleSize(context, Dimens.sideMargin),
                0);
        layoutName.setLayoutParams(rowParams);
        layoutName.setAddStatesFromChildren(true);
        layoutName.setBackgroundDrawable(StringUtils.getDrawable(context, 300102));
        layoutName.setOrientation(LinearLayout.HORIZONTAL);
        // This row gets its id before it is hidden, unlike the others. The order of these two
        // calls has no effect on the result.
        layoutName.setId(ViewIds.viewId100119);
        layoutName.setVisibility(View.GONE);

        TextView token = new TextView(context);
        token.setLayoutParams(new LinearLayout.LayoutParams(
                StringUtils.scaleSize(context, Dimens.labelWidth),
                LinearLayout.LayoutParams.MATCH_PARENT));
        token.setGravity(Gravity.CENTER_VERTICAL);
        token.setPadding(StringUtils.scaleSize(context, Dimens.smallPadding), 0, 0, 0);
        token.setTextColor(Color.parseColor(ColorPalette.darkTextColor));
        token.setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        token.setText(BankCardStrings.cvv2);

        EditText input3 = new InputEditText(context);
        // The input uses MATCH_PARENT width instead of weight. Because the fixed-width label is
        // measured first, the input still fills only the remaining width.
        LinearLayout.LayoutParams input3Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input3.setLayoutParams(input3Params);
        input3.setBackgroundDrawable(null);
        input3.setHint(BankCardStrings.hintEnterCvvBack);
        // LengthFilter(3) drops any characters typed past the third, so the field never holds more
        // than three digits.
        InputFilter[] inputFilter =
                { new InputFilter.LengthFilter(3) };
        input3.setFilters(inputFilter);
        input3.setSingleLine(true);
        input3.setId(ViewIds.viewId100120);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard. This call and setSingleLine can each
        // install a single-line transformation method, which is why the masking transformation is
        // set after both.
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Shows each typed digit as a dot. Moving this line above setInputType or setSingleLine
        // would let those calls replace the masking, and the digits would show in clear.
        input3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layoutName.addView(token);
        layoutName.addView(input3);
        return layoutName;
    }
}
