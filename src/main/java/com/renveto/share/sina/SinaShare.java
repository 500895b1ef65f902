package com.renveto.share.sina;

import android.app.Activity;
import android.content.Intent;

public class SinaShare {
    /** Opens the Weibo post screen with the text ready to edit. */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(activity, Share2SinaWeiboActivity.class);
        intent.putExtra(Share2SinaWeiboActivity.EXTRA_INTRO, text);
        // The text already holds the link; the screen appends this extra to what it posts.
        intent.putExtra(Share2SinaWeiboActivity.EXTRA_URL, "");
        activity.startActivity(intent);
    }
}
