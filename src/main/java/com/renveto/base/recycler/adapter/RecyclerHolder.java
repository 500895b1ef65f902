/*
 * Caches each child view by id after its first findViewById, so convert on a reused row skips the
 * lookup.
 */
package com.renveto.base.recycler.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder that caches the row's looked-up child views. */
public class RecyclerHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<>();

	public RecyclerHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		// An id missing from the row caches null and is looked up again next time.
		View v = views.get(id);
		if (v == null) {
			v = itemView.findViewById(id);
			views.put(id, v);
		}
		return (V) v;
	}
}
