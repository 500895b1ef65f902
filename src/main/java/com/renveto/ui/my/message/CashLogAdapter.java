/*
 * Shows one withdrawal record per list row, using the activity_my_cash_log_item layout. Each row
 * gets the requested amount, the formatted add time and a status label. Status "1" shows success
 * in orange, "2" shows failure in green, and any other value shows "submitted" in gray.
 */
package com.renveto.ui.my.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.CashLog;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class CashLogAdapter extends ViewHolderAdapter<CashLog> {
    /**
     * Kept so that bindView can resolve the status text colors from resources.
     */
    private Context context;

    public CashLogAdapter(Context context, List<CashLog> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cash_log_item;
    }

    @Override
    public void bindView(ViewHolder holder, final CashLog item, int position, View convertView) {
        holder.findView(R.id.bgLL);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        TextView valueTv = (TextView) holder.findView(R.id.valueTv);

        // The amount is joined into the label as it is, so a Money of 50 gives "提现申请50元".
        nameTv.setText("提现申请" + item.Money + "元");
        timeTv.setText(DateUtil.formatTimestamp(item.AdddTime, DateUtil.DATE_TIME_PATTERN));
        // Calling equals on the literal sends a null Status to the final "submitted" branch and
        // avoids an exception.
        if ("1".equals(item.Status)) {
            valueTv.setText("提现成功");
            valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_orange));
        } else if ("2".equals(item.Status)) {
            valueTv.setText("提现失败");
            valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_green));
        } else {
            valueTv.setText("已提交申请");
            valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_gray));
        }
    }
}
