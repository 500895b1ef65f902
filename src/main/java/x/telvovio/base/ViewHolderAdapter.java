/*
 * Base list adapter that inflates one layout per row and reuses rows through a per-view ViewHolder
 * stored in the view's tag. Subclasses supply the layout id and fill each row in bindView, looking
 * child views up through the holder's id cache.
 */
package x.telvovio.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> items = new ArrayList<T>();

	public ViewHolderAdapter(Context context, List<T> items) {
		this.context = context;
		// The list is kept by reference, so changes made by the caller show up after
		// notifyDataSetChanged.
		this.items = items;
	}

	public abstract int getLayoutId();

	public abstract void bindView(ViewHolder holder, T obj, int position, View convertView);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they are not stable across insertions or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, getLayoutId(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries a holder, because only this method creates row views
			// and tags each one.
			holder = (ViewHolder) convertView.getTag();
		}
		T t = (T) getItem(position);
		bindView(holder, t, position, convertView);
		return convertView;
	}

	public class ViewHolder {
		private View root;
		private SparseArray<View> views;

		public ViewHolder(View root) {
			views = new SparseArray<View>();
			this.root = root;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T findView(int id) {
			// Each id is resolved with findViewById once per row view, and later calls read from
			// the cache.
			View view = views.get(id);
			if (view == null) {
				view = root.findViewById(id);
				views.put(id, view);
			}
			return (T) view;
		}
	}

}
