// Stand-in replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
// which no registry serves; written from this app's callers, with only the members they call.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container: a header, the refreshable view and a footer. Dragging down while the view
 * is at its top (or up while at its bottom) beyond a threshold and releasing starts a refresh:
 * the header (footer) shows a progress bar and text, and the listener is told, until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub has four modes, unlike the library, which also has MANUAL_REFRESH_ONLY.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    /** Told of a finished pull: down at the start (reload) or up at the end (next page). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LinearLayout header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, dragging;
    private float downY;
    private int pullDirection; // 1 = down from the start, -1 = up from the end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
        header = makeIndicator(context);
        footer = makeIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout makeIndicator(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        box.addView(progress);
        box.addView(new TextView(context));
        box.setVisibility(GONE);
        return box;
    }

    private static void showIndicator(LinearLayout box, boolean busy, String text) {
        box.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
        ((TextView) box.getChildAt(1)).setText(text);
        box.setVisibility(VISIBLE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view cannot scroll further towards its start (its top). */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view cannot scroll further towards its end (its bottom). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This stub hides the header and footer at once, whereas the library scrolls them back out of
     * sight smoothly.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private boolean canPullStart() {
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullStart()) {
                    startDrag(1);
                } else if (dy < -touchSlop && canPullEnd()) {
                    startDrag(-1);
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    private void startDrag(int direction) {
        dragging = true;
        pullDirection = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // nothing below took the touch (e.g. an empty list)
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    boolean down = pullDirection > 0;
                    // The header or footer appears with fixed text, and the view does not move
                    // with the finger, unlike the library, where the content scrolls along with
                    // the pull and the labels come from string resources.
                    showIndicator(down ? header : footer, false,
                            Math.abs(dy) >= threshold ? "释放立即刷新" : down ? "下拉刷新" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && dy * pullDirection >= threshold) {
                    startRefresh(pullDirection > 0);
                } else if (dragging) {
                    onRefreshComplete();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    onRefreshComplete();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        showIndicator(fromStart ? header : footer, true, "正在加载...");
        (fromStart ? footer : header).setVisibility(GONE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
