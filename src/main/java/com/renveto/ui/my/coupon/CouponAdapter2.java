/*
 * Fills each coupon row from a Coupon record: the amount and its spend threshold go through
 * formatAmount, and the title, validity label and brief are set as text. Background, stamp image
 * and text colour then follow from Status and ExpireTime, so only a coupon with status "0" that
 * has not expired looks active, and every other coupon is greyed with a used or expired stamp.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Coupon;

import java.text.DecimalFormat;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * 优惠卷列表适配器
 */
public class CouponAdapter2 extends ViewHolderAdapter<Coupon> {

	/**
	 * Kept so bindView can resolve colour resources.
	 */
	private Context context;

	public CouponAdapter2(Context context, List<Coupon> data) {
		super(context, data);
		this.context = context;
	}

	/**
	 * Null or empty input gives an empty string; otherwise the pattern follows the input's ending,
	 * e.g. "1200.00" gives "1,200", "1200.5" gives "1,200.50" and "1200" gives "1,200.00".
	 */
	public static String formatAmount(String amountStr) {
		if (amountStr == null || amountStr.length() < 1) {
			return "";
		}
		// A non-numeric string makes Double.parseDouble throw NumberFormatException, which is not
		// caught here.
		double amount = Double.parseDouble(amountStr);
		DecimalFormat f = null;
		if (amountStr.endsWith(".00") || amountStr.endsWith(".0")) {
			f = new DecimalFormat("###,##0");
		} else {
			f = new DecimalFormat("###,##0.00");
		}
		return f.format(amount);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_coupon_item;
	}

	@Override
	public void bindView(ViewHolderAdapter<Coupon>.ViewHolder holder, Coupon coupon, int position, View convertView) {
		TextView amountLabelTv = (TextView) holder.findView(R.id.amountLabel);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		TextView tipsTv = (TextView) holder.findView(R.id.tipsTv);
		// 文本颜色主色
		int textColor = 0;

		View itemLL = holder.findView(R.id.itemLL);
		ImageView statusIv = (ImageView) holder.findView(R.id.statusIv);

		// 显示文本内容
		amountTv.setText(formatAmount(coupon.Amount));
		TextView tjTv = (TextView) holder.findView(R.id.tjTv);
		if (StringUtil.isNotEmpty(coupon.AmountBased)) {
			tjTv.setText("满" + formatAmount(coupon.AmountBased) + "可用");
		} else {
			tjTv.setText("");
		}
		nameTv.setText(coupon.CouponTitle);
		timeTv.setText("有效期：" + coupon.TimeLabel);
		tipsTv.setText(coupon.Brief);

		// 有效优惠卷为色彩背景，其他的均为灰色背景
		textColor = context.getResources().getColor(R.color.textcolor_white);
		// The used background is set first and replaced only in the valid branch, so a reused row
		// never keeps an earlier coupon's active background.
		itemLL.setBackgroundResource(R.drawable.bg_coupon_used);
		// ExpireTime is compared with the current time in whole seconds, so a coupon counts as
		// valid up to and including its expiry second.
		if ("0".equals(coupon.Status) && (Long.valueOf(coupon.ExpireTime) >= Long.valueOf(System.currentTimeMillis() / 1000))) {
			// 正常
			itemLL.setBackgroundResource(R.drawable.bg_coupon_ok);
			textColor = context.getResources().getColor(R.color.textcolor_white);
			// Rows are reused, so the stamp must be hidden here or an earlier row's stamp would
			// show on an active coupon.
			statusIv.setVisibility(View.GONE);
		} else { // 已使用或已过期
			int res_id = 0;
			// Only status "1" gets the used stamp; every other case, including status "0" past its
			// expiry, gets the expired stamp.
			if ("1".equals(coupon.Status)) {
				// 已使用
				textColor = context.getResources().getColor(R.color.textcolor_gray);
				statusIv.setVisibility(View.VISIBLE);
				res_id = R.drawable.icon_coupon_used;

			} else {
				// 已过期
				textColor = context.getResources().getColor(R.color.textcolor_gray);
				statusIv.setVisibility(View.VISIBLE);
				res_id = R.drawable.icon_coupon_outtime;

			}
			statusIv.setImageResource(res_id);
		}
		amountLabelTv.setTextColor(textColor);
		amountTv.setTextColor(textColor);
		nameTv.setTextColor(textColor);
		timeTv.setTextColor(textColor);
		tipsTv.setTextColor(textColor);
		tjTv.setTextColor(textColor);
	}

}
