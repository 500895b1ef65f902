/*
 * Draws a row of dots as a page indicator for the emoji panel. The constructor converts the dot
 * size and gap from dp to pixels once. setPointCount rebuilds the row and keeps the dots in a
 * list. setSelectedIndex reads that list to move the selected background from one dot to another,
 * so setPointCount must run first.
 */
package com.renveto.emoji.emotion.keyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renveto.emoji.emotion.utils.DensityUtils;
import com.elsanex.app.android.R;

import java.util.ArrayList;

/**
 * 表情面板指示器View
 */
public class EmojiIndicatorView extends LinearLayout {

    private int pointSizeDp = 6;
    private int marginDp = 15;

    private ArrayList<View> pointViews;

    private int pointSize;
    private int pointMargin;

    private Context context;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // The 6 dp dot size and 15 dp gap are turned into pixels here, so changing the dp fields
        // after construction has no effect.
        pointSize = DensityUtils.dp2px(context, pointSizeDp);
        pointMargin = DensityUtils.dp2px(context, marginDp);
    }


    /**
     * 设置圆点的个数
     *
     */
    public void setPointCount(int count) {
        // Each call drops the old list and views, so the row always matches the latest count; a
        // count of zero or less leaves it empty.
        pointViews = new ArrayList<View>();

        removeAllViews();
        for (int i = 0; i < count; i++) {
            View pointView = new View(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(pointSize, pointSize);
            // Only dots after the first get a left margin, so the gap sits between dots and not
            // before the first one.
            if (i != 0) {
                layoutParams.leftMargin = pointMargin;
            }
            pointView.setLayoutParams(layoutParams);
            // The first dot starts out selected, matching an initial page index of 0.
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
            } else {
                pointView.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
            }

            pointViews.add(pointView);

            addView(pointView);
        }
    }

    //设置选中项的变化
    public void setSelectedIndex(int from, int to) {
        // A negative index, or two equal ones, resets both to 0, so both lookups below return the
        // same dot.
        if (from < 0 || to < 0) {
            from = 0;
            to = 0;
        } else if (to == from) {
            from = 0;
            to = 0;
        }
        // An index at or past the dot count makes get throw, so callers must keep indices within
        // the last setPointCount.
        View from_point = pointViews.get(from);
        View to_point = pointViews.get(to);
        to_point.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        from_point.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
    }

}
