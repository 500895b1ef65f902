/*
 * Shows goods search results with a checkbox image, a logo and a name. Tapping a row toggles the
 * goods' selected flag, mirrors it into the static ShareAddActivity.selectedGoods list keyed by
 * goods id, then redraws. The toggle follows the same rules as the inner list in
 * ShareAtGoodsAdapter, so both screens write to one shared selection.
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

public class ShareSearchGoodsAdapter extends ViewHolderAdapter<GoodsFinder> {
	private Context context;
	private ShareAtSearchActivity activity;
	public ShareSearchGoodsAdapter(ShareAtSearchActivity activity,List<GoodsFinder> list,Handler handler) {
		super(activity, list);
		this.activity = activity;
		this.context = activity;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_at_search_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final GoodsFinder goods, int position,View view) {
		ImageView proCb = (ImageView)view.findViewById(R.id.proCb);
		ImageView logoIv = (ImageView)view.findViewById(R.id.logoIv);
		TextView nameTv = (TextView)view.findViewById(R.id.nameTv);
		TextView attrTv = (TextView)view.findViewById(R.id.attrTv);
		TextView amontTv = (TextView)view.findViewById(R.id.amontTv);
		
		ImageHelper.displayImage(goods.getGoodsImage(), logoIv);
		// Level 1 is used for selected goods and 0 otherwise; the checkbox drawable picks its
		// image from the level.
		proCb.setImageLevel(goods.isSelect() ? 1 : 0);
		nameTv.setText(goods.getGoodsName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelect = !goods.isSelect();
				// Deselecting removes only the first entry with the same goods id.
				if (isSelect == false) {
					for (int i = 0; i < ShareAddActivity.selectedGoods.size(); i++) {
						if (ShareAddActivity.selectedGoods.get(i).getGoodsId().equals(goods.getGoodsId())) {
							ShareAddActivity.selectedGoods.remove(i);
							break;
						}
					}
				}else{
					// Selecting adds this object only when no entry already has its id, so
					// repeated taps, or picks made on other screens, never create duplicates by
					// id.
					boolean isHave = false;
					for (int i = 0; i < ShareAddActivity.selectedGoods.size(); i++) {
						if (ShareAddActivity.selectedGoods.get(i).getGoodsId().equals(goods.getGoodsId())) {
							isHave = true;
						}
					}
					if (isHave == false) {
						ShareAddActivity.selectedGoods.add(goods);
					}
				}
				// The flag is set after the list is updated, so the next tap reads the new state.
				goods.setSelect(isSelect);
				// Redraws all rows so the checkbox levels follow the new flags.
				notifyDataSetChanged();
			}
		});
	}
	
}
