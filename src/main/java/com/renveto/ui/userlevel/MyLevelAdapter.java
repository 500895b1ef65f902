/*
 * Binds each agent rule to a row with its logo, rank name and brief, and compares rank codes to
 * show either a reached mark or an upgrade button that calls the hosting MyLevelNewListActivity.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;

import com.elsanex.app.android.R;
import com.renveto.bean.AgentRules;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class MyLevelAdapter extends ViewHolderAdapter<AgentRules> {

	private String currentRankCode;
	private MyLevelNewListActivity activity;

	public MyLevelAdapter(Context context, List<AgentRules> entities,String currentRankCode) {
		super(context, entities);
		// The context must be a MyLevelNewListActivity, or this cast throws ClassCastException.
		activity = (MyLevelNewListActivity) context;
		this.currentRankCode = currentRankCode;
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_level_new_list_item;
	}

	@Override
	public void bindView(ViewHolder holder, AgentRules item, int position, View convertView) {
		ImageView levelIv = holder.findView(R.id.levelIv);
		TextView nameTv = holder.findView(R.id.nameTv);
		TextView tipsTv = holder.findView(R.id.tipsTv);
		View lineLL = holder.findView(R.id.lineLL);
		ImageView okIv = holder.findView(R.id.okIv);
		TextView editTv = holder.findView(R.id.editTv);
		
		ImageHelper.displayImage(item.getRuleLogo(), levelIv);
		nameTv.setText(item.getRankName());
		tipsTv.setText(item.getRuleBrief());
		lineLL.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

		// Both codes are parsed as integers, so a null or non-numeric code throws
		// NumberFormatException. With a current code of 3, a rule of rank 2 or 3 shows the mark
		// and a rule of rank 5 shows the upgrade button.
		if (Integer.valueOf(currentRankCode) >= Integer.valueOf(item.getRankCode())) {
			okIv.setVisibility(View.VISIBLE);
			editTv.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from keeping an upgrade click.
			editTv.setOnClickListener(null);
		} else {
			okIv.setVisibility(View.GONE);
			editTv.setVisibility(View.VISIBLE);
			editTv.setOnClickListener(v -> activity.onUpgradeClick());
		}
	}
}
