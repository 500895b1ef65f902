/*
 * The cells are the page's emoji names followed by one delete cell. With 20 names getCount is 21
 * and position 20 is the delete cell, for which getItem returns null. getView reuses an ImageView
 * and sets its size, padding and image on every call.
 */
package com.renveto.emoji.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elsanex.app.android.R;
import com.renveto.emoji.emotion.utils.DensityUtils;
import com.renveto.emoji.emotion.utils.EmotionUtils;

import java.util.List;

/**
 * One page of the emoji panel: the page's emoji, then a delete cell.
 */
public class EmotionGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;

    public EmotionGridAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    /**
     * True only for the last cell, at index names.size().
     */
    public boolean isDelete(int position) {
        return position == names.size();
    }

    @Override
    public int getCount() {
        return names.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return isDelete(position) ? null : names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Padding (6dp) and height (40dp) are set on reused cells as well as new ones.
        int pad = DensityUtils.dp2px(context, 6);
        iv.setPadding(pad, pad, pad, pad);
        iv.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40)));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (isDelete(position)) {
            iv.setImageResource(R.drawable.compose_emotion_delete);
            iv.setContentDescription("删除");
        } else {
            // The image is found by name in the classic emoji set, and the name doubles as the
            // content description.
            iv.setImageResource(EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, names.get(position)));
            iv.setContentDescription(names.get(position));
        }
        return iv;
    }
}
