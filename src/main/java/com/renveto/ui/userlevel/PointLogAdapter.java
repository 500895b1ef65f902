/*
 * Binds point records to the list rows of PointListFragment, showing the description, formatted
 * time and a signed, colored point change; the row logic matches PointLogActivity.bindItem.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.PointLog;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class PointLogAdapter extends ViewHolderAdapter<PointLog> {

	/**
	 * Kept to look up the red and green colors.
	 */
	private Context context;

	public PointLogAdapter(Context context, List<PointLog> entities) {
		super(context, entities);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public void bindView(ViewHolder holder, PointLog item, int position, View convertView) {
		TextView nameTv = holder.findView(R.id.nameTv);
		TextView timeTv = holder.findView(R.id.timeTv);
		TextView valueTv = holder.findView(R.id.valueTv);
		TextView resultTv = holder.findView(R.id.resultTv);
		nameTv.setText(item.getChangeDesc());
		timeTv.setText(DateUtil.formatTimestamp(item.getChangeTime(), DateUtil.DATE_TIME_PATTERN));
		String value = "";
		// Positive values get a "+" prefix and red text, so "3.5" becomes "+3.5分". Zero and
		// negative values keep their sign, turn green and return early. A non-numeric value throws
		// NumberFormatException from Float.valueOf.
		if (StringUtil.isNotEmpty(item.getPayPoints())) {
			 if(Float.valueOf(item.getPayPoints()) > 0) {
				 valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
				value = "+" +  item.getPayPoints()+"分";
			 }else {
				 value = item.getPayPoints() + "分";
				 valueTv.setText(value);
				 valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_green));
				 return;
			 }
		}
		valueTv.setText(value);
	}
}
