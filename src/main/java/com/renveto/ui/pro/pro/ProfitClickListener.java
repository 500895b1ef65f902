/*
 * When the one-key button is tapped, opens a number picker titled for the goods item's average
 * profit. The picked value goes to ProfitRatioCallback, which submits it through the owning
 * ProductPriceDialog.
 */
package com.renveto.ui.pro.pro;

import android.view.View;

import com.renveto.bean.Goods;
import com.renveto.ui.my.address.picker.NumberPicker;

class ProfitClickListener implements View.OnClickListener {
    final ProductPriceDialog owner;
    final Goods goods;

    ProfitClickListener(ProductPriceDialog owner, Goods goods) {
        this.owner = owner;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        NumberPicker.getInstance(owner.context).show(owner.context, "设置该商品的平均利润", new ProfitRatioCallback(this));
    }
}
