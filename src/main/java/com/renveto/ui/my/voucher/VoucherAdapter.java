/*
 * Fills each voucher row from a MyVoucherBean: the amount, a minimum-spend line, type text, end
 * time and code. It then picks the left background colour and the status stamp from the voucher
 * state: 2 is used, 3 is expired. Only state 1 rows show the confirm button, and both that button
 * and the whole row open GoodsLibTabActivity with the voucher id and 2. The static formatAmount
 * turns a numeric string into a grouped amount and builds the minimum-spend line.
 */
package com.renveto.ui.my.voucher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.MyVoucherBean;

import java.text.DecimalFormat;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

//activity_my_voucher_item
public class VoucherAdapter extends ViewHolderAdapter<MyVoucherBean> {
    /**
     * Kept for colour lookups and for starting GoodsLibTabActivity from the click handlers.
     */
    private Context context;

    public VoucherAdapter(Context context, List<MyVoucherBean> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * Formats with thousands grouping and keeps two decimals unless the text ends in .00 or .0:
     * 1000.00 gives 1,000, 1234.5 gives 1,234.50 and 12 gives 12.00.
     */
    public static String formatAmount(String value) {

        // Null or empty input returns an empty string; other non-numeric text makes parseDouble
        // throw NumberFormatException.
        if (value == null || value.length() < 1) return "";

        boolean emptyDouble = value.endsWith(".00") || value.endsWith(".0");
        double d = Double.parseDouble(value);
        DecimalFormat df = emptyDouble ? new DecimalFormat("###,##0") : new DecimalFormat("###,##0.00");
        return df.format(d);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_voucher_item;
    }

    @Override
    public void bindView(ViewHolderAdapter<MyVoucherBean>.ViewHolder holder, MyVoucherBean result, int position, View convertView) {

        final TextView amountLabelTv = (TextView) holder.findView(R.id.amountLabel);
        TextView amountTv = (TextView) holder.findView(R.id.amountTv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);

        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        TextView tipsTv = (TextView) holder.findView(R.id.tipsTv);

        holder.findView(R.id.itemLL);
        View itemLeftLL = holder.findView(R.id.itemLeftLL);

        ImageView statusIv = (ImageView) holder.findView(R.id.statusIv);

        TextView comfirmTv = (TextView) holder.findView(R.id.confirmTv);
        TextView tjTv = (TextView) holder.findView(R.id.tjTv);

        // Appending an empty string makes the argument text, so setText never reads the amount as
        // a resource id.
        amountTv.setText(result.getAmount() + "");
        // An amountBased of 100.00 shows as 满100可用; the else branch clears the line so text set
        // for an earlier voucher on this view does not remain.
        if (StringUtil.isNotEmpty(result.getAmountBased())) {
            tjTv.setText("满" + formatAmount(result.getAmountBased()) + "可用");
        } else {
            tjTv.setText("");
        }
        nameTv.setText(result.getTypeText());
        timeTv.setText("有效期：" + result.getEndTime());
        tipsTv.setText(result.getCode());

        int mainColor = context.getResources().getColor(R.color.textcolor_white);
        int secondColor = context.getResources().getColor(R.color.textcolor_gray);

        // Only states 2 and 3 show a stamp, with the used or the expired icon; state 1 hides it,
        // so a view that showed a stamp before is cleared.
        if (result.getState() == 1) {
            itemLeftLL.setBackgroundColor(Color.parseColor("#78d2d3"));
            mainColor = context.getResources().getColor(R.color.textcolor_white);
            secondColor = context.getResources().getColor(R.color.textcolor_gray);
            statusIv.setVisibility(View.GONE);
        } else if (result.getState() == 2) {
            //已使用
            itemLeftLL.setBackgroundColor(Color.parseColor("#7facc8"));
            mainColor = context.getResources().getColor(R.color.textcolor_white);
            secondColor = context.getResources().getColor(R.color.textcolor_gray);
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.icon_coupon_used);

        } else if (result.getState() == 3) {
            //已过期
            itemLeftLL.setBackgroundColor(Color.parseColor("#cccccc"));
            mainColor = context.getResources().getColor(R.color.textcolor_white);
            secondColor = context.getResources().getColor(R.color.textcolor_gray);
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.icon_coupon_outtime);
        }

        // Amount label, amount and threshold take the main colour; name, validity and code take
        // the second.
        amountLabelTv.setTextColor(mainColor);
        amountTv.setTextColor(mainColor);
        tjTv.setTextColor(mainColor);
        nameTv.setTextColor(secondColor);
        timeTv.setTextColor(secondColor);
        tipsTv.setTextColor(secondColor);

        // Stays null unless the voucher is in state 1, so other rows have their row click removed
        // at the end.
        View.OnClickListener clickListener = null;
        if (result.getState() == 1) {
            comfirmTv.setVisibility(View.VISIBLE);
            convertView.setClickable(true);

            // The button and the row run the same action: open the goods list for this voucher id
            // with 2.
            comfirmTv.setOnClickListener((v) -> {
                GoodsLibTabActivity.start(context, result.getVoucherId(), 2);
            });
            clickListener = (v) -> {
                GoodsLibTabActivity.start(context, result.getVoucherId(), 2);
            };
        } else {
            // Clears the button listener too, so a view earlier bound to a state 1 voucher stops
            // opening the goods list.
            comfirmTv.setVisibility(View.GONE);
            comfirmTv.setOnClickListener(null);
            convertView.setClickable(false);
        }

        convertView.setOnClickListener(clickListener);
    }

}
