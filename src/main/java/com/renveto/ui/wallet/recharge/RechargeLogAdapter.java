/*
 * Renders one recharge record row: its type, the amount with a yuan suffix, the formatted time and
 * a status label. Status "1" shows success in red on both the label and the amount. Any other
 * value, null included, shows failure in light gray. The adapter keeps its own context only to
 * look up these colors.
 */
package com.renveto.ui.wallet.recharge;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.RechargeLog;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class RechargeLogAdapter extends ViewHolderAdapter<RechargeLog> {

	private Context context;

	public RechargeLogAdapter(Context context, List<RechargeLog> dataSource) {
		super(context, dataSource);
		this.context = context;

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_total_list_item1;
	}

	@Override
	public void bindView(
			ViewHolderAdapter<RechargeLog>.ViewHolder holder,
			final RechargeLog item, final int position, View view) {

		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView amountTv = (TextView) holder.findView(R.id.valueTv);
		TextView tipTv = (TextView) holder.findView(R.id.resultTv);
		// Made visible on every bind because this layout's status view is used here.
		tipTv.setVisibility(View.VISIBLE);

		nameTv.setText(item.RechargeType);
		amountTv.setText(item.RechargeAmount + "元");
		timeTv.setText(DateUtil.formatTimestamp(item.RechargeTime,
				DateUtil.DATE_TIME_PATTERN));

		// 设置显示颜色
		Resources resources;
		int colorId;
		// Calling equals on the literal also handles a null status, which falls into the failure
		// branch.
		if ("1".equals(item.RechargeStatus)) {
			tipTv.setText("充值成功");
			resources = context.getResources();
			colorId = R.color.textcolor_red;
		} else {
			tipTv.setText("充值失败");
			resources = context.getResources();
			colorId = R.color.textcolor_gray_light;
		}
		// The same color id is applied to the amount, so the amount and the status always share
		// one color.
		tipTv.setTextColor(resources.getColor(colorId));
		amountTv.setTextColor(context.getResources().getColor(colorId));
	}
}
