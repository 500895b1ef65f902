/*
 * Compound home-page view that inflates the ad layout, finds its SliderBanner and wraps it in an
 * AdBannerController. setAds copies the given ads into its own list, binds that copy to the
 * banner, and on a click launches the ad at the index the controller reports.
 */
package com.renveto.ui.home.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.ViewFinder;

import com.elsanex.app.android.R;
import com.renveto.bean.Ad;

import java.util.ArrayList;

import x.telvovio.view.banner.SliderBanner;

/**
 * 首页广告条
 *
 */
public class HomePartAd extends LinearLayout {

    private ViewFinder finder;
    private SliderBanner banner;
    public AdBannerController bannerController;

    /**
     * Owned list passed to the banner by reference. Clearing and refilling it in place keeps the
     * adapter pointing at the same list object.
     */
    private ArrayList<Ad> ads = new ArrayList<>();

    public HomePartAd(Context context) {
        super(context);
        initView(context);
    }

    public HomePartAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // banner lookup below can find them.
        LayoutInflater.from(context).inflate(R.layout.activity_home_part_ad, this, true);
        finder = new ViewFinder(this);
        banner = (SliderBanner) finder.findView(R.id.demo_slider_banner);
        bannerController = new AdBannerController(banner);
    }

    /**
     * The click handler indexes the caller's list, not the copy. Indices agree as long as the
     * caller's list keeps the order it had when passed in.
     */
    public void setAds(final ArrayList<Ad> list) {
        ads.clear();
        ads.addAll(list);
        bannerController.bindAds(ads, new AdBannerController.OnAdClickListener() {
            @Override
            public void onClick(int position) {
                Ad ad = list.get(position);
                ad.launchAd(getContext(), ad);
            }
        });
    }
}
