/*
 * Fills one row per TeamMember with avatar, nickname and join time formatted by DateUtil. It
 * serves as the member list adapter in MyTeamFragment.
 */
package com.renveto.ui.teacher;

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

    public TeamMemberAdapter(Context context, List<TeamMember> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_detail_item;
    }

    @Override
    public void bindView(ViewHolder holder, TeamMember teamMember, int position, View convertView) {
        TextView topTv = (TextView) holder.findView(R.id.topTv);
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);

        // The top label is hidden on every bind, so no row of this list ever shows it, recycled or
        // not.
        topTv.setVisibility(View.GONE);
        ImageHelper.displayImage(teamMember.getUserImg(), logoIv);
        nameTv.setText(teamMember.getNickName());
        timeTv.setText(DateUtil.formatDate(teamMember.getAddTime()));

    }
}
