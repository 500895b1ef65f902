/*
 * Adapter for the upper grid of selected categories. Cells are built like the lower grid's, with
 * extra display state on top. Position 0 is drawn disabled. A pending highlight clears and selects
 * one cell the first time that cell is drawn. The last cell and the cell at hidePosition can be
 * blanked. isEditing exposes a flag that ChannelActivity checks on back press.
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
 * 用户栏目grid的适配器
 *
 */
public class UserChannelAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 频道列表
     */
    public List<ChannelItem> items;

    private TextView itemText;
    /**
     * 是否可见
     */
    boolean lastVisible = true;
    /**
     * 文字被隐藏的position
     */
    public int hidePosition = -1;

    /**
     * The cell chosen for the one-time highlight. It applies only while pendingHighlight is true
     * and moved is false.
     */
    private int highlightPosition;

    private boolean moved = false;

    private boolean pendingHighlight = false;

    /**
     * Starts false and is only read through isEditing in this class.
     */
    private boolean editing = false;

    public boolean isEditing() {
        return editing;
    }

    /**
     * 初始化
     */
    public UserChannelAdapter(Context context, List<ChannelItem> items) {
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
        // A new cell is inflated on every call, so state set on earlier cells does not carry over.
        convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        itemText = (TextView) convertView.findViewById(R.id.text_item);

        ChannelItem channel = getItem(position);
        itemText.setText(channel.getName());


        if (position == 0) {
            // Matches ChannelActivity ignoring clicks on position 0. Later branches can re-enable
            // this cell if it is also the highlighted or hidden-last cell.
            itemText.setEnabled(false);//第一个不能点击
        }
        // Clearing pendingHighlight makes the highlight apply to a single getView call. When moved
        // is true, the flag stays set and no highlight is drawn.
        if (pendingHighlight && position == highlightPosition && !moved) {//待高亮的格子清空文字并选中
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
            pendingHighlight = false;

        }
        // For example, with 4 items and lastVisible false, position 3 is blanked and shown
        // selected.
        if (!lastVisible && (position == items.size() - 1))//如果隐藏了就不显示
        {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        // Checked last, so the cell at hidePosition has its text blanked whatever the earlier
        // branches set.
        if (hidePosition == position) {
            itemText.setText("");
        }
        return convertView;
    }

}
