/*
 * A compound view for the home top section: it inflates activity_home_part into itself, keeps
 * references to three channel parts and two ad parts, and shows the extra channel columns only to
 * a logged-in user. The channel items and both counts are static, so every instance shares them.
 */
package com.renveto.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ViewFinder;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.ui.home.ad.HomePartAd;
import com.renveto.ui.home.channel.ChannelItem;
import com.renveto.ui.home.channel.HomePartChannel;

import java.util.ArrayList;

public class HomePartTop extends LinearLayout {
    /**
     * Static, so getSize reports the same count from any instance.
     */
    public static ArrayList<ChannelItem> channelItems = new ArrayList<>();
    public static int visibleCount = 0;
    public static int maxCount = 0;

    public HomePartTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with this view as its root before the parts are looked up, so the
     * lookups find the children just added.
     */
    public HomePartTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.activity_home_part, this, true);
        binder = new ViewFinder(this);

        partChannel1 = (HomePartChannel)binder.findView(R.id.homePart1);
        partChannel2 = (HomePartChannel)binder.findView(R.id.homePart2);
        partChannel3 = (HomePartChannel)binder.findView(R.id.homePart3);
        partLayout2 = binder.findView(R.id.homePart2LL);
        partLayout3 = binder.findView(R.id.homePart3LL);
        partAd1 = (HomePartAd)binder.findView(R.id.homePartAd1);
        partAd2 = (HomePartAd)binder.findView(R.id.homePartAd2);

        setChannelsEnabled(MyApplication.getInstance().isLoggedIn());
    }

    /**
     * Applies the same flag to all three channel parts; the constructor calls it with the current
     * login state, and being public it can be called again later.
     */
    public void setChannelsEnabled(boolean enabled){
        partChannel1.setMoreColumnsVisible(enabled);
        partChannel2.setMoreColumnsVisible(enabled);
        partChannel3.setMoreColumnsVisible(enabled);
    }

    private ViewFinder binder;
    private View partLayout2;
    private View partLayout3;
    private HomePartChannel partChannel1;
    private HomePartChannel partChannel2;
    private HomePartChannel partChannel3;
    private HomePartAd partAd1;
    private HomePartAd partAd2;

    /**
     * Returns the number of shared channel items, or 0 when the list is null or empty.
     */
    public int getSize() {
        if (channelItems != null && channelItems.size() > 0) {
            return channelItems.size();
        } else {
            return 0;
        }
    }
}
