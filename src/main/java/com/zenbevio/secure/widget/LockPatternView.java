/*
 * Builds the 3x3 gesture pad. onTouchEvent starts a stroke on down, feeds every touch point
 * through hit, which maps a point to a dot, and then through addAt, which adds each new dot and
 * reports it. The stroke ends on up, or is cleared on cancel. The ordered pattern list, shared by
 * touch handling and onDraw, is the only record of the stroke. onDraw joins consecutive dots and
 * colours the picked ones, in red when the mode is Wrong.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.bank.util.StringUtils;

/**
 * The gesture-password pad: 3x3 dots the user joins with one stroke. The listener hears: onShow
 * when a stroke starts, hideItems(cells so far) for each dot added, showItems(cells) when the
 * stroke ends with at least one dot, onHide when the pattern is cleared.
 */
public class LockPatternView extends View {
	/**
	 * Only Wrong changes the drawing, from the accent colour to red.
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	/** One dot: row and column 0..2; its index is row * 3 + column. */
	public static final class Cell {
		public final int row;
		public final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int index() {
			return row * 3 + column;
		}

		/**
		 * Inverse of index(); for example, 7 gives row 2, column 1.
		 */
		public static Cell of(int index) {
			return new Cell(index / 3, index % 3);
		}

		@Override
		public boolean equals(Object o) {
			// Equality and hashCode both use only the index, so List.contains matches cells built
			// separately.
			return o instanceof Cell && ((Cell) o).index() == index();
		}

		@Override
		public int hashCode() {
			return index();
		}

		@Override
		public String toString() {
			return String.valueOf(index());
		}
	}

	/**
	 * Picked cells in drawing order; addAt keeps out duplicates.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ItemVisibilityListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inProgress;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStrokeWidth(StringUtils.dipToPx(context, 4));
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnPatternListener(ItemVisibilityListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public List<Cell> getPattern() {
		return new ArrayList<Cell>(pattern);
	}

	/**
	 * Resets to an empty, Correct, idle pad and tells the listener onHide.
	 */
	public void clearPattern() {
		pattern.clear();
		inProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
		if (listener != null) {
			listener.onHide();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pad is square, as wide as the parent allows but at most 280dp. The height spec is
		// not used.
		int max = StringUtils.dipToPx(getContext(), 280);
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? max
				: Math.min(max, MeasureSpec.getSize(widthMeasureSpec));
		setMeasuredDimension(w, w);
	}

	float cellSize() {
		// Using the smaller side keeps the grid square even if the view's height differs.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/** The centre of a cell in view coordinates. */
	public float[] centerOf(int index) {
		float size = cellSize();
		return new float[] { (index % 3 + 0.5f) * size, (index / 3 + 0.5f) * size };
	}

	/**
	 * For example, with size 90 the point (120, 50) gives column 1 and row 0, centre (135, 45).
	 * The squared distance is 250, which is within r² = 992.25, so it hits. Points up to 35% of a
	 * cell from a centre count. The int cast truncates small negatives to 0, but the radius check
	 * rejects them.
	 */
	Cell hit(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		int column = (int) (x / size);
		int row = (int) (y / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float cx = (column + 0.5f) * size;
		float cy = (row + 0.5f) * size;
		float r = size * 0.35f;
		if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
			return null;
		}
		return new Cell(row, column);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled pad takes no touches, so the events go on to other views.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			inProgress = true;
			displayMode = DisplayMode.Correct;
			if (listener != null) {
				listener.onShow();
			}
			addAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves are batched; checking each historical point keeps a fast swipe from skipping
			// dots it passed.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// The last point may add a dot. showItems is sent only when the stroke picked at least
			// one dot, and as a copy.
			addAt(event.getX(), event.getY());
			inProgress = false;
			invalidate();
			if (!pattern.isEmpty() && listener != null) {
				listener.showItems(new ArrayList<Cell>(pattern));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the stroke and fires onHide.
			clearPattern();
			return true;
		default:
			return false;
		}
	}

	private void addAt(float x, float y) {
		Cell cell = hit(x, y);
		// A dot already in the stroke is ignored. Each new dot redraws and sends the whole stroke
		// so far as a copy.
		if (cell != null && !pattern.contains(cell)) {
			pattern.add(cell);
			invalidate();
			if (listener != null) {
				listener.hideItems(new ArrayList<Cell>(pattern));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int active = displayMode == DisplayMode.Wrong ? Color.RED : StringUtils.getColor(getContext(), "ll_stand_blue_color");
		linePaint.setColor(active);
		// Lines join each pair of consecutive cells, so a stroke of n dots draws n - 1 segments.
		for (int i = 1; i < pattern.size(); i++) {
			float[] a = centerOf(pattern.get(i - 1).index());
			float[] b = centerOf(pattern.get(i).index());
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
		}
		for (int i = 0; i < 9; i++) {
			float[] c = centerOf(i);
			dotPaint.setColor(pattern.contains(Cell.of(i)) ? active : Color.parseColor("#d7d7d7"));
			// Dots are 15% of a cell, smaller than the 35% radius hit accepts.
			canvas.drawCircle(c[0], c[1], size * 0.15f, dotPaint);
		}
	}

	boolean isInProgress() {
		return inProgress;
	}
}
