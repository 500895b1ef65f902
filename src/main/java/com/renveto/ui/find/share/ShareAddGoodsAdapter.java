/*
 * Shows the goods picked for a new share as rows with an image, a name and a delete button, for
 * ShareAddActivity. Deleting edits the static ShareAddActivity.selectedGoods list, which the
 * selection screens also write to, and then redraws the rows.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.GoodsFinder;

import app.image.ImageHelper;
import x.telvovio.base.ViewHolderAdapter;

import java.util.List;

public class ShareAddGoodsAdapter extends ViewHolderAdapter<GoodsFinder> {
	private Context context;
	private ShareAddActivity activity;
	public ShareAddGoodsAdapter(ShareAddActivity activity,List<GoodsFinder> list,Handler handler) {
		super(activity, list);
		this.activity = activity;
		this.context = activity;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_add_good_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final GoodsFinder goods, final int position,View view) {
		ImageView delIv = (ImageView)view.findViewById(R.id.delIv);
		ImageView logoIv = (ImageView)view.findViewById(R.id.logoIv);
		TextView nameTv = (TextView)view.findViewById(R.id.nameTv);
		TextView attrTv = (TextView)view.findViewById(R.id.attrTv);
		TextView amontTv = (TextView)view.findViewById(R.id.amontTv);
		delIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by row index from the static list, so the index only points at the right
				// goods when this adapter was built over that same list. notifyDataSetChanged then
				// rebinds every row, so later listeners capture current positions.
				ShareAddActivity.selectedGoods.remove(position);
				notifyDataSetChanged();
			}
		});
		
		ImageHelper.displayImage(goods.getGoodsImage(), logoIv);
		nameTv.setText(goods.getGoodsName());
	}


}
