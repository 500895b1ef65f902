/*
 * Plays a product video whose URL comes in the "url" extra, in a VideoView with standard media
 * controls that starts playing as soon as the activity is created.
 */
package com.renveto.ui.pro.pro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

/**
 * 预览产品视频
 */
public class GoodsVideoActivity extends BaseActivity
{
    private String videoUrl;
    private VideoView videoView;

    /**
     * Callers pass the video address as a string; onCreate parses it into a Uri.
     */
    public static void openVideo(Context context, String url)
    {
        Intent intent = new Intent(context, GoodsVideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_video);

        videoUrl = getIntent().getStringExtra("url");

        setTitleWithAction("返回", "产品视频");

        videoView = (VideoView) findView(R.id.videoView);
        Uri videoUri = Uri.parse(videoUrl);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(videoUri);
        videoView.start();
    }
}
