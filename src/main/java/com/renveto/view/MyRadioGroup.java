/*
 * Keeps a single checked CompoundButton among all the buttons found in this group's subtree. Each
 * direct child is walked when it is added, and its buttons get an id and a shared listener.
 * Checking one button unchecks every other button in the subtree, then records and reports its id.
 * Buttons placed later into an already added nested group are not walked.
 */
package com.renveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit anywhere inside it (e.g. in rows with an icon and a label),
 * not only as direct children: checking one unchecks the others and reports its id.
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener onCheckedChangeListener;
	private int checkedId = View.NO_ID;
	/**
	 * True while this class itself is unchecking buttons, so the callbacks that raises are
	 * ignored.
	 */
	private boolean updating;

	private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (updating || !isChecked)
				return;
			updating = true;
			// Unchecks every other button in the whole subtree, not only siblings, before the id
			// is stored and the listener is called.
			uncheckOthers(MyRadioGroup.this, button);
			updating = false;
			checkedId = button.getId();
			if (onCheckedChangeListener != null)
				onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, checkedId);
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		track(child);
	}

	private void track(View view) {
		if (view instanceof CompoundButton) {
			CompoundButton button = (CompoundButton) view;
			// A generated id lets checkedId tell apart buttons that have no XML id.
			if (button.getId() == View.NO_ID)
				button.setId(View.generateViewId());
			// Replaces any listener the button already had.
			button.setOnCheckedChangeListener(buttonListener);
			if (button.isChecked()) {
				// A later pre-checked button wins: the earlier one is unchecked, and no listener
				// call is made while tracking.
				if (checkedId != View.NO_ID && checkedId != button.getId()) {
					updating = true;
					uncheckOthers(this, button);
					updating = false;
				}
				checkedId = button.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				track(group.getChildAt(i));
		}
	}

	private void uncheckOthers(View view, CompoundButton keep) {
		if (view instanceof CompoundButton) {
			if (view != keep)
				((CompoundButton) view).setChecked(false);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				uncheckOthers(group.getChildAt(i), keep);
		}
	}
}
