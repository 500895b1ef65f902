/*
 * Two-tab switch inflated from its own layout. A tap on either tab goes through select, which
 * highlights that tab and passes its index to the listener. setup must run before any highlight,
 * since highlightTab reads titles, and it selects tab 0 at once.
 */
package com.renveto.ui.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanex.app.android.R;

//activity_pro_tab_switch_item
public class ProTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Needs at least two entries; highlightTab writes titles[0] and titles[1] into the tabs.
     */
    public   String[] titles ;
    public TextView[] tabViews = new TextView[2];
    private OnTabSelectListener onTabSelectListener;
    /**
     * Order gives each tab its index: tv00 is 0 and tv01 is 1.
     */
    private int[] tabIds = new int[]{
            R.id.tv00,
            R.id.tv01
    };

    public ProTabBar(Context context) {
        super(context);
        this.initViews(context);
    }

    public ProTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view, so findViewById below finds both tabs.
        inflater.inflate(R.layout.activity_pro_tab_switch_item,this,true);
        for (int i = 0; i < tabViews.length; i++) {
            TextView tv = (TextView) findViewById(tabIds[i]);
            tv.setTextColor(getResources().getColor(R.color.textcolor_white));
            tabViews[i] = tv;
            tabViews[i].setOnClickListener(this);
        }
    }


    //点击选中后执行监听事件接口
    public void select(int position) {
        highlightTab(position);

        if (onTabSelectListener != null) {
            onTabSelectListener.onClick(position);
        }
    }

    public void setup(int containerWidth, String[] titles, OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
        this.titles = titles;

        select(0);
    }



    /**
     * Resets every tab to its title, white and enabled, then makes the chosen one red and
     * disabled, so the selected tab ignores taps until another is chosen.
     */
    public void highlightTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setText(titles[i]);
            tabViews[i].setTextColor(getResources().getColor(R.color.textcolor_white));
            tabViews[i].setEnabled(true);
        }
        // 设置tab的文字颜色。

        tabViews[position].setTextColor(getResources().getColor(R.color.textcolor_red));
        // 设置tab不能被点击。
        tabViews[position].setEnabled(false);
    }

    // 监听事件接口
    public interface OnTabSelectListener {
        void onClick(int tabIndex);
    }

    /**
     * Maps the tapped view's id back to a tab index through tabIds.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        for (int i = 0; i < tabViews.length; i++) {
            if (id == tabIds[i]) {
                select(i);
            }
        }

    }

    /**
     * Replaces any listener given to setup.
     */
    public void setOnSelectClickListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }
}
