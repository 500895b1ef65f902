package app.bank.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.BankCardStrings;

/** The pay pages' message dialogs, shown at once. */
public final class DialogUtil {
	private DialogUtil() {
	}

	/** A message with one OK button (the listener handles the click; it dismisses). */
	public static LoadingDialog showHint(Context context, String message, Object unused,
			View.OnClickListener ok) {
		return showHintWithImage(context, message, unused, ok, null);
	}

	/** A message with a picture above it and one OK button. */
	public static LoadingDialog showHintWithImage(Context context, String message, Object unused,
			View.OnClickListener ok, Drawable image) {
		LoadingDialog dialog = new LoadingDialog(context);
		TextView text = dialog.setMessage(message);
		if (image != null) {
			text.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
		}
		dialog.addButton(BankCardStrings.ok, ok, true);
		dialog.show();
		return dialog;
	}

	/** A message with OK and close buttons. */
	public static LoadingDialog showDialog(Context context, String message, View.OnClickListener ok,
			View.OnClickListener cancel) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.addButton(BankCardStrings.cancel, cancel, false);
		dialog.addButton(BankCardStrings.ok, ok, true);
		dialog.show();
		return dialog;
	}

	/** A question with cancel (closes) and a confirm button named okText. */
	public static LoadingDialog showDialog(Context context, String message, Object unused1,
			Object unused2, View.OnClickListener ok, String okText) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.addButton(BankCardStrings.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, false);
		dialog.addButton(okText, ok, true);
		dialog.show();
		return dialog;
	}
}
