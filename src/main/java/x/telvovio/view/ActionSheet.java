/*
 * Builds a bottom dialog from Builder settings: one button per item, then a cancel button.
 * isCancel starts true and only an item tap clears it. Every close, whether by an item, the cancel
 * button, back or an outside tap, goes through the dismiss listener, which reports that flag.
 */
package x.telvovio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/**
 * A menu sheet sliding up from the bottom: one button per item and a cancel button below them.
 * Tapping an item calls {@link ActionSheetListener#onItemClick} with its index and closes the sheet;
 * every close then calls {@link ActionSheetListener#onDismiss}, with isCancel false only after an
 * item was picked.
 */
public class ActionSheet extends Dialog {

	public interface ActionSheetListener {
		void onItemClick(ActionSheet actionSheet, int index);

		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	/**
	 * Returns a Builder holding only the context.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private String cancelTitle = "取消";
		private String[] items = new String[0];
		/**
		 * One flag drives both back-button and outside-tap closing.
		 */
		private boolean cancelable = true;
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setItems(String[] items) {
			this.items = items;
			return this;
		}

		/** Whether back and a tap outside the buttons close the sheet. */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			// Builds and shows the sheet in one step and returns it, so the caller can dismiss it.
			ActionSheet sheet = new ActionSheet(context, this);
			sheet.show();
			return sheet;
		}
	}

	private final ActionSheetListener listener;
	/**
	 * Stays true unless an item is tapped, so the cancel button, back and an outside tap all
	 * report true.
	 */
	private boolean isCancel = true;

	private ActionSheet(Context context, Builder b) {
		super(context);
		listener = b.listener;
		// The no-title feature must be requested before setContentView below, since Android
		// rejects feature requests after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(b.cancelable);
		setCanceledOnTouchOutside(b.cancelable);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(10);
		root.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < b.items.length; i++) {
			final int index = i;
			TextView item = button(context, b.items[i], 0xFF007AFF);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is cleared before dismiss, so onDismiss sees false. onItemClick
					// runs before onDismiss.
					isCancel = false;
					if (listener != null)
						listener.onItemClick(ActionSheet.this, index);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			// A 1 px gap separates consecutive item buttons; the first has none.
			if (i > 0)
				lp.topMargin = 1;
			root.addView(item, lp);
		}
		TextView cancel = button(context, b.cancelTitle, 0xFFFF3B30);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing without touching isCancel reports a cancel.
				dismiss();
			}
		});
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		clp.topMargin = dp(8);
		root.addView(cancel, clp);
		setContentView(root);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null)
					listener.onDismiss(ActionSheet.this, isCancel);
			}
		});

		Window window = getWindow();
		if (window != null) {
			// The transparent window background lets the rounded buttons show on their own. The
			// sheet sits at the bottom at full width.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView button(Context context, String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFF8F8F8);
		bg.setCornerRadius(dp(6));
		tv.setBackground(bg);
		return tv;
	}

	private int dp(float v) {
		// Rounds dp to px; for example, density 1.5 makes dp(10) = 15.5, which truncates to 15.
		return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
