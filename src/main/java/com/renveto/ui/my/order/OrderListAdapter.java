/*
 * Binds each row of the order list fragment: the add time (marked for self-pickup), goods count,
 * total amount, a fee and coupon note, a horizontal strip of the order's goods, and a status label
 * with action buttons. The label and buttons are chosen from the order, pay and shipping status
 * codes. Tapping the row, its arrow or any goods item opens the order detail screen. Pay, cancel,
 * logistics and confirm-receipt actions go back to the owning fragment; cancel and receipt first
 * pass through confirmation dialogs handled by the listener classes in this package.
 */
package com.renveto.ui.my.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Order;
import com.renveto.bean.OrderPro;
import com.renveto.ui.my.comment.CommentAddActivity;
import com.renveto.ui.my.message.YmWebActivity;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;
import x.telvovio.view.hlistview.library.widget.AdapterView;
import x.telvovio.view.hlistview.library.widget.HListView;

public class OrderListAdapter extends ViewHolderAdapter<Order> {

    /**
     * Package-visible so the cancel and receive listeners can reach cancelOrder and confirmReceipt
     * through it.
     */
    OrderFragment fragment;

    public OrderListAdapter(OrderFragment fragment, List<Order> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_item;
    }

    @Override
    public void bindView(final ViewHolderAdapter<Order>.ViewHolder holder, final Order order, final int position, View view) {
        TextView shopNameTv = (TextView) holder.findView(R.id.shopNameTv);
        View actionView = holder.findView(R.id.actionLL);
        TextView statusTv = (TextView) holder.findView(R.id.orderStatusTv);
        TextView cancelTv = (TextView) holder.findView(R.id.cancelTv);
        TextView confirmTv = (TextView) holder.findView(R.id.confirmTv);
        // Hide the action bar and cancel button first, because row views are reused. The status
        // branches below show them again only when the order allows an action.
        actionView.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);

        TextView trasTv = (TextView) holder.findView(R.id.feeTv);
        TextView couponTv = (TextView) holder.findView(R.id.couponMoneyTv);
        TextView totalNumber = (TextView) holder.findView(R.id.totalNumTv);
        TextView totalMoney = (TextView) holder.findView(R.id.totalPriceTv);
        HListView lv = (HListView) holder.findView(R.id.listview);

        // The shop-name view shows the order's add time. Self-pickup orders also get a coloured
        // [自提] marker.
        shopNameTv.setText(order.isZiti() ? FormatUtil.formatColorText("#d5282e", DateUtil.formatTimestamp(order.AddTime, DateUtil.DATE_TIME_PATTERN), " [自提]") : DateUtil.formatTimestamp(order.AddTime, DateUtil.DATE_TIME_PATTERN));

        // Sums the item quantities, which are strings; a null goods list gives 0. The compound +=
        // casts each float sum back to int, so fractions are dropped at every step, e.g. 1.5 and
        // 1.5 give 2. A non-numeric quantity makes Float.valueOf throw.
        int number = 0;
        for (int i = 0; order.GoodsList != null && i < order.GoodsList.size(); i++) {
            number += Float.valueOf(order.GoodsList.get(i).GoodsNumber);
        }
        totalNumber.setText("共" + number + "件商品，");

        totalMoney.setText(FormatUtil.formatColorText("#d5282e", "合计￥", order.TotalAmount));

        // Builds a bracketed fee note. The shipping part is skipped for self-pickup orders or an
        // empty fee, and a fee of 0 reads 包邮. A positive coupon is added after it, with a comma
        // only if a shipping part was written. If neither part was added the result is "()", which
        // is shown as empty text.
        String trans = "(";
        if (!order.isZiti() && StringUtil.isNotEmpty(order.ShippingFee)) {
            trans = "(" + (Float.valueOf(order.ShippingFee) > 0 ? "邮费" + FormatUtil.formatDecimal(order.ShippingFee) + "元" : "包邮");
        }
        if (StringUtil.isNotEmpty(order.CouponMoney) && Float.valueOf(order.CouponMoney) > 0) {
            trans = trans + ("(".equals(trans) ? "" : "，") + "优惠" + FormatUtil.formatDecimal(order.CouponMoney) + "元";
        }
        trans = trans + ")";
        trasTv.setText("()".equals(trans) ? "" : trans);


        // The goods strip gets the row position so its adapter can look up the order that decides
        // the comment button and its extras.
        GoodsItemAdapter adapter = new GoodsItemAdapter(order.GoodsList, position);
        lv.setAdapter(adapter);

