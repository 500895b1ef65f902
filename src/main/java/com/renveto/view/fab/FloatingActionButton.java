/*
 * Stays a plain ImageButton until initFab is called. That call replaces the background with a
 * filled oval, lifts the button with a 6dp elevation for its shadow, pads the icon by 16dp on
 * every side and keeps the icon centred without upscaling.
 */
package com.renveto.view.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A round floating button (icon from android:src); {@link #initFab()} gives it its disc and shadow. */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initFab() {
		GradientDrawable disc = new GradientDrawable();
		disc.setShape(GradientDrawable.OVAL);
		disc.setColor(0xFFE83C3C);
		setBackground(disc);
		float density = getResources().getDisplayMetrics().density;
		setElevation(6 * density);
		// Truncated, not rounded: density 1.33 gives 21.28, so 21 px.
		int pad = (int) (16 * density);
		setPadding(pad, pad, pad, pad);
		setScaleType(ScaleType.CENTER_INSIDE);
	}
}
