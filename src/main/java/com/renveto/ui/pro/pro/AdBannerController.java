/*
 * Feeds a list of ads into a SliderBanner through an inner adapter that maps an unbounded page
 * index onto the list by modulo, so the banner can keep cycling. setAds stores the click listener,
 * gives the list to the adapter, refreshes it, sets the dot count to the list size and starts
 * playback. Each page inflates an item view and loads the ad picture. A tap reports the real list
 * index to the listener, and a long press offers to save the picture.
 */
package com.renveto.ui.pro.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ImageHelper;
import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Ad;

import java.util.ArrayList;

import x.telvovio.view.banner.BannerAdapter;
import x.telvovio.view.banner.SliderBanner;

public class AdBannerController {

	Context context;
	private SliderBanner banner;
	/**
	 * Created with the field so the constructor can attach it to the banner before any ads exist;
	 * until setAds runs, getCount reports 0 pages.
	 */
	private AdBannerAdapter adapter = new AdBannerAdapter();
	private AdClickListener clickListener;

	public AdBannerController(SliderBanner banner) {
		this.context = banner.getContext();
		this.banner = banner;
		this.banner.setAdapter(adapter);
	}

	/**
	 * The ads list must not be null, since its size sets the dot count. Pages already built read
	 * clickListener at tap time, so they use the newest listener.
	 */
	public void setAds(ArrayList<Ad> ads, AdClickListener clickListener) {
		this.clickListener = clickListener;
		adapter.setAds(ads);
		adapter.notifyDataSetChanged();
		banner.setDotNum(ads.size());
		banner.startPlay();
	}

	class AdBannerAdapter extends BannerAdapter {
		private ArrayList<Ad> ads;

		@Override
		public int toRealPosition(int position) {
			// Wraps a page index onto the list: with 3 ads, page 7 gives 7 % 3 = 1, and page 3
			// gives 0.
			return ads == null || ads.size() == 0 ? 0 : position % ads.size();
		}

		@Override
		public View createView(LayoutInflater inflater, final int position) {
			View v = View.inflate(context,
					R.layout.activity_home_part_ad_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.viewPagerImage);
			img.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// getItem wraps the page index the same way, so every page, however large its index,
			// shows one of the ads.
			ImageHelper.displayImage(getItem(position).Picture, img);
			v.setTag(getItem(position));
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// Reports the wrapped list index rather than the page index, so a tap on
						// page 7 of 3 ads reports 1.
						clickListener.onClick(toRealPosition(position));
					}
				}
			});
			v.setOnLongClickListener(new AdLongClickListener(this, position));
			return v;
		}

		public void setAds(ArrayList<Ad> ads) {
			this.ads = ads;
		}

		@Override
		public int getCount() {
			// Effectively endless so the banner can keep cycling
			return this.ads == null || this.ads.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		public Ad getItem(int position) {
			return ads == null ? null : ads.get(toRealPosition(position));
		};

		class AdLongClickListener implements View.OnLongClickListener {

			/**
			 * Keeps the adapter and the page index so the save dialog can find the ad after the
			 * long press has returned.
			 */
			final AdBannerAdapter adapter;
			final int position;

			AdLongClickListener(AdBannerAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public boolean onLongClick(View v) {
				DialogUtil.showCancelDialog(context, "保存图片到手机？",
						new SaveImageDialogListener(this));
				// Returning true consumes the long press, so the tap does not also fire.
				return true;
			}

			class SaveImageDialogListener implements DialogUtil.ConfirmListener {

				final AdLongClickListener longClickListener;

				SaveImageDialogListener(AdLongClickListener longClickListener) {
					this.longClickListener = longClickListener;
				}

				@Override
				public void onCancelClick() {
				}

				@Override
				public void onOkClick() {
					// Looks the ad up again when OK is pressed, so it uses the adapter's list as
					// it is at that moment.
					ImageHelper.saveCachedImage(context, longClickListener.adapter.getItem(longClickListener.position).Picture);
				}

			}
		}
	}

	public interface AdClickListener {
		public void onClick(int position);
	}

}
