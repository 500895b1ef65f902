/*
 * Holds the image paths picked across the album screens in static state, capped at maxSelection,
 * and hands out copies of them.
 */
package telvovio.view.album;

import android.widget.Toast;

import app.base.BaseApplication;

import java.util.ArrayList;

/***
 * 选择图片管理器， 管理选择的图片路径
 */
public class SelectionManager {

	public static int maxSelection = 9; // 默认最多选择9张图片
	public static ArrayList<String> selectedPaths = new ArrayList<String>();

	public static ArrayList<String> getSelectedPaths() {
		return getSelectedPaths(true);
	}

	/**
	 * Returns a copy of the paths. With clear true the shared list is also emptied, and the
	 * no-argument form always clears.
	 */
	public static ArrayList<String> getSelectedPaths(boolean clear) {
		ArrayList<String> result = new ArrayList<String>();
		result.addAll(selectedPaths);
		if (clear)
			selectedPaths.clear();
		return result;
	}

	public static void setMaxSelection(int maxSelection) {
		SelectionManager.maxSelection = maxSelection;
	}

	/***
	 * 选择图片
	 * 
	 * @return true 已选中；false 已取消选择或已达上限
	 * @param path
	 *            选择的图片的路径
	 */

	public static boolean toggleSelection(String path) {
		// Removal is checked before the limit, so a selected path can always be unselected even at
		// the cap. With cap 9 and nine selected, a tenth path shows the toast and returns false. A
		// path is never stored twice, since add runs only when contains was false.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
			return false;
		} else if (selectedPaths.size() >= maxSelection) {

			showMaxToast(maxSelection);
			return false;
		} else {
			selectedPaths.add(path);
			return true;
		}
	}

	/***
	 * 
	 * @return 选择图片的数量
	 */
	public static int getSelectedCount() {
		return selectedPaths.size();
	}

	private static Toast toast = null;

	private static void showMaxToast(int num) {
		// One toast is reused with updated text, so repeated hits at the cap change the message
		// instead of queueing new ones.
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getApplication(), "最多选择" + num + "张图片", Toast.LENGTH_LONG);
		} else {
			toast.setText("最多选择" + num + "张图片");
		}
		toast.show();
	}

	public static boolean isSelected(String path) {
		return selectedPaths.contains(path);
	}

}
