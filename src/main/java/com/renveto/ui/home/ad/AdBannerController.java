/*
 * Drives a SliderBanner ad carousel. The constructor attaches one inner adapter to the banner.
 * bindAds gives that adapter the list, refreshes it, sets one dot per ad and starts autoplay. The
 * adapter reports a huge page count so the pager can keep scrolling, and it folds each page
 * position back into the list with a modulo. Page clicks report that folded index to the listener
 * stored by the latest bindAds call.
 */
package com.renveto.ui.home.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ImageHelper;

import com.elsanex.app.android.R;
import com.renveto.bean.Ad;

import java.util.ArrayList;

import x.telvovio.view.banner.BannerAdapter;
import x.telvovio.view.banner.SliderBanner;

public class AdBannerController {

    private SliderBanner banner;
    private Context context;
    /**
     * Created once per controller and reused by every bindAds call, so rebinding swaps the list
     * and does not replace the adapter.
     */
    private AdPagerAdapter adapter = new AdPagerAdapter();
    private OnAdClickListener listener;

    public AdBannerController(SliderBanner ban) {
        context = ban.getContext();
        this.banner = ban;
        ban.setAdapter(adapter);
    }

    /**
     * The list is held by reference, not copied, and advs must be non-null because size() is read
     * for the dots. The listener is stored before the refresh so pages built afterwards report
     * clicks to it.
     */
    public void bindAds(ArrayList<Ad> advs,OnAdClickListener onClickListener) {
        this.listener = onClickListener;
        adapter.setAds(advs);
        adapter.notifyDataSetChanged();
        banner.setDotNum(advs.size());
        banner.startPlay();
    }

    private class AdPagerAdapter extends BannerAdapter {

        private ArrayList<Ad> ads;

        public void setAds(ArrayList<Ad> advs) {
            ads = advs;
        }

        /**
         * Maps an endless pager position to a list index. For example, with 3 ads, position 7
         * gives 7 % 3 = 1. A null or empty list returns 0 so the modulo never divides by zero.
         */
        @Override
        public int toRealPosition(int position) {
            if(ads == null || ads.size() == 0)
                return 0;
            return position % ads.size();
        }

        /**
         * Integer.MAX_VALUE lets the pager scroll in one direction without reaching an end.
         * Returning 0 when there are no ads leaves the banner with no pages.
         */
        @Override
        public int getCount() {
            if (ads == null || ads.isEmpty()) {
                return 0;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        /**
         * Returns null only when no list has been bound yet. Otherwise it reads through
         * toRealPosition, so any pager position lands on a real ad.
         */
        public Ad getItem(int position) {
            if (ads == null) {
                return null;
            }
            return ads.get(toRealPosition(position));
        }

        /**
         * Builds a fresh page view for every call and does not reuse views. The captured position
         * is folded again when the page is clicked, so the listener receives a list index rather
         * than a pager position.
         */
        @Override
        public View createView(LayoutInflater inflater, final int position) {
            View banner = View.inflate(context, R.layout.activity_home_part_ad_item, null);
            ImageView imageView = (ImageView) banner.findViewById(R.id.viewPagerImage);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ImageHelper.displayImage(getItem(position).Picture,imageView);
            // The tag holds the Ad itself, so code holding only the view can recover which ad it
            // shows.
            banner.setTag(getItem(position));
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int pos = toRealPosition(position);
                        listener.onClick(pos);
                    }
                }
            });
            return banner;
        }

    }

    public interface OnAdClickListener {
        void onClick(int pos);
    }

}
