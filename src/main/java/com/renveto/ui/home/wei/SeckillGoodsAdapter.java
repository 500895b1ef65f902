/*
 * Binds one flash-sale goods row per list item: image, names, sale price and struck-through
 * original price, and a status label chosen by comparing the current time in seconds with the
 * sale's start and end times. Tapping a row opens the goods detail, passing the product id only
 * when a priced sale and that id are both present. Long-pressing hands the goods to the hosting
 * activity's share action.
 */
package com.renveto.ui.home.wei;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * 商品列表
 */
public class SeckillGoodsAdapter extends ViewHolderAdapter<Goods> {

	/**
	 * Must hold a BaseActivity, since showGoodsAction casts it to call shareGoods.
	 */
	public Context context15;

	public SeckillGoodsAdapter(Context context, List<Goods> list) {
		super(context, list);
		this.context15 = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_goods_item_seckill;
	}

	public void showGoodsAction(final Goods good) {
		((BaseActivity) context15).shareGoods(good);
	}

	@Override
	public void bindView(x.telvovio.base.ViewHolderAdapter<Goods>.ViewHolder holder, final Goods goods, int position, View layout) {
		final ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		final TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		final TextView skuTv = (TextView) holder.findView(R.id.skuTv);
		final View secKillTimeLL = holder.findView(R.id.secKillTimeLL);
		final TextView secKillTimeTv = (TextView) holder.findView(R.id.secKillTimeTv);
		final TextView secKillAmountTv = (TextView) holder.findView(R.id.secKillAmountTv);
		final TextView originalAmountTv = (TextView) holder.findView(R.id.originalAmountTv);
		final TextView secKillTv = (TextView) holder.findView(R.id.secKillTv);
		ImageHelper.displayImage(goods.getGoodsImage(), logoIv);
		nameTv.setText(goods.getGoodsName());
		skuTv.setText(goods.getProductName());
		// setFlags replaces the paint's flags, so only strike-through and anti-aliasing remain set
		// on this view.
		originalAmountTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// A sale counts only when it exists and its price is above zero; otherwise the else branch
		// clears every sale view, which keeps a reused row from showing another item's sale.
		if (goods.getSeckill() != null && goods.getSeckill().getPrice() > 0) {
			secKillAmountTv.setText("¥" + goods.getSeckill().getPrice());
			originalAmountTv.setText("¥" + goods.getSeckill().getSalePrice());
			// Dividing by 1000 gives seconds to compare with the sale's start and end times; both
			// must parse as longs or Long.valueOf throws NumberFormatException.
			long tsNow = System.currentTimeMillis() / 1000; // 当前时间戳
			long timeStartSecKill = Long.valueOf(goods.getSeckill().getStartTime()); // 秒杀开始时间
			long timeEndSecKill = Long.valueOf(goods.getSeckill().getEndTime()); // 秒杀结束时间
			// Example with start 1000 and end 2000: now 2500 shows the ended label, now 1500 hides
			// the time block and shows the sale button, and now 500 shows the preview with the
			// formatted start time.
			if (tsNow >= timeEndSecKill) {
				String theEndStr = "秒杀已结束";
				secKillTimeTv.setText(theEndStr);
				secKillTimeLL.setVisibility(View.VISIBLE);
				secKillTv.setVisibility(View.GONE);
			} else {
				if (tsNow >= timeStartSecKill) {
					if (tsNow >= timeStartSecKill && tsNow < timeEndSecKill) {
						secKillTimeTv.setText("秒杀中");
						secKillTimeLL.setVisibility(View.GONE);
						secKillTv.setVisibility(View.VISIBLE);
					}
				} else {
					String nextStr = "秒杀预告\n" +
							DateUtil.formatTimestamp(timeStartSecKill + "", "MM月dd日HH:mm");
					secKillTimeTv.setText(nextStr);
					secKillTimeLL.setVisibility(View.VISIBLE);
					secKillTv.setVisibility(View.GONE);
				}
			}
		} else {
			secKillAmountTv.setText("");
			originalAmountTv.setText("");
			secKillTimeTv.setText("");
			secKillTimeLL.setVisibility(View.GONE);
			secKillTv.setVisibility(View.GONE);
		}

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goods.getSeckill() != null && goods.getSeckill().getPrice() > 0 && StringUtil.isNotEmpty(goods.getProductId()))
					GoodsDetailActivity.openDetailWithProduct(context15, goods, goods.getProductId());
				else
					GoodsDetailActivity.openDetail(context15, goods);
			}
		});
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showGoodsAction(goods);
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
		});
	}

}
