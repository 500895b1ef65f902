/*
 * Home-page category strip that inflates a layout holding a horizontal column scroller, two shade
 * images and a "more" section. Of these views, only the more button gets a listener here: it opens
 * ChannelActivity with this view's level as the "level" extra. setMoreColumnsVisible shows or
 * removes the more section.
 */
package com.renveto.ui.home.channel;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtil;

import com.elsanex.app.android.R;
import com.renveto.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 首页分类
 *
 */
public class HomePartChannel extends LinearLayout {


    private ColumnHorizontalScrollView columnScroll;
    private RelativeLayout columnLayout;
    private LinearLayout radioContent;
    private LinearLayout moreColumns;
    private ImageView moreButton;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    /**
     * Nothing in this class assigns it, so the more button sends 1.
     */
    private int level = 1;

    /**
     * There is no one-argument constructor, so this view is built from XML or with explicit
     * attributes. This one delegates with a default style of 0.
     */
    public HomePartChannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePartChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        new ArrayList<>();
        // The inflated children are attached to this view, which lets initViews find them with
        // findViewById. It must therefore run before initViews.
        LayoutInflater.from(context).inflate(R.layout.activity_home_part_111, this, true);

        DensityUtil.getScreenSize(getContext());

        initViews();
    }

    private void initViews() {
        columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
        columnScroll = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        radioContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        shadeLeft = (ImageView) findViewById(R.id.shade_left);
        shadeRight = (ImageView) findViewById(R.id.shade_right);
        moreColumns = (LinearLayout) findViewById(R.id.ll_more_columns);
        moreButton = (ImageView) findViewById(R.id.button_more_columns);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelIntent = new Intent(getContext(), ChannelActivity.class);
                // ChannelActivity reads this extra to choose which depth of the category tree to
                // show.
                channelIntent.putExtra("level",level);
                getContext().startActivity(channelIntent);
            }
        });
    }

    public void setMoreColumnsVisible(boolean visible) {
        // GONE also releases the section's layout space, whereas INVISIBLE would keep it.
        moreColumns.setVisibility(visible ? VISIBLE : GONE);
    }


}
