package com.renveto.ui.my.total;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.MyMoney;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * Row adapter for MyMoney items using activity_my_total_list_item1.
 */
public class MyMoneyAdapter extends ViewHolderAdapter<MyMoney> {

	/**
	 * MyOutcomeFragment passes its own list, so rows it adds appear after notifyDataSetChanged.
	 */
	public MyMoneyAdapter(Context context, List<MyMoney> list) {
		super(context, list);
		ArrayList<MyMoney> items = (ArrayList<MyMoney>) list;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public void bindView(ViewHolderAdapter<MyMoney>.ViewHolder holder, final MyMoney item, int position, View convertView) {
		View titleLL = holder.findView(R.id.titleLL);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);
		nameTv.setText(item.getChangeDesc());
		timeTv.setText(app.util.DateUtil.formatTimestamp(item.getChangeTime(), app.util.DateUtil.DATE_TIME_PATTERN));
		// UserMoney is the change of the balance: a gain in red with "+", a spend in green.
		boolean gain = item.getUserMoney() != null && !item.getUserMoney().startsWith("-");
		valueTv.setText((gain ? "+" : "") + item.getUserMoney());
		valueTv.setTextColor(convertView.getResources().getColor(gain ? R.color.textcolor_red : R.color.textcolor_green));
		amountTv.setText(item.getFrozenMoney() == null || Float.valueOf(item.getFrozenMoney()) == 0 ? "" : "冻结 " + item.getFrozenMoney());
	}
}
