/*
 * Receives the gift IDs chosen in GiftDialog, shows their count in the sheet row's label and
 * stores them on the sheet's ManSong entry at the captured index, where CheckSheetAdapter reads
 * them on later rebinds.
 */
package com.renveto.ui.cart;

import android.widget.TextView;

import com.renveto.bean.CartCheckResultBean;

import java.util.ArrayList;

class GiftSelectionHandler implements GiftDialog.GiftSelectListener {

    final TextView countView;
    final CartCheckResultBean.SheetListBean bean;
    final int index;

    GiftSelectionHandler(CheckSheetAdapter adapter, TextView textView, CartCheckResultBean.SheetListBean sheetListBean, int i) {
        this.countView = textView;
        this.bean = sheetListBean;
        this.index = i;
    }

    @Override
    public void onGiftsSelected(ArrayList<String> arrayList) {
        this.countView.setText("已选" + arrayList.size() + "件");
        this.bean.getManSongs().get(this.index).setSelectGiftIds(arrayList);
    }
}
