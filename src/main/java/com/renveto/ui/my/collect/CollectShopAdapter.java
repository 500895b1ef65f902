/*
 * Binds each collected-store entry into one row of the shop item layout, loading the store logo
 * through ImageHelper and showing the store name.
 */
package com.renveto.ui.my.collect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;

import com.elsanex.app.android.R;
import com.renveto.bean.CollectStore;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class CollectShopAdapter extends ViewHolderAdapter<CollectStore> {

	public CollectShopAdapter(Context context, List<CollectStore> data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_collect_item_shop;
	}

	@Override
	public void bindView(ViewHolder holder, CollectStore obj, final int position,
			View convertView) {

		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView contentTv = (TextView) holder.findView(R.id.contentTv);

		ImageHelper.displayImage(obj.Logo, logoIv);
		// The name view is written on every bind, so a reused row never keeps the previous store's
		// name.
		nameTv.setText(obj.StoreName);
	}
}
