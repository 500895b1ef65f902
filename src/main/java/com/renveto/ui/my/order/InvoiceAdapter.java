/*
 * List adapter that shows one row per invoice, which is a shipment package. Each row has a
 * heading, a tracking button that opens the shipping URL in a web page, and a nested list of that
 * package's goods.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Invoice;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.view.MyListView;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class InvoiceAdapter extends ViewHolderAdapter<Invoice> {

    private Context context;

    public InvoiceAdapter(Context context, List<Invoice> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_detail_item_group;
    }

    @Override
    public void bindView(ViewHolderAdapter<Invoice>.ViewHolder holder, final Invoice item, int position, View view) {
        TextView positionTv = (TextView) holder.findView(R.id.positionTv);
        TextView checkTv = (TextView) holder.findView(R.id.checkTv);
        ListView listView = (MyListView) holder.findView(R.id.listView);

        // The default heading is a one-based package number, e.g. position 0 shows 包裹1. It is
        // replaced by carrier name plus tracking number only when both are non-empty.
        String shippingDesc = "包裹" + (position + 1);
        if (StringUtil.isNotEmpty(item.getShippingName()) && StringUtil.isNotEmpty(item.getShippingNo())) {
            shippingDesc = item.getShippingName() + " 单号" + item.getShippingNo();
        }

        positionTv.setText(shippingDesc);
        checkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YmWebActivity.openWebView(context, "查看物流", item.getShippingUrl());
            }
        });
        // A new OrderGoodsAdapter is built on every bind, so a recycled row shows this invoice's
        // goods and not the previous one's.
        listView.setAdapter(new OrderGoodsAdapter(context, item.getGoodsList()));
    }

}
