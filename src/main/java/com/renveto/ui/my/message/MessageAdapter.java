/*
 * Binds each Message into a row of the activity_my_message_item layout, showing its title,
 * formatted add time and description. Tapping a row opens YmWebActivity with the fixed title "详情".
 * The URL is the message's Link when that is non-empty, and MsgUrl otherwise.
 */
package com.renveto.ui.my.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Message;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class MessageAdapter extends ViewHolderAdapter<Message> {
	/**
	 * Used by the row click listener to start YmWebActivity.
	 */
	public Context context;

	public MessageAdapter(Context context, List<Message> items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_message_item;
	}

	@Override
	public void bindView(ViewHolder holder, final Message item, int position,
			View convertView) {

		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView contentTv = (TextView) holder.findView(R.id.contentTv);
		nameTv.setText(item.Title);
		timeTv.setText(DateUtil.formatTimestamp(item.AddTime,
				DateUtil.DATE_TIME_PATTERN));
		contentTv.setText(item.MsgDesc);
		// The listener is set again on every bind, so a recycled row drops the listener of its
		// previous item and opens the current one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Link wins whenever it is non-empty. For example, an empty Link with a MsgUrl set
				// opens MsgUrl.
				YmWebActivity.openWebView(context, "详情",StringUtil.isNotEmpty(item.Link) ? item.Link : item.MsgUrl);
			}
		});
	}

}
