/*
 * Binds each agent level to a row with a name, a target name, a progress bar and an action link.
 * The bar shows the user's cached points as a share of the level's requirement, and the link calls
 * UserLevelActivity.onLevelClick with the row position.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.UserLevel;
import com.renveto.cache.CookieStore;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

@Deprecated
public class UserLevelAdapter extends ViewHolderAdapter<UserLevel> {

	private UserLevelActivity activity;

	public UserLevelAdapter(Context context, List<UserLevel> entities) {
		super(context, entities);
		// The context must be a UserLevelActivity, or this cast throws ClassCastException.
		activity = (UserLevelActivity) context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_level_item_game;
	}

	@Override
	public void bindView(ViewHolder holder, final UserLevel item, final int position, View convertView) {
		TextView nameTv = holder.findView(R.id.nameTv);
		TextView tipsTv = holder.findView(R.id.tipsTv);
		TextView editTv = holder.findView(R.id.editTv);
		ProgressBar progressBar = holder.findView(R.id.progressBar);

		progressBar.setProgress(0);
		float progress = FormatUtil.toFloatOrZero(CookieStore.getCookies().getPayPoints()) / FormatUtil.toFloatOrZero(item.getPointsNeed());
		// Enough points fill the bar. Otherwise the share is scaled to a percent with a floor of
		// 2: 5 of 500 gives 1 and shows 2, 150 of 500 gives 30, and 0 points gives 0.
		if (FormatUtil.toFloatOrZero(CookieStore.getCookies().getPayPoints()) >= FormatUtil.toFloatOrZero(item.getPointsNeed())) {
			progressBar.setProgress(100);
		} else {
			progressBar.setProgress(progress == 0 ? 0 : (int) (progress * 100 < 2 ? 2 : progress * 100));
		}

		String name = item.getRankTypeOldName();
		if (!StringUtil.isNotEmpty(name)) {
			name = item.getCatName();
		}
		nameTv.setText(name);
		tipsTv.setText(item.getRankTypeNewName());

		// A new rank type of "-1" hides the bar and the link.
		if ("-1".equals(item.getRankTypeNew())) {
			progressBar.setVisibility(View.GONE);
			editTv.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			editTv.setVisibility(View.VISIBLE);
		}

		editTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onLevelClick(position);
			}
		});
	}
}
