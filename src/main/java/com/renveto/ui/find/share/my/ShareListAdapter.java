/*
 * Binds each of the user's shows into a list row: avatar, badge, name, fuzzy time, emoji-parsed
 * text, like count, and an image grid whose shape follows the image count. Like and edit taps go
 * to the hosting MyShareListActivity, either through likeShow or by starting ShareEditActivity for
 * a result from it. Share taps go to the context as a BaseShareActivity, and thumbnail taps open a
 * preview of the full images. The edit button shows only when the adapter is built editable.
 */
package com.renveto.ui.find.share.my;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DensityUtil;
import app.util.ScaleAnimator;

import com.elsanex.app.android.R;
import com.renveto.base.BaseShareActivity;
import com.renveto.bean.GoodsShow;
import com.renveto.bean.ShareInfo;
import com.renveto.emoji.better.EmojiTextView;
import com.renveto.emoji.emotion.util.EmojiSpanHelper;
import com.renveto.util.FuzzyDateUtils;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;
import telvovio.view.album.MyPreActivity2;

public class ShareListAdapter extends ViewHolderAdapter<GoodsShow> {
	private Context mContext;
	private MyShareListActivity activity;
	private boolean editable;

	private int padding;

	private int itemWidth;
	private int twoColumnWidth;

	public ShareListAdapter(Context context, List<GoodsShow> list, MyShareListActivity activity, boolean editable) {
		super(context, list);
		this.mContext = context;
		this.activity = activity;
		this.editable = editable;

		// Widths are computed once here: itemWidth is the screen width less 20 dp, and
		// twoColumnWidth is two-thirds of itemWidth plus 3 dp. For example, a screen 1080 px wide
		// at 3 px per dp gives itemWidth 1020 and twoColumnWidth (1020 + 9) * 2 / 3 = 686.
		this.padding = DensityUtil.dpToPx(context, 10.0F);
		this.itemWidth  = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(context, 20.0F);
		this.twoColumnWidth = (itemWidth + DensityUtil.dpToPx(context, 3.0F)) * 2 / 3;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_list_item_my;
	}

	@Override
	public void bindView(ViewHolder holder, final GoodsShow show, final int position, View convertView) {
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
		final TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		final TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		final TextView contentTv = (EmojiTextView) holder.findView(R.id.itemContentTv);
		final GridView gridView = (GridView) holder.findView(R.id.gridview);
		final TextView tipsTv = (TextView) holder.findView(R.id.tipsTv);
		final ImageView likedIv = (ImageView) holder.findView(R.id.likedIv);
		final ImageView likeIv = (ImageView) holder.findView(R.id.likeIv);
		final ImageView shareIv = (ImageView) holder.findView(R.id.shareIv);
		final ImageView editIv = (ImageView) holder.findView(R.id.editIv);

		// 1张或4张图时两列显示
		LinearLayout.LayoutParams params;
		// Every other count, including 0, uses three columns at full width. Both branches set the
		// columns and the width, so the grid's shape depends only on this show.
		if(show.getGalleryShort().size() == 4 || show.getGalleryShort().size() == 1){
			gridView.setNumColumns(2);
			params = new LinearLayout.LayoutParams(twoColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}else{
			gridView.setNumColumns(3);
			params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		gridView.setLayoutParams(params);
		gridView.setPadding(padding, 0, 0, 0);

		ImageHelper.displayImage(show.getUserImg(), logoIv);
		ImageHelper.displayImage(show.getUserTypeImage(), userTypeIv);
		nameTv.setText(show.getNickName());
		contentTv.setText(show.getContent());
		timeTv.setText(FuzzyDateUtils.formatFuzzyTime(mContext, show.getAddTime()));

		// 点赞数
		try {
			// The like count is a string. If it is non-numeric or null, Integer.valueOf throws and
			// both the count and the icon are hidden. The text is set either way.
			tipsTv.setVisibility(Integer.valueOf(show.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
			likedIv.setVisibility(Integer.valueOf(show.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			likedIv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);
		}
		tipsTv.setText(show.getZanNum() + "");

		// 分享
		shareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share details are copied from the show. The context must be a BaseShareActivity,
				// because it is cast to one to open the share dialog.
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.title = show.getNickName() + "";
				shareInfo.about = show.getContent();
				shareInfo.shareurl = show.getShareUrl();
				shareInfo.sharepic = show.getShareImage();
				shareInfo.setShareGallery(show.getGallery());
				((BaseShareActivity) mContext).showShareDialog(show.getShowId(), shareInfo);
			}
		});

		// 图片列表
		if (null != show.getGallery() && show.getGallery().size() > 0) {
			// The grid shows thumbnails, but a tap previews the full gallery at the same index.
			// When there are no images, the grid's adapter is also cleared, not just hidden.
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new ThumbnailAdapter(mContext, show.getGalleryThumb()));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MyPreActivity2.start(mContext, show.getGallery(), position);
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
			gridView.setAdapter(null);
		}

		// 赞
		likeIv.setImageResource(show.getIsLike().equals("1") ? R.drawable.find_ic_friend_liked : R.drawable.find_ic_friend_unlike);
		// The icon shows liked when isLike equals "1", so getIsLike must not be null. A tap plays
		// a 1.5x scale animation and hands this row's position to activity.likeShow.
		likeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScaleAnimator.scaleView(likeIv, 1.5f, 1000);
				activity.likeShow(position);
			}
		});

		// 编辑
		editIv.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
		// When not editable the button is INVISIBLE, which keeps its space in the row. Editing
		// starts from activity, so that activity receives ShareEditActivity's result.
		editIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareEditActivity.start(activity, show);
			}
		});
		
		// Replaces the plain text set earlier with the emoji-parsed content.
		contentTv.setText(EmojiSpanHelper.parseEmoji(1, mContext, contentTv, show.getContent()));
	}

	/**
	 * 缩略图
	 */
	class ThumbnailAdapter extends ViewHolderAdapter<String> {

		public ThumbnailAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public int getLayoutId() {
			return R.layout.activity_find_share_list_item_item;
		}

		@Override
		public void bindView(ViewHolder holder, String data, final int position, View convertView) {
			// Loads each thumbnail URL into the item's iconIv.
			ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
			ImageHelper.displayImage(data, iconIv);
		}

	}

}
