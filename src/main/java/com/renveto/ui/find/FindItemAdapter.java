/*
 * Binds each FindItem to a row of the discovery list and routes taps back to FindFragment. Items
 * of type 0 render as a blank spacer that can't be clicked. Every other item shows an icon, a
 * title, coloured tip text and an unread count. Tapping one clears its red flag, logs an event
 * with the title, checks login and then dispatches on the type to one of the fragment's open
 * methods; unknown types prompt for an app update.
 */
package com.renveto.ui.find;

import android.content.Context;
import android.view.View;

import app.image.ImageHelper;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.YmEvent;
import com.renveto.base.BaseActivity;
import com.renveto.bean.FindItem;
import com.renveto.ui.im.mina.SessionManager;
import com.renveto.view.ItemLayout;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * 发现界面
 */
public class FindItemAdapter extends ViewHolderAdapter<FindItem> {
    private Context context6;
    /**
     * Receives every click action; its getActivity() result is cast to BaseActivity for the login
     * check.
     */
    private FindFragment fragment;

    public FindItemAdapter(Context context6, List<FindItem> data,
                           FindFragment fragment) {
        super(context6, data);
        this.context6 = context6;
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_item;
    }

    @Override
    public void bindView(ViewHolder holder, final FindItem item, int pos,
                         View view) {
        View emptyLL = holder.findView(R.id.emptyLL);
        ItemLayout itemLayout = (ItemLayout) holder.findView(R.id.itemLayout);
        // 空白占位项
        if (item.getItemType() == 0) {
            emptyLL.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            view.setFocusable(false);
            view.setClickable(false);
            emptyLL.setClickable(false);
            emptyLL.setFocusable(false);
        }
        // 显示正常的Item
        else {
            emptyLL.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            ImageHelper.displayImage(item.getItemIcon(), itemLayout.iconIv);
            itemLayout.setLabelText(item.getItemTitle());
            // FormatUtil wraps the tip text with the colour #d5282e and an empty prefix.
            itemLayout.numTv.setText(FormatUtil.formatColorText("#d5282e", "", item.getItemTip()));
            itemLayout.setIsRed(false);
            itemLayout.setUnread(item.getItemNum());
            view.setFocusable(true);
            view.setClickable(true);

            // For type 7, the unread count from the server item is replaced by the local session's
            // unread count.
            if (7 == item.getItemType()) {
                itemLayout.setUnread(SessionManager.getInstance().getUnreadCount());
            }

            // 点击进入对应功能
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the red flag and notifying the adapter rebinds the rows before the
                    // target screen opens.
                    item.setItemRed(false);
                    notifyDataSetChanged();
                    YmEvent.onUmsAgentEvent(context6, YmEvent.FIND_ITEM_, item.getItemTitle());
                    // Nothing is dispatched for a user who is not logged in, and the fragment
                    // methods check login a second time.
                    if (((BaseActivity) fragment.getActivity()).checkLogin()) {
                        switch (item.getItemType()) {
                            case 1://网页
                                fragment.log(item.getItemUrl());
                                break;
                            case 2://分享列表
                                fragment.openShareList();
                                break;
                            case 3://进团队
                                fragment.openTeam();
                                break;
                            case 4://我的分享
                                fragment.openMyShare();
                                break;
                            case 5://签到
                                fragment.openSignCalendar();
                                break;
                            case 6://文章
                                fragment.openArticles();
                                break;
                            case 7://客服
                                fragment.openImKeFu();
                                break;
                            // Any type outside 1 to 7, for example 8, lands here and shows the
                            // update prompt.
                            default:
                                fragment.showUpdateDialog();
                                break;
                        }
                    }
                }
            });
        }
    }
}
