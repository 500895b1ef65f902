/*
 * Builds a full-screen page with the shared TitleBarView on top and a ListView under it, over a
 * background color from resources. The list gets an id so the owner can attach an adapter.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.bank.util.StringUtils;

/**
 * 带标题栏的列表页面
 */
public class ListPageView extends LinearLayout {

    public ListPageView(Context context){
        super(context);
        setLayoutParams(new LayoutParams(-1, -1));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(StringUtils.getColor(context, "ll_bg_activity"));
        // The title bar is added first, which keeps it above the list in this vertical layout.
        addView(new TitleBarView(context));
        ListView listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(-1, -2));
        listView.setCacheColorHint(0);
        // No choice mode, so the ListView tracks no checked row. A 1px gray divider separates
        // rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setId(ViewIds.viewId100501);
        addView(listView);
    }
}
