/*
 * Binds each team member row: the avatar is loaded from the member's image address, and the
 * nickname and the formatted add time are shown, while the row layout's top label is hidden.
 */
package com.renveto.ui.teacher.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.TeamMember;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class TeamMemberAdapter extends ViewHolderAdapter<TeamMember> {

    public TeamMemberAdapter(Context context, List<TeamMember> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myteam_detail_item;
    }

    @Override
    public void bindView(ViewHolder holder, TeamMember item, int position, View parentView) {
        TextView topTv = (TextView) holder.findView(R.id.topTv);
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);

        // GONE is set on each bind, so a recycled row never shows the top label either.
        topTv.setVisibility(View.GONE);
        ImageHelper.displayImage(item.getUserImg(), logoIv);
        nameTv.setText(item.getNickName());
        timeTv.setText(DateUtil.formatDate(item.getAddTime()));
    }
}
