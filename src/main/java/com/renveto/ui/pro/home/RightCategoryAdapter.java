/*
 * Binds each cell of the right-hand subcategory grid. Each cell shows the category name and loads
 * CategoryImage through ImageHelper, with bg_default_loading passed as the placeholder.
 */
package com.renveto.ui.pro.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;

import com.elsanex.app.android.R;
import com.renveto.bean.GoodsType;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class RightCategoryAdapter extends ViewHolderAdapter<GoodsType> {

    public RightCategoryAdapter(Context context, List<GoodsType> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_sort_right_item;
    }

    @Override
    public void bindView(ViewHolder holder, GoodsType obj, int position, View convertView) {
        // Views come from the holder's lookup rather than from convertView directly.
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        ImageView iconIv = (ImageView) holder.findView(R.id.iconIv);

        nameTv.setText(obj.CategoryName);
        ImageHelper.displayImageOrPlaceholder(obj.CategoryImage, iconIv, R.drawable.bg_default_loading);
    }
}
