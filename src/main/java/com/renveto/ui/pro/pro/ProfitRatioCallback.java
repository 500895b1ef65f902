/*
 * Passes the picked number as the ratio for the clicked goods item to the owning dialog's
 * submitRatio.
 */
package com.renveto.ui.pro.pro;

import com.renveto.ui.my.address.picker.NumberPickCallback;

class ProfitRatioCallback implements NumberPickCallback {
    final ProfitClickListener outer;

    ProfitRatioCallback(ProfitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPicked(int value) {

        outer.owner.submitRatio(outer.goods.getGoodsId(), value);
    }
}
