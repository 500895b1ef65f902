/*
 * The footer row exists only while hasMore is true. The scroll listener installed in the
 * constructor calls onLoadMore once and then sets loading, which blocks further calls. setData or
 * setHasMore ends the load by clearing loading.
 */
package com.renveto.base.recycler.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of rows from one layout, with a footer row: while more pages
 * may come, scrolling to the last row asks the load-more listener for the next page.
 */
public abstract class BasePullUpRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	protected Context context;
	/**
	 * The adapter's own list, filled with a copy of the given collection's elements.
	 */
	protected List<T> datas = new ArrayList<>();
	private final int itemLayoutId;
	private boolean hasMore = false;
	private boolean loading = false;
	private OnLoadMoreListener loadMoreListener;

	public BasePullUpRecyclerAdapter(RecyclerView recyclerView, Collection<T> datas, int itemLayoutId) {
		this.context = recyclerView.getContext();
		this.itemLayoutId = itemLayoutId;
		if (datas != null) this.datas.addAll(datas);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				RecyclerView.LayoutManager lm = rv.getLayoutManager();
				// Only LinearLayoutManager (or a subclass) is handled. Nothing is requested while
				// no more pages are expected, while a load is pending, or while no listener is
				// set.
				if (!(lm instanceof LinearLayoutManager) || !hasMore || loading || loadMoreListener == null) return;
				// With 20 rows and hasMore the count is 21, so the request fires once position 20,
				// the footer, is visible.
				if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getItemCount() - 1) {
					// Set before the call, so scroll events during the load do not ask again.
					loading = true;
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	public abstract void convert(RecyclerHolder holder, T item, int position, View itemView);

	/**
	 * Replaces the whole list, so a caller adding a page passes all rows so far.
	 */
	public void setData(Collection<T> data) {
		datas.clear();
		if (data != null) datas.addAll(data);
		loading = false;
		notifyDataSetChanged();
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		loading = false;
		notifyDataSetChanged();
	}

	public void setLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return position < datas.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public int getItemCount() {
		// Adds one position for the footer while hasMore is true.
		return datas.size() + (hasMore ? 1 : 0);
	}

	@Override
	public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			TextView footer = new TextView(context);
			footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			footer.setGravity(Gravity.CENTER);
			footer.setPadding(0, 24, 0, 24);
			footer.setText("正在加载...");
			return new RecyclerHolder(footer);
		}
		return new RecyclerHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerHolder holder, int position) {
		// The footer has nothing to bind.
		if (position < datas.size()) {
			convert(holder, datas.get(position), position, holder.itemView);
		}
	}
}
