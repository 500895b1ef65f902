/*
 * Lists bank names from a two-dimensional string array. Column 1 of each row is shown in a
 * BankCardItemView2, and rows are reused through a BankNameViewHolder kept as the view tag.
 */
package app.bank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.ui.BankCardItemView2;

public class BankNameAdapter extends BaseAdapter {

	private Context context;

	String[][] data;

	// constructor
	public BankNameAdapter(Context context) {
		this.context = context;
	}

	private void bindRow(BankNameViewHolder vh, int position) {
		vh.nameView.setText(data[position][1]);
	}

	/**
	 * getCount reads data.length, so setData must run before the adapter is attached to a list; it
	 * also does not notify observers of the change.
	 */
	public void setData(String[][] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankNameViewHolder vh;
		if (convertView == null) {
			convertView = new BankCardItemView2(context);
			vh = new BankNameViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (BankNameViewHolder) convertView.getTag();
		}
		bindRow(vh, position);
		return convertView;
	}

}
