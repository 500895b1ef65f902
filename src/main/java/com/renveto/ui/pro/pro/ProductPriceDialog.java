/*
 * Opens a full-screen dialog listing every product of a goods item with its current user price.
 * The seller can change one price at a time or all of them at once through a profit ratio. Tapping
 * a row opens InputPriceDialog; on success, that product's price in the goods list is updated, the
 * list is rebuilt and OnPriceChangedListener receives the goods. The one-key button goes through
 * ProfitClickListener and ProfitRatioCallback to submitRatio, which notifies the listener, shows
 * an alert and dismisses on a "0" response. The goods, listener and dialog fields set in show are
 * shared by the adapter and submitRatio.
 */
package com.renveto.ui.pro.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.ViewHolderAdapter;

public class ProductPriceDialog {
    private static ProductPriceDialog instance = null;
    /**
     * Package-private so ProfitClickListener can open its number picker on the same context.
     */
    Context context;
    public Dialog dialog;
    public View closeLayout;
    public ImageView closeImage;
    public ListView amountList;
    public TextView oneKeyButton;
    public TextView confirmButton;
    public Goods goods;
    public OnPriceChangedListener listener;

    private ProductPriceDialog(Context context) {
        this.context = context;
    }

    public static final ProductPriceDialog create(Context context) {
        instance = new ProductPriceDialog(context);
        return instance;
    }


    /**
     * Sizes the window to the full screen width and to the screen height minus the top of the
     * visible frame, leaving the area above that frame uncovered. For example, a 1920-pixel-high
     * screen with frame.top 72 gives a height of 1848. The context must be an Activity.
     */
    private void fitWindowToScreen(WindowManager.LayoutParams params, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        params.height = dm.heightPixels - frame.top;
        params.width = dm.widthPixels;
    }

    /**
     * Sends one ratio for the whole goods item, formatted as decimal text, and shows a progress
     * indicator before the request. On success, the listener receives the same goods object; this
     * method does not change the products' local prices.
     */
    void submitRatio(String goodsId, int ratio) {
        DialogUtil.showProgress(context, "调价中...");
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("ratio", "" + ratio);
        ApiClient.requestSalerPrices(map, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jsonObject, String code, String msg, JSONArray jsonArray) {
                super.onOk(jsonObject, code, msg, jsonArray);
                if ("0".equals(code)) {
                    if (listener != null) {
                        listener.onGoodsChanged(goods);
                    }
                    DialogUtil.showAlert(ProductPriceDialog.this.context, "一键调价成功");
                    if (dialog != null) dialog.dismiss();
                } else {
                    DialogUtil.showAlert(ProductPriceDialog.this.context, msg);
                }
            }
        });
    }

    public void show(Goods goods, OnPriceChangedListener listener) {
        this.listener = listener;
        this.goods = goods;
        View inflate = View.inflate(context, R.layout.activity_pro_detail_dialog_amount, null);
        closeLayout = inflate.findViewById(R.id.closeLL);
        closeImage = (ImageView) inflate.findViewById(R.id.closeIv);
        amountList = (ListView) inflate.findViewById(R.id.myListView);
        oneKeyButton = (TextView) inflate.findViewById(R.id.oneKeyTv);
        confirmButton = (TextView) inflate.findViewById(R.id.confirmTv);

        {
            if (dialog != null) {
                dialog = null;
            }
            dialog = new Dialog(context, R.style.menuDialog);
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The attributes are edited in place before the dialog is shown, so the new size is in
            // effect when it appears.
            fitWindowToScreen(lp, context);
            dialog.setCanceledOnTouchOutside(true);
        }

        {
            // Rows come straight from goods.getListA(); an empty list gives an empty list view
            // while the close, one-key and confirm buttons still work.
            amountList.setAdapter(new PriceAmountAdapter(context, goods.getListA()));
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The listener keeps this dialog and the goods, so the later ratio callback can reach
            // submitRatio and the goods id.
            oneKeyButton.setOnClickListener(new ProfitClickListener(this, goods));
            // Confirm only closes the dialog; prices have already been saved row by row or through
            // the one-key ratio.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.show();


    }

    /**
     * Binds one product row, showing its standard, color and user price followed by " >", with the
     * min~max range as the hint.
     */
    class PriceAmountAdapter extends ViewHolderAdapter<GoodsProduct> {
        public PriceAmountAdapter(Context context, List<GoodsProduct> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_pro_detail_dialog_amount_item;
        }

        @Override
        public void bindView(ViewHolderAdapter<GoodsProduct>.ViewHolder viewHolder, final GoodsProduct item, final int itemPosition, View convertView) {
            TextView attr = (TextView) viewHolder.findView(R.id.attrTv);
            TextView color = (TextView) viewHolder.findView(R.id.colorTv);
            EditText amountEt = (EditText) viewHolder.findView(R.id.amountEt);
            attr.setText(item.getStandard());
            color.setText(item.getColor());
            final TextView amountTx = (TextView) viewHolder.findView(R.id.amountTv);
            amountTx.setHint(item.getMinPrice() + "(最低)~" + item.getMaxPrice() + "(最高)");
            amountTx.setText(item.getUserPrice() + " >");
            amountTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap creates a new InputPriceDialog for this row's product.
                    InputPriceDialog.create(ProductPriceDialog.this.context).show(goods, item, new InputPriceDialog.OnPriceSubmittedListener() {
                        @Override
                        public void onPriceSubmitted(String price) {
                            amountTx.setText(price + " >");
                            // Updates the goods list at the bound position, so both the rebuilt
                            // adapter and the listener see the new price. Setting a new adapter
                            // re-binds every row from that list.
                            goods.getListA().get(itemPosition).setUserPrice(price);
                            amountList.setAdapter(new PriceAmountAdapter(ProductPriceDialog.this.context, goods.getListA()));
                            if (listener != null) {
                                listener.onGoodsChanged(goods);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Called with the goods after either a single price change or a ratio change succeeds.
     */
    public interface OnPriceChangedListener {
        void onGoodsChanged(Goods goods);
    }
}
