// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// a vertical wheel of text items. It draws the items around the current one with the centre row
// highlighted, follows vertical drags, snaps to the nearest item on release, and reports item
// changes (OnWheelChangedListener) and drag start/end (OnWheelScrollListener). Only what the app
// calls: setViewAdapter, setCurrentItem, getCurrentItem, addChangingListener, addScrollingListener.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each item as plain text itself, unlike the library's wheel, which lays out item views
 * supplied by its adapter.
 */
public abstract class AbstractWheel extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;
    private float dragOffset;
    private boolean dragging;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(dp(1));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        if (adapter == null || currentItem >= adapter.getItemsCount())
            currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (clamped to the adapter's range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0)
            return;
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners))
            l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float itemHeight() {
        int size = adapter == null ? 18 : adapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize((int) dp(80), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, linePaint);
        canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, linePaint);
        if (adapter == null)
            return;
        int size = adapter.getTextSize();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount())
                continue;
            float y = centerY + (i - currentItem) * ih + dragOffset;
            textPaint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
            CharSequence text = adapter.getItemText(i);
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0)
            return false;
        float ih = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners))
                    l.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past the centre move the current item.
                int steps = (int) (dragOffset / ih);
                if (steps != 0) {
                    int target = currentItem - steps;
                    int count = adapter.getItemsCount();
                    if (target < 0 || target >= count) {
                        dragOffset = 0;
                        target = Math.max(0, Math.min(count - 1, target));
                    } else {
                        dragOffset -= steps * ih;
                    }
                    setCurrentItem(target);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel moves at most one item, and at once, whereas the library's
                // wheel flings with momentum and animates to the nearest item.
                if (Math.abs(dragOffset) > ih / 2)
                    setCurrentItem(currentItem - (int) Math.signum(dragOffset));
                dragOffset = 0;
                dragging = false;
                invalidate();
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners))
                    l.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isScrolling() {
        return dragging;
    }
}
