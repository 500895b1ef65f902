/*
 * A form row with a label, an input that is either a read-only TextView or an EditText, and a
 * trailing menu shown as an arrow, as text or not at all. XML attributes set the first label,
 * hint, menu text and both modes. setText and getTextStr go to whichever input the current mode
 * selects.
 */
package com.renveto.view;


import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanex.app.android.R;

public class EditLayout extends LinearLayout {

	/**
	 * Input mode 1 shows inputTv and mode 2 shows inputEt; setInputMode tests the literals 1 and
	 * 2, which match these fields.
	 */
	public int inputmode_textview = 1;
	public int inputmode_edittext = 2;

	/**
	 * Menu mode 1 shows the arrow and mode 2 the menu text; any other value, such as the default
	 * 0, hides both.
	 */
	public int menumode_arrow = 1;
	public int menumode_text = 2;

	public String labelStr;
	public String editHint;
	public String menuStr;

	public int inputmode;
	public int menumode;

	public TextView labelTv;
	public TextView inputTv;
	public EditText inputEt;
	public TextView menuTv;
	public ImageView arrowIv;

	public EditLayout(Context context) {
		this(context, null);
	}

	public EditLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.x_view_custom_editlayout, this, true);

		labelTv = (TextView) findViewById(R.id.labelTv);
		inputTv = (TextView) findViewById(R.id.inputTv);
		inputEt = (EditText) findViewById(R.id.inputEt);
		menuTv = (TextView) findViewById(R.id.menuTv);
		arrowIv = (ImageView) findViewById(R.id.arrowIv);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditLayout);
		// Read by index into the styleable array: 0 is the hint, 1 the menu text, 2 the label, 3
		// the input mode (default TextView) and 4 the menu mode (default 0, no menu).
		labelStr = array.getString(2);
		editHint = array.getString(0);
		menuStr = array.getString(1);
		inputmode = array.getInt(3, inputmode_textview);
		menumode = array.getInt(4, 0);
		// Recycled once all values are read; the array must not be used after this.
		array.recycle();

		setLabelText(labelStr);
		setMenuText(menuStr);
		// The same hint goes on both inputs, so switching mode keeps it.
		inputTv.setHint(editHint);
		inputEt.setHint(editHint);
		setInputMode(inputmode);
		setMenuMode(menumode);
	}

	public void setInputMode(int mode) {
		this.inputmode = mode;
		// A mode other than 1 or 2 hides both inputs.
		inputTv.setVisibility(inputmode == 1 ? View.VISIBLE : View.GONE);
		inputEt.setVisibility(inputmode == 2 ? View.VISIBLE : View.GONE);
	}

	public void setLabelText(String s) {
		this.labelStr = s;
		labelTv.setText(labelStr);
	}

	public void setMenuMode(int mode) {
		this.menumode = mode;
		arrowIv.setVisibility(menumode == 1 ? View.VISIBLE : View.GONE);
		menuTv.setVisibility(menumode == 2 ? View.VISIBLE : View.GONE);
	}

	private void setMenuText(String s) {
		this.menuStr = s;
		menuTv.setText(menuStr);
	}

	public void setText(String text) {
		if (inputmode == inputmode_edittext) {
			inputEt.setText(text);
		} else if (inputmode == inputmode_textview) {
			inputTv.setText(text);
		}
	}

	/**
	 * Returns the trimmed text of the active input, or "" for any other mode; for example, " 12 "
	 * in EditText mode gives "12".
	 */
	public String getTextStr() {
		if (inputmode == inputmode_edittext) {
			return inputEt.getText().toString().trim();
		} else if (inputmode == inputmode_textview) {
			return inputTv.getText().toString().trim();
		}

		return "";
	}
}
