/*
 * Shows a one-field dialog for setting the seller price of one goods product, and sends the price
 * to the server only after local checks pass. The confirm button stays enabled only while the
 * trimmed text is non-empty and not exactly "0". On confirm, the number is checked against the
 * product's minimum and maximum, then passed to submitPrice. Only a response code of "0" notifies
 * the listener with the submitted text and dismisses the dialog. show sets the dialog, view and
 * listener fields that submitPrice later uses, so show must run first.
 */
package com.renveto.ui.pro.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsProduct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputPriceDialog {
    /**
     * Holds the most recent instance from create; every create call replaces it with a new object.
     */
    private static InputPriceDialog instance = null;
    public Dialog dialog;
    public EditText inputView;
    public TextView confirmView;
    public OnPriceSubmittedListener listener;
    private Context context;

    private InputPriceDialog(Context context) {
        this.context = context;
    }

    /**
     * Always builds a new dialog bound to the given context. The context must be a BaseActivity,
     * because the success path casts it to show a toast.
     */
    public static final InputPriceDialog create(Context context) {
        instance = new InputPriceDialog(context);
        return instance;
    }


    /**
     * Sends the price as the trimmed text, not the parsed float, so "12.50" reaches the server
     * exactly as typed.
     */
    private void submitPrice(String goodsId, String prodId, final String priceString) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("product_id", prodId);
        map.put("user_price", priceString);
        ApiClient.requestSalerPrice(map, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jsonObject, String code, String msg, JSONArray jsonArray) {
                super.onOk(jsonObject, code, msg, jsonArray);
                // Any code other than "0" leaves the dialog open and shows the server's message in
                // an alert, so the user can correct the value.
                if ("0".equals(code)) {
                    ((BaseActivity) (InputPriceDialog.this.context)).showToast("调价成功");
                    if (listener != null) {
                        listener.onPriceSubmitted(priceString);
                    }
                    dialog.dismiss();
                } else {
                    DialogUtil.showAlert(InputPriceDialog.this.context, msg);
                }
            }
        });
    }

    /**
     * Each call inflates a new view and replaces the dialog, view and listener fields, so call it
     * once per instance.
     */
    public void show(final Goods goods, final GoodsProduct product, OnPriceSubmittedListener listener) {
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_input_number_amount, null);

        inputView = (EditText) view.findViewById(R.id.inputEt);
        confirmView = (TextView) view.findViewById(R.id.confirmTv);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        inputView.setHint(product.getMinPrice() + "(最低)~" + product.getMaxPrice() + "(最高)");
        // Prefills the field with the product's current user price and puts the cursor at the end,
        // so typing appends to it.
        inputView.setText(product.getUserPrice() + "");
        Selection.setSelection(inputView.getText(), inputView.length());

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" or blank disables confirm; "00" and "0.5" keep it
                // enabled and are left to the range check on click.
                String price = inputView.getText().toString().trim();
                if (StringUtil.isNotEmpty(price) && !"0".equals(price)) {
                    confirmView.setEnabled(true);
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString = inputView.getText().toString().trim();
                // Writes the trimmed text back, so the field shows exactly what will be sent.
                inputView.setText(priceString);
                Selection.setSelection(inputView.getText(), inputView.length());
                //价格须在最低价与最高价之间，否则提示定价不符合要求。
                Float price;
                try {
                    price = Float.valueOf(priceString);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "零售价定价区间不符合要求", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both bounds are inclusive: with min 10 and max 20, entering 20 submits, while
                // 20.01 or 9.99 shows the range-error toast.
                if (price >= Float.valueOf(product.getMinPrice().floatValue()) && price <= Float.valueOf(product.getMaxPrice().floatValue())) {
                    submitPrice(goods.getGoodsId(), product.getProductId(), priceString);
                } else {
                    Toast.makeText(context, "零售价定价区间不符合要求", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Receives the price text only after the server has accepted it.
     */
    public interface OnPriceSubmittedListener {
        void onPriceSubmitted(String price);
    }
}
