/*
 * Sits between an AbsHListView's action mode and a user callback: each call is forwarded to the
 * listener, and the wrapper adds list housekeeping around it. setListener must be called before
 * the mode starts, because every callback method calls the listener directly.
 */
package x.telvovio.view.helper.actionmode;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import x.telvovio.view.hlistview.library.widget.AbsHListView;

public class MultiChoiceModeWrapper implements ItemCheckedCallback {

	private ItemCheckedCallback listener;
	private AbsHListView listView;

	public MultiChoiceModeWrapper(AbsHListView listView) {
		this.listView = listView;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		listener.onItemCheckedStateChanged(mode, position, id, checked);
		// When the last checked item is unchecked, the mode ends itself, which leads to
		// onDestroyActionMode.
		if (listView.getCheckedItemCount() == 0) {
			mode.finish();
		}
	}

	public void setListener(ItemCheckedCallback listener) {
		this.listener = listener;
	}

	public boolean hasListener() {
		return listener != null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return listener.onActionItemClicked(mode, item);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (listener.onCreateActionMode(mode, menu)) {
			// Long clicks are turned off only when the listener accepts the mode, and they are
			// turned back on when the mode is destroyed.
			listView.setLongClickable(false);
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		listener.onDestroyActionMode(mode);
		// The listener runs first. Then the list drops its mode reference, clears all checks and
		// lays itself out again.
		listView.choiceActionMode = null;
		listView.clearChoices();
		listView.dataChanged = true;
		listView.rememberSyncState();
		listView.requestLayout();
		listView.setLongClickable(true);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return listener.onPrepareActionMode(mode, menu);
	}

}
