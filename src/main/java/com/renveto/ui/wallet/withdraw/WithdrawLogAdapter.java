/*
 * Binds each withdrawal record to a list row showing the bank name, the formatted add time, the
 * amount with a currency suffix and the status label, using views looked up through the
 * ViewHolderAdapter holder.
 */
package com.renveto.ui.wallet.withdraw;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.WithdrawLog;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class WithdrawLogAdapter extends ViewHolderAdapter<WithdrawLog> {

	public WithdrawLogAdapter(Context context, List<WithdrawLog> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public void bindView(ViewHolderAdapter<WithdrawLog>.ViewHolder holder, WithdrawLog data, int position, View convertView) {
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView valueTv = (TextView) holder.findView(R.id.valueTv);
		TextView resultTv = (TextView) holder.findView(R.id.resultTv);
		
		// Set visible on each bind so a reused row always shows the status.
		resultTv.setVisibility(View.VISIBLE);

		nameTv.setText(data.getBankName());
		// The record's timestamp is formatted with DateUtil's date-time pattern.
		timeTv.setText(DateUtil.formatTimestamp(data.getAdddTime(), DateUtil.DATE_TIME_PATTERN));
		valueTv.setText(FormatUtil.formatDecimal(data.getMoney()) + "元");
		resultTv.setText(data.getStatusLabel());
	}
}
