/*
 * Lists goods in groups: each outer row holds one sublist, shown in a MyListView fed by an inner
 * GoodsListAdapter. Tapping an inner goods row flips its selected flag and keeps the static
 * ShareAddActivity.selectedGoods list in step. It adds or removes entries by goods id, so the same
 * item is never added twice.
 */
package com.renveto.ui.find.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.GoodsFinder;
import com.renveto.view.MyListView;
import x.telvovio.base.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each element of this adapter's list is one group of goods, not a single item.
 */
public class ShareAtGoodsAdapter extends ViewHolderAdapter<ArrayList<GoodsFinder>> {
	private Context context;
	private ShareAtGoodsActivity activity;
	public ShareAtGoodsAdapter(ShareAtGoodsActivity activity,List<ArrayList<GoodsFinder>> list,Handler handler) {
		super(activity, list);
		this.activity = activity;
		this.context = activity;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_at_good_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final ArrayList<GoodsFinder> goodsList, final int position,View view) {
		holder.findView(R.id.shopLL);
		TextView shopNameTv = (TextView)holder.findView(R.id.shopNameTv);
		TextView shopTipsTv = (TextView)holder.findView(R.id.shopTipsTv);
		MyListView listview = (MyListView)holder.findView(R.id.listview);
		
		// A new inner adapter is built on every bind, so a reused outer row shows only the group
		// at this position.
		listview.setAdapter(new GoodsListAdapter(goodsList, position));
	}
	
	/**
	 * Inner list adapter over one group; its notifyDataSetChanged redraws only that group.
	 */
	class GoodsListAdapter extends BaseAdapter{
		private ArrayList<GoodsFinder> goods;
		public GoodsListAdapter(ArrayList<GoodsFinder> goods,int position) {
			this.goods = goods;
		}
		
		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on every call and ignores convertView, which is why the
			// view-holder lint warning is suppressed. Each view's state therefore comes only from
			// the GoodsFinder it is bound to.
			View itemView = View.inflate(context, R.layout.activity_find_share_at_good_item_item, null);
			final ImageView proCb = (ImageView)itemView.findViewById(R.id.proCb);
			ImageView logoIv = (ImageView)itemView.findViewById(R.id.logoIv);
			TextView nameTv = (TextView)itemView.findViewById(R.id.nameTv);
			TextView attrTv = (TextView)itemView.findViewById(R.id.attrTv);
			TextView amontTv = (TextView)itemView.findViewById(R.id.amontTv);
			
			final GoodsFinder good = (GoodsFinder)getItem(position);
			
			ImageHelper.displayImage(good.getGoodsImage(), logoIv);
			// Level 1 is used for selected goods and 0 otherwise; the view's drawable picks its
			// image from that level.
			proCb.setImageLevel(good.isSelect() ? 1 : 0);
			nameTv.setText(good.getGoodsName());
			// An empty or missing attribute string shows as blank text.
			attrTv.setText(StringUtil.isNotEmpty(good.getGoodsAttr()) ? good.getGoodsAttr() : "");
			
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselecting removes the first selectedGoods entry with the same goods id.
					// Selecting scans the whole list and adds this object only when no entry has
					// that id.
					boolean isSelect = !good.isSelect();
					if (isSelect == false) {
						for (int i = 0; i < ShareAddActivity.selectedGoods.size(); i++) {
							if (ShareAddActivity.selectedGoods.get(i).getGoodsId().equals(good.getGoodsId())) {
								ShareAddActivity.selectedGoods.remove(i);
								break;
							}
						}
					}else{
						boolean isHave = false;
						for (int i = 0; i < ShareAddActivity.selectedGoods.size(); i++) {
							if (ShareAddActivity.selectedGoods.get(i).getGoodsId().equals(good.getGoodsId())) {
								isHave = true;
							}
						}
						if (isHave == false) {
							ShareAddActivity.selectedGoods.add(good);
						}
					}
					// The flag is updated after the list, so the next tap reads the new state.
					// notifyDataSetChanged then redraws the checkbox images.
					good.setSelect(isSelect);
					notifyDataSetChanged();
				}
			});
			return itemView;
		}
		
	}
}
