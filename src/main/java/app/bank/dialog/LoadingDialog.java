/*
 * Wraps CardDialogView as a themed Dialog that callers fill in steps. setContent swaps the single
 * view in the content slot, setMessage builds a padded, centred TextView for that slot, and
 * addButton appends equal-width buttons to the bar. The title starts as the generic tip until
 * setDialogTitle replaces it. CountdownTimer, PendingRequest and DatePickerDialog2 are built this
 * way.
 */
package app.bank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.CardDialogView;
import com.zenbevio.secure.ui.ViewIds;

import app.bank.util.StringUtils;

/**
 * The pay pages' message dialog (on ui.CardDialogView): a title, a content area and a bar of
 * buttons.
 */
public class LoadingDialog extends Dialog {
	/**
	 * Holds the dialog's root view; every lookup by view id goes through it.
	 */
	protected final CardDialogView frame;

	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		StringUtils.configureDialog(this);
		frame = new CardDialogView(context);
		setContentView(frame);
		// The default title is set after setContentView, so the title view exists when it is
		// looked up.
		setDialogTitle(BankCardStrings.tip);
	}

	public void setDialogTitle(String title) {
		((TextView) frame.findViewById(ViewIds.titleTextId)).setText(title);
	}

	/** Puts a view into the content area. */
	public void setContent(View content) {
		ViewGroup slot = (ViewGroup) frame.findViewById(ViewIds.viewId101401);
		// The slot is cleared first, so it holds one content view and a second setContent replaces
		// the first.
		slot.removeAllViews();
		slot.addView(content);
	}

	/** A centred message text as content. */
	public TextView setMessage(CharSequence message) {
		TextView text = new TextView(getContext());
		// 16 dp is converted to pixels, so the padding scales with screen density.
		int pad = StringUtils.dipToPx(getContext(), 16);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#333333"));
		text.setTextSize(15);
		text.setText(message);
		setContent(text);
		return text;
	}

	/** Adds a button to the bar (shown with its first button). */
	public Button addButton(String label, View.OnClickListener listener, boolean bright) {
		LinearLayout bar = (LinearLayout) frame.findViewById(ViewIds.viewId101402);
		// A 1 px divider goes before every button except the first, so three buttons get two
		// lines.
		if (bar.getChildCount() > 0) {
			View line = new View(getContext());
			line.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			line.setBackgroundColor(Color.parseColor("#d7d7d7"));
			bar.addView(line);
		}
		Button button = new Button(getContext());
		// Width 0 with weight 1 shares the bar's width equally among the buttons.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		button.setBackgroundColor(StringUtils.getColor(getContext(), "ll_dialog_btn_bg"));
		// bright picks the highlighted text colour, used for the main action; the other buttons
		// get the grey colour.
		button.setTextColor(StringUtils.getColor(getContext(), bright ? "ll_dialog_btn_bright" : "ll_dialog_btn_gray"));
		button.setText(label);
		button.setOnClickListener(listener);
		bar.addView(button);
		// The bar becomes visible with its first button; a dialog without buttons never makes it
		// visible here.
		bar.setVisibility(View.VISIBLE);
		return button;
	}
}
