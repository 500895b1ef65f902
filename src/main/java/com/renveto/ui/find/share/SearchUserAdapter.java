/*
 * Fills each search-result row with a user's avatar and nickname. Tapping the row opens that
 * user's share list through MyShareListActivity.start, using the user's id and nickname. This
 * class only names the row layout and binds it; the holder and row view come in through bindView.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.bean.SearchUser;
import com.renveto.ui.find.share.my.MyShareListActivity;

import app.image.ImageHelper;
import x.telvovio.base.ViewHolderAdapter;

import java.util.List;

public class SearchUserAdapter extends ViewHolderAdapter<SearchUser> {
	/**
	 * Kept so the click listener made in bindView can start the activity after binding has
	 * returned.
	 */
	public Context context;
	public SearchUserAdapter(Context context, List<SearchUser> list) {
		super(context, list);
		this.context = context;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_search_user_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final SearchUser user, int position,View view) {
		ImageView logoView = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		
		ImageHelper.displayImage(user.getUserImg(), logoView);
		nameTv.setText(user.getNickName());
		// setOnClickListener replaces any earlier listener, so if the row view is reused, a tap
		// opens the user bound last.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyShareListActivity.start(context, user.getUserId(), user.getNickName());
			}
		});
	}


}
