package x.telvovio.view.helper.actionmode;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

/***
 * An ActionMode.Callback that is also told when the checked state of an item
 * changes.
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface ItemCheckedCallback extends ActionMode.Callback {
	/***
	 * Called every time the checked state of an item changes.
	 * 
	 * 
	 * @param mode The active action mode
	 * @param position The position of the item
	 * @param id The item ID
	 * @param checked Item checked state
	 */
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked);

}
