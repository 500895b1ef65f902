/*
 * Banner-library holder that shows one Ad as a center-cropped image. createView builds the
 * ImageView and keeps it in a field, and UpdateUI loads the ad's Picture into that same view, so
 * createView must run first.
 */
package com.renveto.ui.home.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageHelper;

import com.renveto.bean.Ad;

/**
 * 广告图片
 */

public class AdImageHolder implements com.bigkoo.convenientbanner.holder.Holder<Ad> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Ad data) {
        ImageHelper.displayImage(data.Picture,imageView);
    }
}
