/*
 * Binds each order sheet of the payment check screen to a row: shop name, item count, shipping
 * text, subtotal, gift offers, vouchers and a nested read-only product list. A gift-offer row
 * opens the shared GiftDialog, and a GiftSelectionHandler writes the chosen gift IDs back to the
 * sheet bean and to that row's count label. The context must be a PayCheckActivity, whose isZiti
 * flag decides the shipping text.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.CartCheckResultBean;
import com.renveto.bean.CartPro;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class CheckSheetAdapter extends ViewHolderAdapter<CartCheckResultBean.SheetListBean> {

    private Context context;

    /**
     * The context is kept both for inflation and for the PayCheckActivity cast in bindView.
     */
    public CheckSheetAdapter(Context context, List<CartCheckResultBean.SheetListBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_pay_check_item;
    }

    @Override
    public void bindView(ViewHolder holder, CartCheckResultBean.SheetListBean bean, int position, View convertView) {

        TextView shopNameTv = holder.findView(R.id.shopNameTv);
        TextView shipFeeTv = holder.findView(R.id.shipFeeTv);
        TextView totalNumTv = holder.findView(R.id.totalNumTv);
        TextView totalPriceTv = holder.findView(R.id.totalPriceTv);
        ListView listview = (MyListView) holder.findView(R.id.listview);
        LinearLayout mansongLL = holder.findView(R.id.mansongLL);
        LinearLayout voucherLL = holder.findView(R.id.voucherLL);

        shopNameTv.setText(bean.getSupplierName());
        // Counts product entries, not units: two entries with quantity 3 each show 2件.
        totalNumTv.setText(bean.getNormalPrList().size() + "件");

        // Pickup overrides any fee. Otherwise fee 0 shows free shipping, a negative fee shows
        // nothing, and a fee such as 12.5 shows the formatted value followed by 元.
        if (((PayCheckActivity) (context)).isZiti) {
            shipFeeTv.setText(FormatUtil.formatColorText("#d5282e", "", "店铺自提免运费"));
        } else if (bean.getShipFee() == 0) {
            shipFeeTv.setText("包邮");
        } else if (bean.getShipFee() <= 0) {
            shipFeeTv.setText("");
        } else {
            shipFeeTv.setText(FormatUtil.formatDecimal(bean.getShipFee() + "") + "元");
        }
        totalPriceTv.setText("￥" + FormatUtil.formatDecimal(bean.getSubTotal()));

        // Rows are reused, so the earlier gift-offer views are cleared before this sheet's are
        // added; without this they would pile up on every bind.
        mansongLL.removeAllViews();
        mansongLL.setVisibility(bean.getManSongs().size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < bean.getManSongs().size(); i++) {
            View view3 = View.inflate(context, R.layout.activity_cart_pay_check_item_mansong, null);
            ImageView voucherIv = view3.findViewById(R.id.voucherIv);
            TextView voucherTitleTv = view3.findViewById(R.id.voucherTitleTv);
            TextView voucherTipsTv = view3.findViewById(R.id.voucherTipsTv);
            TextView voucherMoneyTv = view3.findViewById(R.id.voucherMoneyTv);
            CartCheckResultBean.SheetListBean.ManSongsGifeBean sheetListBean = bean.getManSongs().get(i);
            voucherTitleTv.setText(sheetListBean.getTitle());
            voucherTipsTv.setText(sheetListBean.getDescription());
            // A rebind (every measure of the list) shows the gifts already chosen, as
            // GiftSelectionHandler wrote them: "请选择" until then.
            voucherMoneyTv.setText(sheetListBean.getSelectGiftIds() == null ? "请选择" : "已选" + sheetListBean.getSelectGiftIds().size() + "件");
            // The tag carries the offer to the click handler, and finalIndex lets the selection
            // handler write back to the same entry of getManSongs().
            view3.setTag(bean.getManSongs().get(i));
            final int finalIndex = i;//位置
            view3.setOnClickListener(view -> {
                CartCheckResultBean.SheetListBean.ManSongsGifeBean tag = (CartCheckResultBean.SheetListBean.ManSongsGifeBean) view.getTag();

                final GiftDialog gitDialog = GiftDialog.getInstance();
                gitDialog.show(context, tag, new GiftSelectionHandler(this, voucherMoneyTv, bean, finalIndex));
            });
            mansongLL.addView(view3);
        }

        // Vouchers are rebuilt the same way, and each one is shown as a negative amount.
        voucherLL.removeAllViews();
        voucherLL.setVisibility(bean.getVoucherList().size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < bean.getVoucherList().size(); i++) {
            View view2 = View.inflate(context, R.layout.activity_cart_pay_check_item_voucher, null);
            TextView voucherTv = view2.findViewById(R.id.voucherTv);
            TextView voucherMoneyTv = view2.findViewById(R.id.voucherMoneyTv);
            voucherTv.setText(bean.getVoucherList().get(i).getTitle());
            voucherMoneyTv.setText("-￥" + FormatUtil.formatDecimal(bean.getVoucherList().get(i).getAmount()));
            voucherLL.addView(view2);
        }
        listview.setAdapter(new NormalProAdapter(bean.getNormalPrList(), position));
    }

    class NormalProAdapter extends BaseAdapter {

        private ArrayList<CartPro> items;

        /**
         * The list must be an ArrayList, because it is cast here and not copied.
         */
        public NormalProAdapter(List<CartPro> items, int shopIndex) {
            this.items = (ArrayList<CartPro>) items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.activity_cart_pay_check_item_item, null);

            ImageView logoIv = view.findViewById(R.id.logoIv);
            TextView nameTv = view.findViewById(R.id.nameTv);
            TextView attrTv = view.findViewById(R.id.attrTv);
            TextView amontTv = view.findViewById(R.id.amontTv);
            TextView numberTv = view.findViewById(R.id.numberTv);
            final CartPro cartPro = (CartPro) getItem(position);
            ImageHelper.displayImage(cartPro.GoodsImage, logoIv);
            nameTv.setText(cartPro.GoodsName);
            attrTv.setText(StringUtil.isNotEmpty(cartPro.GoodsAttr) ? cartPro.GoodsAttr : "");
            // Promoted items, with IsPromote equal to 1, show PromotePrice and all others show
            // GoodsPrice; neither price is formatted.
            amontTv.setText("￥" + (("1".equals(cartPro.IsPromote)) ? cartPro.PromotePrice : cartPro.GoodsPrice));
            numberTv.setText("数量：" + cartPro.GoodsNumber);
            return view;
        }
    }
}
