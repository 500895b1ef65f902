/*
 * Builds a styled single-line text field whose end slot shows a clear icon. A text watcher and a
 * focus listener both recompute whether the icon is shown. onTouchEvent checks a tap on that
 * icon's band and empties the field, and the emptied text then hides the icon again.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.bank.util.StringUtils;

/**
 * The SDK's input box: one line, its text colours, and a clear icon at the end while it has focus
 * and text; a tap on the icon empties it.
 */
public class InputEditText extends EditText {
	private final Drawable clearIcon;

	public InputEditText(Context context) {
		this(context, null);
	}

	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setHintTextColor(Color.parseColor("#cccccc"));
		setTextColor(Color.parseColor("#333333"));
		setBackgroundColor(Color.TRANSPARENT);
		clearIcon = StringUtils.getDrawable(context, 300115);
		// setCompoundDrawables uses the drawable's own bounds, so without these bounds the icon
		// would be drawn with no size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateClearIcon();
			}
		});
	}

	void updateClearIcon() {
		// The icon is shown only for a focused, enabled, focusable field that holds text.
		boolean show = isFocused() && isEnabled() && isFocusable() && length() > 0;
		Drawable[] d = getCompoundDrawables();
		// Only the end slot changes; the start, top and bottom drawables are passed back as they
		// are.
		setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts only on ACTION_UP, while the icon is showing, in the band at the end of
		// the view that is as wide as the icon. For example, width 300, right padding 10 and a 40
		// px icon give x >= 250.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// The text change reaches the watcher, which hides the icon because the length is now
			// 0; returning true keeps the tap from moving the cursor.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
