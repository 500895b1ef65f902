/*
 * Binds GridItem entries to cells that each hold an icon and a title. An item with an empty title
 * and no target class becomes an invisible, unclickable placeholder. Clicking a real item sends a
 * logged-out user to LoginActivity when it requires login. Otherwise the click opens its target
 * class and passes its action and position to the listener.
 */
package com.renveto.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.cache.CookieStore;
import com.renveto.ui.login.LoginActivity;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class GridAdapter extends ViewHolderAdapter<GridItem> {

    private OnItemClickListener listener;
    /**
     * getLayoutId reads this field through getItemLayoutId on every call, so a value set through
     * setLayoutId takes effect wherever the base adapter asks for it.
     */
    public int layoutId = R.layout.x_view_custom_gridlayout_item;
    private BaseActivity activity;

    public GridAdapter(BaseActivity activity, List<GridItem> mList) {
        super(activity, mList);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return getItemLayoutId();
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolderAdapter<GridItem>.ViewHolder holder, final GridItem item, final int position, View itemView) {
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView titleTv = (TextView) holder.findView(R.id.titleTv);

        View.OnClickListener clickListener;

        // Both conditions must hold for a placeholder, so an item with no title but with a target
        // class is still shown and clickable.
        if (StringUtil.isEmpty(item.getTitle()) && item.getTargetClass() == null) {
            logoIv.setVisibility(View.INVISIBLE);
            titleTv.setVisibility(View.INVISIBLE);
            // Passing null removes any click listener the view kept from an earlier bind.
            clickListener = null;
        } else {
            logoIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            logoIv.setImageResource(item.getIconRes());
            titleTv.setText(item.getTitle());
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login redirect replaces both the target launch and the listener callback
                    // for that click.
                    if (item.isLoginRequired() && !CookieStore.isLoggedIn()) {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // A single click can both start the target activity and notify the
                        // listener.
                        if (item.getTargetClass() != null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, item.getTargetClass());
                            activity.startActivity(intent);
                        }
                        if (listener != null) {
                            listener.onItemClick(item.getAction(), position);
                        }
                    }
                }
            };
        }
        itemView.setOnClickListener(clickListener);
    }

    public int getItemLayoutId() {
        return layoutId;
    }

}
