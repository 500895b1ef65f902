package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Replacement for flowlayout-lib's TagView (not served by any registry here): the checkable frame
 * around one tag; its content duplicates the checked state (state_checked selectors).
 */
public class TagView extends FrameLayout implements Checkable {
	private boolean isChecked;
	private static final int[] CHECK_STATE = new int[] { android.R.attr.state_checked };

	public TagView(Context context) {
		super(context);
	}

	public View getTagView() {
		return getChildAt(0);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		int[] states = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
			mergeDrawableStates(states, CHECK_STATE);
		return states;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.isChecked != checked) {
			this.isChecked = checked;
			refreshDrawableState();
			View v = getTagView();
			if (v != null)
				v.setSelected(checked);
		}
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked);
	}
}
