/*
 * Binds MyHong records to rows of activity_my_total_list_item2 for the income list. Each row shows
 * the buyer name, or the goods name when the buyer name is empty, the goods amount, the add time
 * as "yyyy-MM-dd HH:mm", and the bonus with a "+" prefix in red. The titleLL header is shown only
 * on the row at position 0, so the list has a single heading at its top.
 */
package com.renveto.ui.my.total;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.MyHong;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class MyHongAdapter extends ViewHolderAdapter<MyHong> {
	private Context context;

	public MyHongAdapter(Context context, List<MyHong> list) {
		super(context, list);
		this.context = context;
		ArrayList<MyHong> items = (ArrayList<MyHong>) list;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_total_list_item2;
	}

	@Override
	public void bindView(ViewHolderAdapter<MyHong>.ViewHolder holder, MyHong item, int position, View convertView) {
		View titleLL = holder.findView(R.id.titleLL);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);

		// Rows are recycled, so visibility is set for both cases; setting only VISIBLE would let a
		// reused first-row view keep its header further down the list.
		titleLL.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		nameTv.setText(StringUtil.isNotEmpty(item.BuyName) ? item.BuyName : item.GoodsName);
		amountTv.setText(item.GoodsAmount);
		timeTv.setText(DateUtil.formatTimestamp(item.AddTime, "yyyy-MM-dd HH:mm"));
		valueTv.setText("+" + item.BonusMoney);
		valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
	}
}
