/*
 * Binds each Ad in a pull-up-to-load recycler list to a row showing its picture and title, and
 * makes a row tap launch the ad and record a click event.
 */
package com.renveto.ui.home;

import app.image.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanex.app.android.R;
import com.renveto.YmEvent;
import com.renveto.base.recycler.adapter.BasePullUpRecyclerAdapter;
import com.renveto.base.recycler.adapter.RecyclerHolder;
import com.renveto.bean.Ad;

import java.util.Collection;

public class HomeListAdapter3 extends BasePullUpRecyclerAdapter<Ad> {
    public HomeListAdapter3(RecyclerView recyclerView, Collection<Ad> datas) {
        super(recyclerView, datas, R.layout.activity_home_refer_new_list_item);
    }

    @Override
    public void convert(RecyclerHolder holder, final Ad ad, int position, View itemView) {
        ImageView picture = (ImageView)holder.findView(R.id.picIv);
        TextView title = (TextView)holder.findView(R.id.nameTv);

        // RGB_565 uses two bytes per pixel instead of four. Caching in memory and on disk avoids
        // fetching the image again, and resetting before loading keeps a recycled row from briefly
        // showing the previous ad's picture.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        DisplayImageOptions displayOptions = builder.build();
        ImageHelper.displayImageWithOptions(ad.Picture, picture, displayOptions);

        title.setText(ad.AdTitle);

        holder.findView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.launchAd(context, ad);
                // The event value is the id and title joined by '#'; for example, id 7 and title
                // Sale give "7#Sale".
                YmEvent.onUmsAgentEvent(context, YmEvent.HOME_AD_LIST_, ad.AdId + "#" + ad.AdTitle);
            }
        });
    }
}
