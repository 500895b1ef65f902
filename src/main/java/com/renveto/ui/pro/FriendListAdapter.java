/*
 * Fills a friend-feed list row for each Goods entry, taking every shown value from the fixed
 * arrays in this class by row position rather than from the Goods object. Each array is indexed by
 * position modulo its own length, so any list size stays in range and the content repeats. Each
 * row's GridView gets a fresh nested adapter, built from one inner array of gridImages. The row,
 * forward and comment views get click listeners whose bodies are empty.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;

import com.renveto.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class FriendListAdapter extends ViewHolderAdapter<Goods> {

    /**
     * Three names, picked by position % 3; for example, position 4 gives 4 % 3 = 1, the second
     * name.
     */
    public String[] names = new String[] {
            "微笑",
            "冰冰",
            "思思"
    };

    /**
     * Six entries, so the logo cycle repeats every six rows while names, times, titles and bodies
     * repeat every three.
     */
    public int[] logos = new int[] {
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher
    };

    public String[] times = new String[]{"2015-11-12 10:20", "2015-11-11 18:36", "2015-11-02 10:10"};

    public String[] titles = new String[]{"美丽心情，美丽的邂逅", "五折购物，疯狂到底", "提前双十一，开心购物"};

    public String[] bodies = new String[]{
            "朋友介绍的星禾，让我一个在家带小孩的妈妈也能在空闲时间给自己加油，快乐的工作着。",
            "好东西大家齐分享，星禾床品确实好用，折扣活动开始了，赶紧分享吧。",
            "还在等双十一？提前优惠赶紧抢购，大家快来挑选吧。好东西必须分享给小伙伴们，么么哒！"
    };

    /**
     * Each inner array holds the drawable ids for one row's image grid, chosen by position % 3.
     */
    public int[][] gridImages = new int[][] {
            {
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher
            },
            {
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher
            },
            {
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher,
                    R.drawable.ic_launcher
            }};


    /**
     * Kept so bindView can build the nested grid adapter with the same Context.
     */
    private Context context22;

    public FriendListAdapter(Context context, List<Goods> datas) {
        super(context, datas);

        this.context22 = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_friend_item;
    }

    @Override
    public void bindView(ViewHolder holder, Goods obj, int position, View convertView) {
        ImageView logoImage = (ImageView) holder.findView(R.id.logoIv);
        TextView nameText = (TextView) holder.findView(R.id.nameTv);
        TextView timeText = (TextView) holder.findView(R.id.timeTv);
        TextView titleText = (TextView) holder.findView(R.id.itemTitleTv);
        TextView contentText = (TextView) holder.findView(R.id.itemContentTv);
        GridView gridView = (GridView) holder.findView(R.id.gridview);
        TextView forwardText = (TextView) holder.findView(R.id.likeTv);
        TextView commentText = (TextView) holder.findView(R.id.commentTv);

        // For position 7, the logo is logos[7 % 6 = 1] and the name is names[7 % 3 = 1].
        logoImage.setImageResource(logos[position % logos.length]);
        nameText.setText(names[position % names.length]);
        timeText.setText(times[position % times.length]);
        titleText.setText(titles[position % titles.length]);
        contentText.setText(bodies[position % bodies.length]);

        // Boxes the chosen row's ints into a List<Integer> because ImageGridAdapter takes Integer
        // items.
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < gridImages[position % gridImages.length].length; i++) {
            list.add(gridImages[position % gridImages.length][i]);
        }
        // A new adapter is set on every bind, so a recycled row's grid is replaced and never
        // reused.
        gridView.setAdapter(new ImageGridAdapter(context22, list));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        forwardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Inner (non-static) adapter where each item is a drawable resource id, shown as one image
     * cell.
     */
    class ImageGridAdapter extends ViewHolderAdapter<Integer> {

        public ImageGridAdapter(Context context, List<Integer> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_pro_friend_item_item;
        }

        @Override
        public void bindView(ViewHolder holder, Integer obj, int position, View convertView) {
            // Looks the image up on convertView directly instead of through the holder.
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iconIv);

            imageView.setImageResource(obj);
        }
    }
}
