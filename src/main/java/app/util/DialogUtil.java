/*
 * Shows the app's dialogs: an action sheet, a confirm dialog built from the dialog_confirm layout,
 * a full-screen content dialog and one shared progress dialog. Each confirm-style variant funnels
 * into showDialog, which first dismisses any open progress dialog, so a spinner does not stay
 * behind a prompt. The progress dialog lives in one static field that showProgress fills or
 * reuses, dismissProgress clears, and a user cancel also clears.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.R;
import x.telvovio.base.XBaseActivity;
import x.telvovio.view.ActionSheet;

public class DialogUtil {
	/**
	 * 确认窗口接口
	 */
	public static interface ConfirmListener {
		/**
		 * Runs for the OK button before the dialog is dismissed; onCancelClick does the same for
		 * the cancel button.
		 */
		public void onOkClick();

		public void onCancelClick();
	}

	/**
	 * Builds the sheet on the activity's support fragment manager with a fixed cancel title; it
	 * can be cancelled, and item choices go to pListener.
	 */
	public static void showActionSheet(XBaseActivity activity,
			String[] actions, ActionSheet.ActionSheetListener pListener) {
		ActionSheet.Builder actionSheet = ActionSheet.createBuilder(activity,
				activity.getSupportFragmentManager());
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.setCancelable(true);

		actionSheet.setItems(actions);
		actionSheet.setListener(pListener);
		actionSheet.show();
	}

	/**
	 * 显示确认提示框，带取消按钮
	 */
	public static Dialog showCancelDialog(Context context, final String text,
			final ConfirmListener listener) {
		// Same as showConfirmDialog except that a cancel button labelled 取消 is shown.
		return showDialog(context, "提示", text, "取消", "确定", listener);
	}

	/**
	 * 显示确认提示框
	 */
	public static Dialog showConfirmDialog(Context context, final String text,
			final ConfirmListener listener) {
		// A null cancel text hides the cancel button, leaving only OK.
		return showDialog(context, "提示", text, null, "确定", listener);
	}

	/**
	 * An empty title or OK text falls back to 提示 or 确定; an empty cancel text hides the cancel
	 * button.
	 */
	public static Dialog showDialog(Context context, final String title,
			final String text, final String cancelText, final String okText,
			final ConfirmListener listener) {

		DialogUtil.dismissProgress();
		final Dialog dialog = new Dialog(context, R.style.confirmDialog);
		dialog.setContentView(R.layout.dialog_confirm);
		((TextView) dialog.findViewById(R.id.title)).setText(StringUtil
				.isEmpty(title) ? "提示" : title);
		((TextView) dialog.findViewById(R.id.content)).setText(text);

		// The layout may lack a cancelLayout wrapper, so it is null-checked, while bt_cancel and
		// bt_confirm are used directly and must exist or a NullPointerException follows.
		View cancelLayout = dialog.findViewById(R.id.cancelLayout);
		if (cancelLayout != null) {
			cancelLayout.setVisibility(StringUtil.isEmpty(cancelText) ? View.GONE
					: View.VISIBLE);
		}

		final TextView cancelButton = (TextView) dialog
				.findViewById(R.id.bt_cancel);
		cancelButton
				.setVisibility(StringUtil.isEmpty(cancelText) ? View.GONE
						: View.VISIBLE);
		cancelButton.setText(StringUtil.isEmpty(cancelText) ? "取消"
				: cancelText);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// listener is optional; with null, the buttons only dismiss.
				if (listener != null) {
					listener.onCancelClick();
				}
				dialog.dismiss();
			}
		});
		TextView okBtn = (TextView) dialog.findViewById(R.id.bt_confirm);
		okBtn.setText(StringUtil.isEmpty(okText) ? "确定" : okText);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOkClick();
				}
				dialog.dismiss();
			}
		});

		dialog.show();

		return dialog;
	}

	/**
	 * 显示提示消息
	 */
	public static void showAlert(Context context, final String text) {
		// With no listener, the OK button only closes the dialog.
		showDialog(context, "提示", text, null, "确定", null);
	}

	/**
	 * 显示可供选择的菜单对话框（窗口充满当前屏幕）
	 */
	public static Dialog showContentDialog(Activity actiivty,
			View contentView) {
		Dialog alertDialog = new Dialog(actiivty, R.style.menuDialog);
		alertDialog.setContentView(contentView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Resizes the window attributes in place before show.
		fitDialogToScreen(lp, actiivty);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * 设置Dialog窗口大小适应屏幕
	 */
	public static void fitDialogToScreen(WindowManager.LayoutParams attr, Activity actiivty) {
		DisplayMetrics dm = new DisplayMetrics();
		actiivty.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect outRect = new Rect();
		actiivty.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		// The visible frame's top is taken as the status bar height; e.g. a 1920-pixel display
		// with a 72-pixel bar gives height 1848, while width stays the full display width.
		int statusBarHeight = outRect.top;
		// 没办法VirtualBar的高度要怎么取得
		int screenHeight = dm.heightPixels - statusBarHeight;
		int screenWidth = dm.widthPixels;
		attr.height = screenHeight;
		attr.width = screenWidth;
	}

	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Holds the progress dialog showProgress created; null after dismissProgress or a user cancel.
	 */
	private static ProgressDialog progressDialog;

	public static ProgressDialog showProgress(Context context, String message) {
		// A call while one exists only swaps the message, so overlapping tasks share one spinner.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Clears the field only if it still points at this dialog, so cancelling an
					// older instance cannot drop a newer one.
					if (progressDialog == d) {
						progressDialog = null;
					}
				}
			});
			progressDialog.show();
		} else {
			progressDialog.setMessage(message);
		}
		return progressDialog;
	}
}
