/*
 * Binds each Coupon to a row of the coupon list. The ViewHolderAdapter base gets the row layout
 * from getLayoutId and the per-row binding from bindView.
 */
package com.renveto.ui.my.point;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.Coupon;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class PointCouponAdapter extends ViewHolderAdapter<Coupon> {

	public PointCouponAdapter(Context context, List<Coupon> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_point_coupon_item;
	}

	@Override
	public void bindView(ViewHolder holder, Coupon item, int position,
			View convertView) {
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView needPointTv = (TextView) holder.findView(R.id.needPointTv);
		TextView confirmTv = (TextView) holder.findView(R.id.confirmTv);
		// Amount is shown after a full-width yuan sign, with no number formatting.
		amountTv.setText("￥" + item.Amount);
		nameTv.setText(item.CouponTitle);
		// TimeLabel is used when present; when TimeLabel is null, the raw ExpireTime is shown
		// instead.
		timeTv.setText(item.TimeLabel != null ? item.TimeLabel : item.ExpireTime);
		needPointTv.setText(item.Brief);
	}

}
