/*
 * Binds the buyer-show feed. Each GoodsShow row shows the poster's avatar, badge, name and fuzzy
 * post time, the emoji-parsed text, an image grid, a like count, and like and share buttons. Grid
 * sizes are computed once in the constructor from the screen width and reused on every bind. Likes
 * go back to ShareListFragment.likeItem by position and sharing goes to the hosting
 * BaseShareActivity. Taps on the name open MyShareListActivity, and taps on the grid open
 * MyPreActivity2.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ImageHelper;
import app.util.DensityUtil;
import app.util.ScaleAnimator;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseShareActivity;
import com.renveto.bean.GoodsShow;
import com.renveto.bean.ShareInfo;
import com.renveto.emoji.better.EmojiTextView;
import com.renveto.emoji.emotion.util.EmojiSpanHelper;
import com.renveto.ui.find.share.my.MyShareListActivity;
import com.renveto.util.FuzzyDateUtils;

import telvovio.view.album.MyPreActivity2;
import x.telvovio.base.ViewHolderAdapter;

import java.util.List;

public class ShareListAdapter extends ViewHolderAdapter<GoodsShow> {
	private ShareListFragment fragment;
	private Context context;
	private int gridPadding;
	private int contentWidth;
	private int twoColumnWidth;
	public ShareListAdapter(Context context,List<GoodsShow> list,ShareListFragment fragment) {
		super(context, list);
		this.context = context;
		this.fragment = fragment;
		// Left padding of the grid: 10 dp converted to pixels.
		gridPadding = DensityUtil.dp2px(context,10.0F);
		// Width left after 20 dp of margins. For example, a 1080 px screen at density 3 gives 1080
		// - 60 = 1020.
		contentWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,20.0F);
		// Two thirds of the content width plus 3 dp, multiplied before dividing so integer
		// division truncates only once. With the numbers above, (1020 + 9) * 2 / 3 = 686, so each
		// of two columns gets about 343 px, close to the 340 px of three columns over 1020.
		twoColumnWidth = (contentWidth + DensityUtil.dp2px(context, 3.0F)) * 2 / 3;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_find_share_list_item;
	}
	
	@Override
	public void bindView(ViewHolder holder, final GoodsShow show, final int position,View view) {
		View nameLL = holder.findView(R.id.nameLL);
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		ImageView userTypeIv = (ImageView) holder.findView(R.id.userTypeIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView timeTv = (TextView) holder.findView(R.id.timeTv);
		EmojiTextView itemContentTv = (EmojiTextView) holder.findView(R.id.itemContentTv);
		GridView gridView = (GridView) holder.findView(R.id.gridview);
		TextView tipsTv = (TextView) holder.findView(R.id.tipsTv);
		ImageView likedIv = (ImageView) holder.findView(R.id.likedIv);
		final ImageView likeIv = (ImageView) holder.findView(R.id.likeIv);
		ImageView shareIv = (ImageView) holder.findView(R.id.shareIv);
		LinearLayout.LayoutParams param;
		// One or four images use two narrower columns (a 2x2 block for four); any other count uses
		// three columns at full content width. getGalleryShort must not be null here.
		if (show.getGalleryShort().size() == 4 || show.getGalleryShort().size() == 1) {
			gridView.setNumColumns(2);
			param = new LinearLayout.LayoutParams(twoColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}else{
			gridView.setNumColumns(3);
			param = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		gridView.setLayoutParams(param);
		gridView.setPadding(gridPadding, 0, 0, 0);
		ImageHelper.displayImage(show.getUserImg(), logoIv);
		ImageHelper.displayImage(show.getUserTypeImage(), userTypeIv);
		nameTv.setText(show.getNickName());
		itemContentTv.setText(show.getContent());
		itemContentTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(show.getContent());
				Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
				return false;
			}
		});
		
		timeTv.setText(FuzzyDateUtils.formatFuzzyTime(context, show.getAddTime()));
		// getZanNum is parsed as an integer. "0" hides the count and the liked icon, and "3" shows
		// both. A null or non-numeric value throws and lands in the catch, which hides both.
		try {
			tipsTv.setVisibility(Integer.valueOf(show.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
			likedIv.setVisibility(Integer.valueOf(show.getZanNum()) > 0 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			likedIv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);
		}
		tipsTv.setText(show.getZanNum()+"人觉得很赞");
		// The cast needs the adapter's context to be a BaseShareActivity; any other context throws
		// ClassCastException on tap.
		shareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareInfo shareInfo = new ShareInfo();//实例化一个ShareInfo对象
				shareInfo.title = show.getNickName() + "的买家秀";
		    	shareInfo.about = show.getContent();
		    	
		    	shareInfo.shareurl = show.getShareUrl();
		    	shareInfo.sharepic = show.getShareImage();
		    	shareInfo.setShareGallery(show.getGallery());
		    	((BaseShareActivity)context).showShareDialog(show.getShowId(), shareInfo);
			}
		});
		
		// The grid is shown only when the full gallery has images. Its cells show thumbnails, but
		// a tap passes the full gallery and the tapped index, so the thumbnail and gallery lists
		// are expected to share one order.
		if (show.getGallery() != null && show.getGallery().size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new GalleryAdapter(context,show.getGalleryThumb()));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					MyPreActivity2.start(context, show.getGallery(), position);
				}
			});
		}else{
			gridView.setVisibility(View.GONE);
			// Clearing the adapter stops a reused row from keeping the previous show's images.
			gridView.setAdapter(null);
		}
		
		// Only the string "1" counts as liked. getIsLike must not be null, because equals is
		// called on it.
		likeIv.setImageResource(show.getIsLike().equals("1") ? R.drawable.find_ic_friend_liked : R.drawable.find_ic_friend_unlike);
		likeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon animates at once; the like itself is handled by fragment.likeItem,
				// which receives the bound position.
				ScaleAnimator.scaleView(likeIv, 1.5f, 1000);
				fragment.likeItem(position);
			}
		});
		// Both the name block and the name text open the poster's share list.
		nameLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyShareListActivity.start(context, show.getUserId(), show.getNickName());
			}
		});
		nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyShareListActivity.start(context, show.getUserId(), show.getNickName());
			}
		});
		// Sets the same content again, this time parsed into emoji spans.
		itemContentTv.setText(EmojiSpanHelper.parseEmoji(1, context, itemContentTv, show.getContent()));
		// A long press copies the raw content through the application's clipboard service;
		// returning false leaves the event unconsumed.
		itemContentTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(show.getContent());
				return false;
			}
		});
	}
	
	/**
	 * Grid adapter over thumbnail URLs, one image per cell.
	 */
	class GalleryAdapter extends ViewHolderAdapter<String>{
		public GalleryAdapter(Context context, List<String> list) {
			super(context, list);
		}
		
		@Override
		public int getLayoutId() {
			return R.layout.activity_find_share_list_item_item;
		}

		@Override
		public void bindView(ViewHolder holder, String url, int position,View view) {
			ImageView iconIv = (ImageView)view.findViewById(R.id.iconIv);
			ImageHelper.displayImage(url, iconIv);
		}
	}
}
