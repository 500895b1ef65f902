/*
 * Banner slot on the product page: it inflates a layout holding a SliderBanner and wraps it in an
 * AdBannerController. setPictures turns each gallery URL into an Ad for the controller and makes a
 * tap open the full-screen preview of the same gallery at the tapped position.
 */
package com.renveto.ui.pro.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.ViewFinder;

import com.elsanex.app.android.R;
import com.renveto.bean.Ad;

import java.util.ArrayList;

import telvovio.view.album.MyPreActivity2;
import x.telvovio.view.banner.SliderBanner;

/**
 * 产品详情的广告位
 */
public class ProAd extends LinearLayout
{
    private SliderBanner      sliderBanner;
    private AdBannerController sliderController;
    private ViewFinder        viewFinder;
    private ArrayList<Ad>     ads = new ArrayList<Ad>();

    public ProAd(Context context, AttributeSet attrs)
    {
        // Layout inflation path; delegates with defStyle 0.
        this(context, attrs, 0);
    }

    public ProAd(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.activity_pro_part_ad, this, true);
        viewFinder = new ViewFinder(this);
        sliderBanner = (SliderBanner) viewFinder.findView(R.id.demo_slider_banner);
        sliderController  = new AdBannerController(sliderBanner);
    }

    /**
     * Builds a new Ad list on every call and replaces the old one. The preview receives the
     * gallery list itself, so banner position n maps to picture n.
     */
    public void setPictures(ArrayList<String> gallery)
    {
        ArrayList<Ad> newAds = new ArrayList<>();
        for (int i = 0; i < gallery.size(); i++)
        {
            Ad ad = new Ad();
            ad.Picture = gallery.get(i);
            newAds.add(ad);
        }
        this.ads = newAds;
        final ArrayList<String> pictures = gallery;

        sliderController.setAds(this.ads, new AdBannerController.AdClickListener()
        {
            @Override
            public void onClick(int position)
            {
                MyPreActivity2.start(getContext(), pictures, position, false);
            }

        });
    }
}
