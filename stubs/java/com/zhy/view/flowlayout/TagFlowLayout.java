package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Replacement for flowlayout-lib 1.0.3's TagFlowLayout (not served by any registry here), written
 * from the app's callers: a {@link FlowLayout} of checkable tags from a {@link TagAdapter}. A tap
 * toggles a tag; with max_select = 1 (layout attribute, default -1 = no limit) a tap on another
 * tag moves the check there. Every change is reported to {@link OnSelectListener} with the set of
 * checked positions, and a tap to {@link OnTagClickListener}.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
	private TagAdapter mTagAdapter;
	private int mSelectedMax = -1;
	private final Set<Integer> mSelectedView = new HashSet<>();
	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The max_select attribute is looked up by name among the app's own resources, so this
		// stub reads it only when the app itself declares an attr of that name; otherwise the
		// limit stays -1 (no limit). The real flowlayout-lib declares the attribute in its own
		// resources, so it does not depend on the app for this.
		int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
		if (attrs != null && attr != 0) {
			TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { attr });
			mSelectedMax = ta.getInt(0, -1);
			ta.recycle();
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setMaxSelectCount(int count) {
		mSelectedMax = count;
	}

	public TagAdapter getAdapter() {
		return mTagAdapter;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setOnDataChangedListener(this);
		mSelectedView.clear();
		changeAdapter();
	}

	public Set<Integer> getSelectedList() {
		return new HashSet<>(mSelectedView);
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		removeAllViews();
		TagAdapter adapter = mTagAdapter;
		HashSet<Integer> preChecked = adapter.getPreCheckedList();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			TagView tagViewContainer = new TagView(getContext());
			tagView.setDuplicateParentStateEnabled(true);
			ViewGroup.LayoutParams lp = tagView.getLayoutParams();
			MarginLayoutParams clp;
			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams m = (MarginLayoutParams) lp;
				clp = new MarginLayoutParams(m);
				tagView.setLayoutParams(new ViewGroup.LayoutParams(m.width, m.height));
			} else {
				clp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int d = (int) (5 * getResources().getDisplayMetrics().density);
				clp.setMargins(d, d, d, d);
			}
			tagViewContainer.addView(tagView);
			addView(tagViewContainer, clp);
			if (preChecked.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
				mSelectedView.add(i);
				tagViewContainer.setChecked(true);
			}
			final int position = i;
			tagViewContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect((TagView) v, position);
					if (mOnTagClickListener != null)
						mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
				}
			});
		}
	}

	private void doSelect(TagView child, int position) {
		if (!child.isChecked()) {
			if (mSelectedMax == 1 && mSelectedView.size() == 1) {
				Iterator<Integer> it = mSelectedView.iterator();
				Integer pre = it.next();
				((TagView) getChildAt(pre)).setChecked(false);
				mSelectedView.remove(pre);
			} else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
				return;
			}
			child.setChecked(true);
			mSelectedView.add(position);
		} else {
			child.setChecked(false);
			mSelectedView.remove(position);
		}
		if (mOnSelectListener != null)
			mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
	}

	@Override
	public void onChanged() {
		mSelectedView.clear();
		changeAdapter();
	}
}
