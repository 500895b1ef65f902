/*
 * Binds each GoodsShowLog into a message row: the poster's avatar and user-type badge, the related
 * show's image, the name, a fuzzy time, the text and any points. Rows only display data, and no
 * listeners are set on them.
 */
package com.renveto.ui.find.share.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.GoodsShowLog;
import com.renveto.util.FuzzyDateUtils;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class ShareMessageAdapter extends ViewHolderAdapter<GoodsShowLog> {
	private Context mContext;
	private MyShareMessageActivity activity;

	public ShareMessageAdapter(Context context, List<GoodsShowLog> list, MyShareMessageActivity activity) {
		super(context, list);
		this.mContext = context;
		this.activity = activity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_my_message_item;
	}

	@Override
	public void bindView(ViewHolder holder, final GoodsShowLog log, final int position, View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
		final TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		final TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		final TextView contentTv = (TextView) holder.findView(R.id.contentTv);
		final TextView pointTv = (TextView) holder.findView(R.id.pointTv);
		final ImageView imageIv = (ImageView) holder.findView(R.id.imageIv);

		ImageHelper.displayImage(log.getUserImg(), logoIv);
		ImageHelper.displayImage(log.getUserTypeImage(), userTypeIv);
		ImageHelper.displayImage(log.getShowImage(), imageIv);
		nameTv.setText(log.getNickName());
		timeTv.setText(FuzzyDateUtils.formatFuzzyTime(mContext, log.getAddTime()));
		contentTv.setText(log.getContent());
		// Points show as a plus sign and the number, so "5" becomes "+5". When isNotEmpty fails,
		// the field is left blank.
		pointTv.setText(StringUtil.isNotEmpty(log.getPoints()) ? "+" + log.getPoints() + "" : "");

	}

}
