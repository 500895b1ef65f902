/*
 * Binds order rows. Each MessageListOrder shows its logo, its order number after a fixed label,
 * its amount after a ¥ sign, and its order time formatted as yyyy-MM-dd by DateUtil. Rows get no
 * click handling from this adapter.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.MessageListOrder;

import app.image.ImageHelper;
import app.util.DateUtil;
import x.telvovio.base.ViewHolderAdapter;

import java.util.List;

public class ShareOrderAdapter extends ViewHolderAdapter<MessageListOrder> {
	private Context context;
	private ShareAtOrderActivity activity;
	public ShareOrderAdapter(ShareAtOrderActivity activity,List<MessageListOrder> list,Handler handler) {
		super(activity, list);
		this.activity = activity;
		this.context = activity;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_at_order_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final MessageListOrder order, int position,View view) {
		holder.findView(R.id.aurora_ll_msgitem_custom);
		ImageView logoIv = (ImageView)holder.findView(R.id.aurora_ll_msgitem_custom_logo);
		TextView titleTv = (TextView)holder.findView(R.id.aurora_ll_msgitem_custom_title);
		TextView timeTv = (TextView)holder.findView(R.id.aurora_ll_msgitem_custom_time);
		TextView amountTv = (TextView)holder.findView(R.id.aurora_ll_msgitem_custom_amount);
		
		// Values are concatenated as they are, so a null order number or amount shows as the text
		// null.
		titleTv.setText("订单号："+order.getOrderSn());
		amountTv.setText("¥"+order.getOrderAmount());
		ImageHelper.displayImage(order.getLogo(), logoIv);
		timeTv.setText(DateUtil.formatTimestamp(order.getOrderTime(), "yyyy-MM-dd"));
	}
	
}
