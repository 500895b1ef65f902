/*
 * Renders each row of the left category list on the category screen. A row is highlighted when its
 * position equals the shared SortFragment.selectedIndex: it gets a white background and the main
 * text color. Every other row gets the default background and gray text.
 */
package com.renveto.ui.pro.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.GoodsType;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class LeftCategoryAdapter extends ViewHolderAdapter<GoodsType> {

    private Context context;

    /**
     * The context is kept so that bindView can resolve color resources for each row.
     */
    public LeftCategoryAdapter(Context context, List<GoodsType> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_sort_letf_item;
    }

    @Override
    public void bindView(ViewHolder holder, GoodsType obj, int position, View convertView) {
        // Views are looked up on convertView on every bind rather than through the holder, as the
        // right adapter does.
        View bgLL = convertView.findViewById(R.id.bgLL);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);

        nameTv.setText(obj.CategoryName);

        // The adapter keeps no selection of its own, so a change to SortFragment.selectedIndex
        // shows only after notifyDataSetChanged; SortFragment.selectCategory triggers that through
        // refreshLeftList.
        if (position == SortFragment.selectedIndex) {
            bgLL.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
            nameTv.setTextColor(context.getResources().getColor(R.color.color_main));
        } else {
            bgLL.setBackgroundColor(context.getResources().getColor(R.color.bg_default));
            nameTv.setTextColor(context.getResources().getColor(R.color.textcolor_gray));
        }

        // INVISIBLE, not GONE, keeps the icon's space, so the name sits in the same place on every
        // row.
        iconIv.setVisibility(View.INVISIBLE);
    }
}
