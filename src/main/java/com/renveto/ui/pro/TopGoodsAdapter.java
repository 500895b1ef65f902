/*
 * Binds one ranking grid cell: a 1-based rank number plus an icon and name taken from fixed arrays
 * by position modulo their lengths, not from the Goods item.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;

import com.renveto.bean.Goods;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class TopGoodsAdapter extends ViewHolderAdapter<Goods> {

    /**
     * Seven names; position 9 shows names[9 % 7 = 2], the third.
     */
    public String[] names = new String[] {
            "微笑",
            "冰冰",
            "思思",
            "乐乐",
            "小娅",
            "兜兜",
            "可可",
    };

    /**
     * Twelve entries, so icons cycle every twelve cells while names cycle every seven.
     */
    public int[] icons = new int[] {
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher
    };

    public TopGoodsAdapter(Context context, List<Goods> goodsList) {
        super(context, goodsList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_top_item;
    }

    @Override
    public void bindView(ViewHolder holder, Goods obj, int position, View convertView) {
        ImageView logoImage = (ImageView) holder.findView(R.id.logoIv);
        TextView nameText = (TextView) holder.findView(R.id.nameTv);
        TextView numText = (TextView) holder.findView(R.id.numTv);

        // Rank is position + 1, so the first cell shows 1.
        numText.setText(String.valueOf(position + 1));
        logoImage.setImageResource(icons[position % icons.length]);
        nameText.setText(names[position % names.length]);
    }
}
