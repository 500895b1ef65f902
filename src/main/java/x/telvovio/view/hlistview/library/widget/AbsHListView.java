// The project's horizontal list view (choice and sync bookkeeping), written from its callers:
// HListView and x.telvovio.view.helper.actionmode.MultiChoiceModeWrapper.
package x.telvovio.view.hlistview.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListAdapter;

/** Keeps the checked positions and the scroll position to restore after the data changes. */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** The action mode running while items are checked, or null. */
    public ActionMode choiceActionMode;
    /** Set when the children no longer match the adapter; the next layout rebuilds them. */
    public boolean dataChanged;

    protected final SparseBooleanArray checkStates = new SparseBooleanArray();
    /** Adapter position of the first visible item when rememberSyncState ran, or -1. */
    protected int syncPosition = -1;
    /** Left edge of that item relative to the visible left edge. */
    protected int syncOffset;

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearChoices() {
        checkStates.clear();
    }

    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.valueAt(i)) count++;
        }
        return count;
    }

    public boolean isItemChecked(int position) {
        return checkStates.get(position);
    }

    public void setItemChecked(int position, boolean checked) {
        checkStates.put(position, checked);
        View child = position < getChildCount() ? getChildAt(position) : null;
        if (child != null) child.setActivated(checked);
    }

    /** Remembers the first visible item and its offset, so the next layout after a data change keeps it in place. */
    public void rememberSyncState() {
        int left = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() > left) {
                syncPosition = i;
                syncOffset = child.getLeft() - left;
                return;
            }
        }
        syncPosition = -1;
    }
}
