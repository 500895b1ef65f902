/*
 * Category management screen for one of three nesting levels, taken from the "level" extra.
 * onCreate picks the matching list from HomePartTop's static channel tree and splits it: selected
 * items go to the upper grid and the rest to the lower grid, each with its own adapter. Upper-grid
 * clicks other than the first cell go to removeCategory, and lower-grid clicks go to addCategory.
 * Both are skipped while busy. On back press, finish is called when the user adapter reports
 * editing; otherwise the default behavior runs.
 */
package com.renveto.ui.home.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.util.DialogUtil;
import app.util.Logger;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.home.HomePartTop;
import com.renveto.view.MyGridView;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity {
    /**
     * 用户栏目的GRIDVIEW
     */
    private MyGridView userGrid;
    /**
     * 其它栏目的GRIDVIEW
     */
    private MyGridView otherGrid;
    /**
     * 用户栏目对应的适配器
     */
    private UserChannelAdapter userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    private OtherChannelAdapter otherAdapter;

    /**
     * 用户栏目列表
     */
    private ArrayList<ChannelItem> userItems = new ArrayList<ChannelItem>();
    /**
     * 其它栏目列表
     */
    private ArrayList<ChannelItem> otherItems = new ArrayList<ChannelItem>();

    /**
     * 为真时忽略栏目点击
     */
    boolean busy = false;
    /**
     * Starts at 1 and is overwritten in onCreate from the intent.
     */
    private int level = 1;

    private void initViews() {
        setTitleWithAction("返回", "类目管理");
        userGrid = (MyGridView) findViewById(R.id.userGridView);
        otherGrid = (MyGridView) findViewById(R.id.otherGridView);
        userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                if (busy) return;
                // The first cell is excluded, which matches UserChannelAdapter drawing position 0
                // as disabled.
                if (position != 0)
                    removeCategory(parent, view, position);
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                if (busy) return;
                addCategory(parent, view, position);
            }
        });
    }

    private void saveChanges() {

    }


    /**
     * Shows a progress dialog and reads the id of the tapped item by its position in userItems,
     * which lines up with the grid because the adapter shows that list in order.
     */
    public void removeCategory(AdapterView<?> parent, final View view,
                               int position) {
        DialogUtil.showProgress(context, "请求下架...");
        String id = userItems.get(position).getId();
    }

    /**
     * Same as removeCategory, but the position indexes otherItems, the list behind the lower grid.
     */
    public void addCategory(AdapterView<?> parent, final View view,
                            int position) {
        DialogUtil.showProgress(context, "请求上架...");
        String id = otherItems.get(position).getId();
    }



    @Override
    public void onBackPressed() {
        saveChanges();
        if (userAdapter.isEditing()) {
            finish();
            Logger.logDebug("数据发生改变");
        }else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel);
        // A missing extra falls back to level 1.
        level = getIntent().getIntExtra("level", 1);
        initViews();

        ArrayList<ChannelItem> checked = new ArrayList<ChannelItem>();
        // Level 2 takes the children of the top item at index HomePartTop.visibleCount. Level 3
        // goes one step deeper through index HomePartTop.maxCount. Any other level leaves checked
        // empty, so both grids start empty.
        switch (level) {
            case 1:
                checked.addAll(HomePartTop.channelItems);
                break;
            case 2:
                checked.addAll(HomePartTop.channelItems.get(HomePartTop.visibleCount).getChild());
                break;
            case 3:
                checked.addAll(HomePartTop.channelItems.get(HomePartTop.visibleCount)
                        .getChild().get(HomePartTop.maxCount).getChild());
                break;
        }
        // For example, if items have isDelete 0, 1 and 2, the first and third go to userItems and
        // the second to otherItems, keeping their relative order.
        for (int i = 0; i < checked.size(); i++) {
            (checked.get(i).isSelect() ? userItems : otherItems).add(checked.get(i));
        }
        // The adapters hold these same list objects, so later changes to userItems or otherItems
        // show up after a refresh.
        userAdapter = new UserChannelAdapter(this, userItems);
        userGrid.setAdapter(userAdapter);
        otherAdapter = new OtherChannelAdapter(this, otherItems);
        otherGrid.setAdapter(otherAdapter);
    }
}
