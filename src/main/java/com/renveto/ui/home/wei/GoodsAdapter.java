/*
 * Binds Goods items to grid rows showing image, name, list price and, for a logged-in user, the
 * agent price, and wires each row's actions. A row tap opens the goods detail, a long press hands
 * the goods to the hosting activity's shareGoods, and both the buy text and the cart icon open the
 * product spec dialog. The dialog's add-to-cart and buy-now callbacks both end in addToCart,
 * differing only in its buyNow flag. The stored context is cast to BaseActivity for login checks,
 * toasts, navigation and sharing, so the adapter must be built with a BaseActivity.
 */
package com.renveto.ui.home.wei;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsProduct;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.ui.pro.pro.ProductSpecDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.ViewHolderAdapter;

public class GoodsAdapter extends ViewHolderAdapter<Goods> {

    /**
     * Public and kept beside the superclass copy because every action below casts it to
     * BaseActivity or passes it on to the detail screen and the spec dialog.
     */
    public Context context;

    public GoodsAdapter(Context context, List<Goods> infos) {
        super(context, infos);
        this.context = context;
    }

    /**
     * Sends one cart-modify request for the chosen product and quantity, or returns without any
     * request when checkLogin reports no login. A "0" Ret toasts success and, only for buyNow,
     * then opens the cart screen; any other Ret shows the server Msg as a toast.
     */
    private void addToCart(final Goods goods, GoodsProduct product, int num, final boolean buyNow){
        if (!((BaseActivity)context).checkLogin()) {
            return;
        }
        DialogUtil.showProgress(context, buyNow?"立即购买...":"加入购物车...");
        Map<String,String> params = new HashMap<>();
        // The quantity travels as text, so num 3 is sent as "3".
        params.put("number", "" + num);
        params.put("goods_id", goods.getGoodsId());
        params.put("product_id", product.getProductId());
        ApiClient.requestCartModify(params, new ApiResponseHandler(context){
            @Override
            public void onOk(JSONObject response, String Ret, String Msg, JSONArray Data) {
                super.onOk(response, Ret, Msg, Data);
                // Success is only the exact string "0"; a null Ret takes the else branch.
                if ("0".equals(Ret)) {
                    response.optString("Total");
                    ((BaseActivity)GoodsAdapter.this.context).showToast("加入成功");
                    if (buyNow) {
                        ((BaseActivity)GoodsAdapter.this.context).openActivity(CartActivity.class);
                    }
                }else{
                    ((BaseActivity)GoodsAdapter.this.context).showToast(Msg);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_goods_item;
    }

    /**
     * Opens the shared ProductSpecDialog instance for this goods; picking a product on its own
     * does nothing here, only the add-to-cart and buy-now callbacks reach addToCart.
     */
    public void showGoodsAction(final Goods goods){
        ProductSpecDialog dialog = ProductSpecDialog.getInstance();
        dialog.show(context, goods, new ProductSpecDialog.ProductSelectionListener() {
            @Override
            public void onProductSelected(GoodsProduct p) {

            }
            @Override
            public void onAddToCart(final GoodsProduct product, final int num) {
                addToCart(goods, product, num, false);
            }
            @Override
            public void onBuyNow(final GoodsProduct product, final int num) {
                addToCart(goods, product, num, true);
            }
        });
    }

    @Override
    public void bindView(ViewHolderAdapter<Goods>.ViewHolder holder, final Goods goods, int position, final View view) {
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView amountTv = (TextView) holder.findView(R.id.amountTv);
        TextView myamountTv = (TextView) holder.findView(R.id.myamountTv);
        TextView buyTv = (TextView) holder.findView(R.id.buyTv);
        ImageView cartIv = (ImageView) holder.findView(R.id.cartIv);

        // Prices are shown through string concatenation, so the getter's value appears in its
        // plain text form.
        amountTv.setText(""+goods.getUserPrice4List());
        // Logged-out users get the agent price view removed from layout (GONE), not just left
        // blank.
        if(MyApplication.getInstance().isLoggedIn()){
            myamountTv.setVisibility(View.VISIBLE);
            myamountTv.setText(""+goods.getAgentPrice4List());
        }else {
            myamountTv.setVisibility(View.GONE);
        }
        ImageHelper.displayImage(goods.getGoodsImage(), logoIv);
        nameTv.setText(goods.getGoodsName());
        // The whole row opens the detail screen, while the buy text and cart icon take their own
        // listeners and both open the same spec dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.openDetail(context, goods);
            }
        });
        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsAction(goods);
            }
        });
        cartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsAction(goods);
            }
        });
        //分享
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareGoods(goods);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    public void shareGoods(Goods goods){
        ((BaseActivity)context).shareGoods(goods);
    }
}
