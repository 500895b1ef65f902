/*
 * Adapter for the lower grid of unselected categories. Each getView inflates a new channel_item
 * cell and shows the item's name. The text is blanked for the last cell when lastVisible is false,
 * and for the cell at hidePosition. Both fields are open to the package, so other code can set
 * them before the grid redraws.
 */
package com.renveto.ui.home.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsanex.app.android.R;

import java.util.List;

/**
 * 底部列表
 *
 */
public class OtherChannelAdapter extends BaseAdapter {

    /**
     * 是否可见
     */
    boolean lastVisible = true;
    /**
     * 文字被隐藏的position
     */
    public int hidePosition = -1;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 其它栏目列表
     */
    public List<ChannelItem> items;
    /**
     * Overwritten on every getView, so it only refers to the most recently built cell.
     */
    private TextView itemText;

    /**
     * 初始化
     */
    public OtherChannelAdapter(Context context, List<ChannelItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Null is returned only for a null or empty list; otherwise an out-of-range position still
        // reaches List.get.
        if (items != null && items.size() != 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new cell is inflated on every call.
        convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        itemText = (TextView) convertView.findViewById(R.id.text_item);

        ChannelItem channel = getItem(position);
        itemText.setText(channel.getName());
        // For example, with 5 items and lastVisible false, position 4 shows blank text.
        if (!lastVisible && (position == items.size() - 1))//如果隐藏了就不显示
        {
            itemText.setText("");
        }
        // The default of -1 matches no cell, so nothing is hidden until a caller sets a position.
        if (hidePosition == position) {
            itemText.setText("");
        }

        return convertView;
    }


}
