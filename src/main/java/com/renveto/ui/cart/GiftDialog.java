/*
 * Shows a full-width dialog, through one shared instance, for choosing the gifts of one ManSong
 * offer, and reports the choice when the dialog closes. Each show call inflates a new view and
 * dialog, and keeps the offer, its gift list and the listener in fields that the adapter and the
 * dismiss listener read. A choice is stored on the gift bean itself as a nonzero select time, so
 * reopening the same offer shows the earlier choice. On any dismissal the product IDs of the
 * chosen gifts go to the listener, and then the fields are cleared.
 */
package com.renveto.ui.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.CartCheckResultBean;
import com.renveto.util.IntegerParser;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class GiftDialog {

    private Context context;
    public GiftSelectListener listener;
    private static GiftDialog instance;
    public GiftAdapter adapter;
    public Dialog dialog;
    public ImageView closeIv;

    public TextView attrTv;
    public View closeLL;

    public TextView confirmTv;
    public CartCheckResultBean.SheetListBean.ManSongsGifeBean manSong;
    public MyListView myListView;
    public ArrayList<CartCheckResultBean.SheetListBean.ManSongsGifeBean.GiftsBean> gifts;
    public TextView tipsTv;
    public TextView stockNumberTv;

    /**
     * Lazy creation with a double check. All callers share this instance, so a second show call
     * replaces the fields set by the first.
     */
    public static final GiftDialog getInstance() {
        if (instance == null) {
            synchronized (GiftDialog.class) {
                if (instance == null) {
                    instance = new GiftDialog();
                }
            }
        }
        return instance;
    }

    // Stretch the dialog window to the full screen width
    private void showSelfDialog(WindowManager.LayoutParams temp, Context context) {
        // The context must be an Activity, because it is cast here to reach the window manager and
        // the decor view.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Only the width comes from the display metrics; the height is left as the dialog style
        // sets it.
        temp.width = (int) (dm.widthPixels);
    }

    private void setIds() {
        // IDs are collected in list order, not in the order they were tapped. Gifts with select
        // time 0 are left out, so an empty list is sent when nothing is chosen.
        ArrayList<String> arrayList = new ArrayList<>();

        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).getSelectTime() > 0) {
                arrayList.add(gifts.get(i).getProductId());
            }
        }

        if (listener != null) {
            listener.onGiftsSelected(arrayList);
        }
    }

    /**
     * Clears every reference, so the static instance does not hold the dialog's views or the
     * caller's context after closing.
     */
    private void release() {
        context = null;
        listener = null;
        manSong = null;
        gifts = null;
        adapter = null;
        dialog = null;
        closeIv = null;
        attrTv = null;
        closeLL = null;
        confirmTv = null;
        myListView = null;
        tipsTv = null;
        stockNumberTv = null;
    }

    public void show(Context context, CartCheckResultBean.SheetListBean.ManSongsGifeBean manSong, GiftSelectListener listener) {
        this.context = context;
        this.manSong = manSong;
        this.listener = listener;
        // This is the offer's own list, so selection changes made in the adapter stay on the offer
        // bean after the dialog closes.
        this.gifts = manSong.getGifts();
        View inflate = View.inflate(this.context, R.layout.activity_gift_dialog, null);
        closeLL = inflate.findViewById(R.id.closeLL);
        closeIv = inflate.findViewById(R.id.closeIv);
        attrTv = inflate.findViewById(R.id.selectAttrTv);
        tipsTv = inflate.findViewById(R.id.selectTipsTv);
        stockNumberTv = inflate.findViewById(R.id.selectStockNumberTv);
        confirmTv = inflate.findViewById(R.id.confirmTv);
        myListView = inflate.findViewById(R.id.myListView);

        dialog = new Dialog(this.context, R.style.menuDialog);
        dialog.setContentView(inflate);
        WindowManager.LayoutParams temp = dialog.getWindow().getAttributes();
        showSelfDialog(temp, this.context);
        dialog.setCanceledOnTouchOutside(true);
        attrTv.setText(manSong.getTitle());
        tipsTv.setText(manSong.getDescription());
        // getNum() is the maximum number of gifts that may be chosen; the adapter parses it to get
        // its limit.
        stockNumberTv.setText("可选" + manSong.getNum() + "件");

        adapter = new GiftAdapter(this.context, gifts);
        myListView.setAdapter(adapter);


        closeIv.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        closeLL.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });


        // Confirm, the close icon and the close area all just dismiss. The dismiss listener
        // reports the selection in every case, including a tap outside.
        confirmTv.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });


        // The dismissed dialog is compared with the current one, so closing an older dialog does
        // not clear fields that a later show call has set.
        dialog.setOnDismissListener(dialogInterface -> {
            setIds();
            if (dialogInterface == dialog) {
                release();
            }
        });
        dialog.show();
    }


    public interface GiftSelectListener {
        void onGiftsSelected(ArrayList<String> ids);
    }


    public class GiftAdapter extends ViewHolderAdapter<CartCheckResultBean.SheetListBean.ManSongsGifeBean.GiftsBean> {

        public GiftAdapter(Context context, List<CartCheckResultBean.SheetListBean.ManSongsGifeBean.GiftsBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_find_share_at_search_item;
        }

        @Override
        public void bindView(ViewHolder holder, CartCheckResultBean.SheetListBean.ManSongsGifeBean.GiftsBean item, int position, View convertView) {

            ImageView iconProCb = convertView.findViewById(R.id.proCb);
            ImageView logoIv = convertView.findViewById(R.id.logoIv);
            TextView nameTv = convertView.findViewById(R.id.nameTv);
            TextView attrTv = convertView.findViewById(R.id.attrTv);

            ImageHelper.displayImage(item.getImage(), logoIv);
            iconProCb.setImageLevel(item.getSelectTime() > 0 ? 1 : 0);
            nameTv.setText(item.getGoodsName());
            attrTv.setText(StringUtil.isNotEmpty(item.getProductAttr()) ? item.getProductAttr() : "");

            // Tapping a chosen gift unselects it. Otherwise, at the limit: with a limit of 1 the
            // last chosen gift is swapped out, so if gift 0 is chosen and gift 2 is tapped, only
            // gift 2 stays chosen. With a larger limit, for example 2 of 2 already chosen, the tap
            // does nothing. The current time marks the new choice as nonzero.
            convertView.setOnClickListener(view -> {
                if (gifts.get(position).getSelectTime() > 0) {//已经选中
                    gifts.get(position).setSelectTime(0);
                } else {
                    int selectCount = 0;
                    int selectIndex = -1;
                    for (int i = 0; i < gifts.size(); i++) {
                        if (gifts.get(i).getSelectTime() > 0) {
                            selectCount++;
                            selectIndex = i;
                        }
                    }


                    if (selectCount >= IntegerParser.parse(manSong.getNum())) {
                        if (IntegerParser.parse(manSong.getNum()) == 1) {//可选一个
                            gifts.get(selectIndex).setSelectTime(0);
                        } else {
                            return;
                        }
                    }
                    gifts.get(position).setSelectTime(System.currentTimeMillis());
                }

                // Rebinding redraws every checkbox from the updated select times.
                notifyDataSetChanged();
            });

        }
    }
}