        // Tapping any goods item opens the same order detail as tapping the row.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderDetailActivity.start(fragment.getActivity(), order.OrderId, order);
            }
        });

        //查看
        View.OnClickListener orderClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderDetailActivity.start(fragment.getActivity(), order.OrderId, order);
            }
        };

        holder.findView(R.id.arrowIv).setOnClickListener(orderClickListener);
        view.setOnClickListener(orderClickListener);

        // Order status 0: pay status 0 means unpaid, so the pay and cancel buttons appear. Pay
        // status 1 (paid) or 2 (cash on delivery) only changes the label and keeps the action bar
        // hidden.
        if (order.getOrderStatus() == 0) {
            if (order.getPayStatus() == 0) {
                actionView.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.VISIBLE);

                statusTv.setText("等待用户付款");
                confirmTv.setText("立即付款");
                confirmTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fragment.payOrder(order, position);
                    }

                });
                cancelTv.setText("取消订单");
                // Cancelling goes through a confirmation dialog; confirming calls
                // fragment.cancelOrder with this order and position.
                cancelTv.setOnClickListener(new CancelClickListener(this, order, position));
            }
            if (order.getPayStatus() == 1 || order.getPayStatus() == 2) {//已付款/货到付款
                actionView.setVisibility(View.GONE);

                statusTv.setText((order.getPayStatus() == 1 ? "已付款" : "货到付款") + "，等待卖家发货");
            }
        }

        // Order status 1: the shipping status picks the label, and only 2 (shipped) shows the
        // action bar.
        if (order.getOrderStatus() == 1) {
            if (order.getShippingStatus() == 2) {//已发货
                actionView.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                confirmTv.setVisibility(View.VISIBLE);

                statusTv.setText("已发货");

                // The cancel button is reused here as a logistics link. It is hidden again for
                // self-pickup orders or when there is no shipping URL.
                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setText("查看物流");
                if (order.isZiti() || StringUtil.isEmpty(order.ShippingUrl)) {//自提，没有链接
                    cancelTv.setVisibility(View.GONE);
                }
                cancelTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        YmWebActivity.openWebView(fragment.getActivity(), "查看物流", order.ShippingUrl);
                    }
                });
                confirmTv.setText("确定收货");
                // Confirming receipt first shows a warning dialog, and only its OK path calls
                // fragment.confirmReceipt.
                confirmTv.setOnClickListener(new ReceiveClickListener(this, order, position));
            }
            if (order.getShippingStatus() == 0 || order.getShippingStatus() == 1) {
                actionView.setVisibility(View.GONE);

                statusTv.setText("订单已确定，准备发货");
            }
            if (order.getShippingStatus() == 3) {
                actionView.setVisibility(View.GONE);

                statusTv.setText("已收货");
            }
            if (order.getShippingStatus() == 4) {
                actionView.setVisibility(View.GONE);

                statusTv.setText("退货中");
            }
            if (order.getShippingStatus() == 5) {
                actionView.setVisibility(View.GONE);

                statusTv.setText("已退货");
            }
        }

        //已完成
        if (order.getOrderStatus() == 2) {
            actionView.setVisibility(View.GONE);

            statusTv.setText("订单已完成");

            // A completed order still shows return progress: shipping status 4 or 5 replaces the
            // 订单已完成 label.
            if (order.getShippingStatus() == 4) {
                actionView.setVisibility(View.GONE);
                statusTv.setText("退货中");
            }
            if (order.getShippingStatus() == 5) {
                actionView.setVisibility(View.GONE);
                statusTv.setText("退货成功");
            }
        }

        //已关闭
        if (order.getOrderStatus() == 3) {
            actionView.setVisibility(View.GONE);

            statusTv.setText("订单已关闭");
        }
    }

    /**
     * Shows the goods of one order inside the row's horizontal list. It keeps the order's own list
     * reference and the order at the row position given second.
     */
    class GoodsItemAdapter extends BaseAdapter {
        /**
         * Holds the order's own list reference. It may be null, and getCount then reports 0.
         */
        private ArrayList<OrderPro> goods;
        private Order order;

        public GoodsItemAdapter(ArrayList<OrderPro> goods, int orderCou) {
            this.goods = goods;
            // The order is read back from the outer adapter at the row position and is not passed
            // in directly.
            this.order = (Order) OrderListAdapter.this.getItem(orderCou);
        }

        @Override
        public int getCount() {
            return goods == null ? 0 : goods.size();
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
            // A new view is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed.
            View view = View.inflate(fragment.getActivity(), R.layout.activity_my_order_item_item_simple,
                    null);

            ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            TextView attrTv = (TextView) view.findViewById(R.id.attrTv);
            TextView amountTv = (TextView) view.findViewById(R.id.amountTv);
            TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
            TextView commentTv = (TextView) view.findViewById(R.id.commentTv);

            final OrderPro item = (OrderPro) getItem(position);
            ImageHelper.displayImage(item.GoodsImage, logoIv);
            nameTv.setText(item.GoodsName);
            attrTv.setText(StringUtil.isNotEmpty(item.GoodsAttr) ? item.GoodsAttr : "");

            amountTv.setText("￥" + item.GoodsPrice);
            numberTv.setText("×" + item.GoodsNumber);
            // The goods of a completed order can be commented on, once.
            commentTv.setVisibility(order.getOrderStatus() == 2 && "0".equals(item.CommStatus) ? View.VISIBLE : View.GONE);
            // Opens the comment screen for this product, passing the order's supplier id and the
            // product's order-goods id and goods id.
            commentTv.setOnClickListener(v -> fragment.startActivity(new Intent(fragment.getActivity(), CommentAddActivity.class)
                    .putExtra("store_id", order.SupplierId).putExtra("order_goods_id", item.OrderGoodsId)
                    .putExtra("goods_id", item.GoodsId)));
            return view;
        }
    }

}
