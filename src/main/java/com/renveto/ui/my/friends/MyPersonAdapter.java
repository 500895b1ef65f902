/*
 * Binds one invited user per row: the avatar goes into the logo image with a default icon as the
 * placeholder, and the nickname, user type name and formatted join time are set as text.
 */
package com.renveto.ui.my.friends;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.MyPerson;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * 
 * 我的用户列表适配器
 * 
 */
public class MyPersonAdapter extends ViewHolderAdapter<MyPerson> {

	public MyPersonAdapter(Context context, List<MyPerson> data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_person_item;
	}

	@Override
	public void bindView(ViewHolderAdapter<MyPerson>.ViewHolder holder, MyPerson obj, int position, View convertView) {
		ImageView imageView = (ImageView) holder.findView(R.id.logoIv);
		TextView nameView = (TextView) holder.findView(R.id.nameTv);
		TextView contentView = (TextView) holder.findView(R.id.contentTv);
		TextView timeView = (TextView) holder.findView(R.id.timeTv);
		ImageHelper.displayImageOrPlaceholder(obj.getAvatar(), imageView, R.drawable.my_icon_logo_default);
		nameView.setText(obj.getNickName());
		contentView.setText(obj.getUserTypeName());
		// The raw add time is turned into display text by DateUtil.formatTimestamp with
		// DATE_PATTERN.
		timeView.setText(DateUtil.formatTimestamp(obj.getAddTime(), DateUtil.DATE_PATTERN));
	}

}
