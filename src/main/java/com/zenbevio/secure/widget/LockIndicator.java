/*
 * Draws a fixed-size 3x3 grid of dots and colours the ones in its pattern list. setPattern and
 * reset replace that list and redraw.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.bank.util.StringUtils;

/** A small 3x3 picture of the first drawn pattern, shown while the user draws it again. */
public class LockIndicator extends View {
	private final List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LockPatternView.DisplayMode displayMode = LockPatternView.DisplayMode.Correct;

	public LockIndicator(Context context) {
		super(context);
	}

	public void reset() {
		pattern.clear();
		displayMode = LockPatternView.DisplayMode.Correct;
		invalidate();
	}

	public void setPattern(List<LockPatternView.Cell> cells) {
		pattern.clear();
		// The cells are copied into this view's own list, so later changes to the caller's list
		// don't reach it.
		pattern.addAll(cells);
		invalidate();
	}

	public List<LockPatternView.Cell> getPattern() {
		// Callers get a copy, so they can't change the drawn pattern.
		return new ArrayList<LockPatternView.Cell>(pattern);
	}

	public void setDisplayMode(LockPatternView.DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always 40dp square; the parent's measure specs are ignored.
		int size = StringUtils.dipToPx(getContext(), 40);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / 3f;
		for (int i = 0; i < 9; i++) {
			// contains works through Cell.equals, which compares indexes, so a fresh Cell.of(i)
			// matches cells from the pad. Index 5 is column 2, row 1, centred at (2.5 * cell, 1.5
			// * cell).
			boolean on = pattern.contains(LockPatternView.Cell.of(i));
			paint.setColor(on ? StringUtils.getColor(getContext(), "ll_stand_blue_color") : Color.parseColor("#d7d7d7"));
			canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell * 0.25f, paint);
		}
	}
}
