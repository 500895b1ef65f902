/*
 * Renders one coupon row: the formatted face amount, an optional minimum-spend line, the title,
 * the validity label and the brief. A row whose unusable flag is set gets the used background and
 * gray text on all six labels. Any other row gets the ok background and white text. formatAmount
 * is public and static so other code can format amounts the same way.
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

public class CouponAdapter extends ViewHolderAdapter<Coupon>{
    private Context context;
    public CouponAdapter(Context context, List<Coupon> datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * Returns "" for null or empty input. An amount ending in ".00" or ".0" prints with no
     * decimals; any other amount prints with two. Both patterns group thousands using the default
     * locale's symbols. For example, "1234.00" gives "1,234", "1234.5" gives "1,234.50" and "50"
     * gives "50.00". Text that is not numeric makes Double.parseDouble throw
     * NumberFormatException.
     */
    public static String formatAmount(String amount) {
        if(amount == null || amount.length() < 1) return "";

        double amountDouble = Double.parseDouble(amount);
        DecimalFormat df = null;

        if(amount.endsWith(".00") || amount.endsWith(".0")) {
            df = new DecimalFormat("###,##0");
        }
        else {
            df = new DecimalFormat("###,##0.00");
        }

        return df.format(amountDouble);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon_item;
    }

    @Override
    public void bindView(ViewHolder vh, Coupon coupon, int position, View convertView) {
        TextView amountLabelTv = (TextView) vh.findView(R.id.amountLabel);
        TextView amountTv = (TextView) vh.findView(R.id.amountTv);
        TextView tjTv = (TextView) vh.findView(R.id.tjTv);
        TextView nameTv = (TextView) vh.findView(R.id.nameTv);
        TextView timeTv = (TextView) vh.findView(R.id.timeTv);
        TextView tipsTv = (TextView) vh.findView(R.id.tipsTv);
        View itemLL = vh.findView(R.id.itemLL);
        ImageView statusIv = (ImageView) vh.findView(R.id.statusIv);

        amountTv.setText(formatAmount(coupon.Amount));

        // The minimum-spend line appears only when AmountBased is non-empty. Otherwise it is
        // cleared, because the row view may be recycled from a coupon that had one.
        if(StringUtil.isNotEmpty(coupon.AmountBased)) {
            tjTv.setText("满" + formatAmount(coupon.AmountBased) + "可用");
        }
        else {
            tjTv.setText("");
        }

        nameTv.setText(coupon.CouponTitle);
        timeTv.setText("有效期：" + coupon.TimeLabel);
        tipsTv.setText(coupon.Brief);

        // The branch below overwrites both the starting colour and the starting background, so
        // every bound row ends with a matching background and text colour.
        int color = context.getResources().getColor(R.color.textcolor_white);

        itemLL.setBackgroundResource(R.drawable.bg_coupon_used);

        if(!coupon.unusable) {
            itemLL.setBackgroundResource(R.drawable.bg_coupon_ok);
            color = context.getResources().getColor(R.color.textcolor_white);
        }
        else {
            itemLL.setBackgroundResource(R.drawable.bg_coupon_used);
            color = context.getResources().getColor(R.color.textcolor_gray);
        }

        // The status image is hidden on every row, whatever the coupon's state.
        statusIv.setVisibility(View.GONE);

        // All six labels take the same colour, so a recycled row never mixes the usable and
        // unusable styles.
        amountLabelTv.setTextColor(color);
        amountTv.setTextColor(color);
        nameTv.setTextColor(color);
        timeTv.setTextColor(color);
        tipsTv.setTextColor(color);
        tjTv.setTextColor(color);
    }
}
