/*
 * Fills each cell of the teacher ranking grid with a rank number and a name and icon taken from
 * fixed arrays. The Goods item handed in is not read, so only the size of the list matters.
 */
package com.renveto.ui.teacher.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.renveto.bean.Goods;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class GoodsAdapter extends ViewHolderAdapter<Goods> {
    /**
     * 静数据
     */
    public String[] names = {"微笑", "冰冰", "思思", "乐乐", "小娅", "兜兜", "可可"};
    public int[] icons = {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

    public GoodsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return com.elsanex.app.android.R.layout.activity_teacher_top_item;
    }

    @Override
    public void bindView(ViewHolder holder, Goods item, int position, View parentView) {
        ImageView logoIv = (ImageView) holder.findView(com.elsanex.app.android.R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(com.elsanex.app.android.R.id.nameTv);
        TextView numTv = (TextView) holder.findView(com.elsanex.app.android.R.id.numTv);
        int num = position + 1;
        numTv.setText(String.valueOf(num));
        // Rank is position + 1, and the modulo cycles the 12 icons and 7 names separately. For
        // example, position 9 shows rank 10, icon index 9 and the name at index 2.
        logoIv.setImageResource(icons[position % icons.length]);
        nameTv.setText(names[position % names.length]);
    }
}
