// The project's horizontal list view, written from its callers (OrderListAdapter's goods strip in
// activity_my_order_item.xml): lays the adapter's views out left to right, scrolls and flings
// horizontally, follows adapter data changes and reports taps on items. No view recycling:
// one child per item, which suits the short lists it shows.
package x.telvovio.view.hlistview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public class HListView extends AbsHListView {

    private ListAdapter adapter;
    /**
     * Each adapter change marks the children stale and records the first visible item. onMeasure
     * then rebuilds the children, and onLayout scrolls that item back to the same offset.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            rememberSyncState();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled the same way as a changed one: full rebuild and
            // scroll sync.
            onChanged();
        }
    };
    private final OverScroller scroller;
    private final int touchSlop, minFling, maxFling;
    private VelocityTracker velocity;
    private float downX, lastX;
    private boolean dragging;
    /**
     * Sum of the children's measured widths, without padding, set in onMeasure. maxScroll and the
     * scrollbar range depend on it, so it is only valid after a measure pass.
     */
    private int contentWidth;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed, so its later changes no longer relayout this
        // view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Checks, any pending sync and any running fling belong to the old data, so they are
        // dropped and the view returns to the start. dataChanged makes the next measure build the
        // new children.
        clearChoices();
        syncPosition = -1;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    /** Replaces the children by one fresh view per adapter item. */
    private void rebuildChildren() {
        // The in-layout variants are used because this runs inside onMeasure; they do not request
        // another layout. getView gets a null convertView, so every item is inflated anew.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = generateDefaultLayoutParams();
            // The activated state is copied from checkStates, so checked items stay marked after a
            // rebuild.
            child.setActivated(checkStates.get(i));
            addViewInLayout(child, i, lp, true);
        }
        dataChanged = false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) rebuildChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int vPad = getPaddingTop() + getPaddingBottom();
        // Children get the parent's height minus vertical padding, in the same mode. For example,
        // EXACTLY 200 with 10px top and bottom padding gives children EXACTLY 180.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - vPad), heightMode);
        int sum = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Any width that is not a fixed size, MATCH_PARENT included, is measured UNSPECIFIED.
            // Items take their natural width, and the row may grow wider than the view.
            int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // MATCH_PARENT becomes an exact height only under an exact parent height; otherwise
            // the child gets the padded parent spec.
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(childHeightSpec), MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(wSpec, hSpec);
            sum += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        contentWidth = sum;
        int width = resolveSize(sum + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight + vPad, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit back to back from the left padding, top-aligned, in content coordinates.
        // Scrolling moves them only through scrollX.
        int x = getPaddingLeft(), top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Without a recorded sync, the current scroll is kept. With one, the remembered item's
        // left edge is put back at its old offset, e.g. left 300 with offset -20 gives scrollX
        // 320. If that item no longer exists, the view scrolls to the end. The sync is then
        // cleared, so it applies to one layout only.
        int target = getScrollX();
        if (syncPosition >= 0) {
            target = syncPosition < getChildCount() ? getChildAt(syncPosition).getLeft() - syncOffset : maxScroll();
            syncPosition = -1;
        }
        scrollTo(clamp(target), 0);
    }

    private int maxScroll() {
        // For example, content 900 with no padding in a 400px-wide view gives 500. Content
        // narrower than the view gives 0, so it cannot scroll.
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // The range is never less than the width, so the scrollbar thumb fills the track when
        // everything fits.
        return Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getWidth());
    }

    @Override
    public void computeScroll() {
        // Each frame advances the fling and clamps it to the content. Redraws are posted until the
        // scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch that stops a running fling counts as a drag at once, so catching a fling
                // never clicks an item.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true once the slop is passed takes the rest of the gesture from the children.
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        // This keeps an enclosing scrolling parent from stealing the horizontal drag.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag(ev);
                if (dragging) {
                    // A finger moving left scrolls forward: lastX 100 and x 80 add 20 to scrollX.
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                    awakenScrollBars();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The velocity is in pixels per second, capped at maxFling. It is negated
                    // because a rightward swipe (positive vx) must scroll toward the start, within
                    // 0..maxScroll.
                    velocity.computeCurrentVelocity(1000, maxFling);
                    int vx = (int) velocity.getXVelocity();
                    if (Math.abs(vx) > minFling) {
                        scroller.fling(getScrollX(), 0, -vx, 0, 0, maxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // Touch x is in view coordinates; adding scrollX turns it into the content
                    // coordinates the children are laid out in.
                    clickAt((int) ev.getX() + getScrollX(), (int) ev.getY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP reaches this through the fall-through, so the tracker is recycled after every
                // gesture and created again on the next event.
                dragging = false;
                velocity.recycle();
                velocity = null;
                return true;
        }
        return true;
    }

    /** Reports a tap at content coordinates (x, y) on the item under it. */
    private void clickAt(int x, int y) {
        // The child index serves as the adapter position because there is exactly one child per
        // item. Only the first child containing the point is reported.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
