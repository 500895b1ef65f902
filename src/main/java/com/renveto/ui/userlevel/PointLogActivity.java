/*
 * Configures the shared list screen for point records. It names the "my_points" API, the PointLog
 * item class, the row layout, a zero divider and the title, and it binds each record's
 * description, formatted time and signed point change.
 */
package com.renveto.ui.userlevel;

import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.MMBaseListActivity;
import com.renveto.bean.PointLog;

public class PointLogActivity extends MMBaseListActivity<PointLog>{

	@Override
	public void bindItem(ViewHolder holder, PointLog item, int position, View convertView) {
		TextView nameTv = holder.findView(R.id.nameTv);
		TextView timeTv = holder.findView(R.id.timeTv);
		TextView valueTv = holder.findView(R.id.valueTv);
		TextView resultTv = holder.findView(R.id.resultTv);
		nameTv.setText(item.getChangeDesc());
		timeTv.setText(DateUtil.formatTimestamp(item.getChangeTime(), DateUtil.DATE_TIME_PATTERN));
		String value = "";
		// A positive value such as "12" becomes "+12分" in red. Zero or a negative value such as
		// "-5" becomes "-5分" in green and returns early. An empty value leaves the text empty, and
		// a non-numeric one makes Float.valueOf throw NumberFormatException.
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

	@Override
	public String getApiName() {
		return "my_points";
	}

	@Override
	public Class<?> getItemClass() {
		return PointLog.class;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public int getDividerHeight() {
		return 0;
	}

	@Override
	public String getTitleText() {
		return "积分记录";
	}

}
