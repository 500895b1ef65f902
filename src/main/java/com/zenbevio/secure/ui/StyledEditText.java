/*
 * An EditText that applies one fixed look from every constructor: single line, label-sized text, a
 * gray hint, dark text, a 300115 icon at the right end and a background from the ll_edittext_bg
 * key. All three constructors call applyStyle after super, so this style overrides whatever XML
 * attributes or a default style set.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import app.bank.util.StringUtils;

/**
 * 所有的带样式的 EditText 统一加上样式
 */
public class StyledEditText extends EditText {

    public StyledEditText(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        applyStyle(context);
    }

    public StyledEditText(Context context){
        super(context);
        applyStyle(context);
    }
    public StyledEditText(Context context,AttributeSet attributeSet,int defInt){
        super(context,attributeSet,defInt);
        applyStyle(context);
    }

    private void applyStyle(Context context){
        setSingleLine();
        setTextSize(StringUtils.getTextSize(context, Dimens.labelTextSize));
        setHintTextColor(Color.parseColor("#cccccc"));
        setTextColor(Color.parseColor("#333333"));
        // Only the right side gets 8dp of padding, between the text and the end icon. Left, top
        // and bottom are zeroed, which also drops the platform's default EditText padding.
        setPadding(
                0,
                0,
                StringUtils.dipToPx(context, 8),
                0
        );
        setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                StringUtils.getDrawable(context, 300115),
                null
        );
        setBackgroundColor(StringUtils.getColor(context, "ll_edittext_bg"));
    }

}
