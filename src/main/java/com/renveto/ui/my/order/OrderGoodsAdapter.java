/*
 * List adapter that binds one ordered product per row: image, name, optional attributes, unit
 * price and quantity. Tapping the row opens the product's detail screen when the product has an
 * id.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.OrderPro;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class OrderGoodsAdapter extends ViewHolderAdapter<OrderPro> {

    private Context context;

    public OrderGoodsAdapter(Context context, List<OrderPro> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_detail_item;
    }

    @Override
    public void bindView(ViewHolderAdapter<OrderPro>.ViewHolder holder, final OrderPro item, int position, View view) {
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView attrTv = (TextView) holder.findView(R.id.attrTv);
        TextView totalTv = (TextView) holder.findView(R.id.totalTv);
        TextView numberTv = (TextView) holder.findView(R.id.numberTv);

        ImageHelper.displayImage(item.GoodsImage, logoIv);
        nameTv.setText(item.GoodsName);
        // Visibility is set both ways on every bind, so a recycled row does not keep the previous
        // item's attribute line.
        if (StringUtil.isNotEmpty(item.GoodsAttr)) {
            attrTv.setVisibility(View.VISIBLE);
            attrTv.setText(item.GoodsAttr);
            // Flash-sale items replace the plain text just set with the attributes plus a coloured
            // 秒杀 tag. Items without attributes never get the tag, because the whole line is
            // hidden.
            if (item.isSecKill()) {
                attrTv.setText(FormatUtil.formatColorText("#d5282e", item.GoodsAttr, "  秒杀"));
            }
        } else {
            attrTv.setVisibility(View.GONE);
        }
        totalTv.setText("￥" + item.GoodsPrice);
        numberTv.setText("×" + item.GoodsNumber);

        // The listener covers the whole row view. Rows with an empty GoodsId ignore taps instead
        // of opening a detail screen with no id.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(item.GoodsId)) {
                    GoodsDetailActivity.openDetailById(context, item.GoodsId);
                }
            }
        });
    }

}
