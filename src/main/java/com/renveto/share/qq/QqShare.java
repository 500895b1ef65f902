/*
 * Shares a link with a title, summary and image to QQ through the Tencent instance. initTencent
 * must create that instance before shareToQq is called, and each outcome of the share is reported
 * with a toast.
 */
package com.renveto.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShare {

    public static Tencent tencent;

    public static void shareToQq(final Activity activity, final String title, String summary,
                                 String imageUrl, String url, boolean isQzone) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        // cflag is added only for isQzone; otherwise the bundle carries just the request type and
        // the four link fields.
        if (isQzone) {
            params.putInt("cflag", 0x01);
        }

        // The listener holds the Activity so it can show a toast for cancel, success or error.
        tencent.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onCancel() {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void initTencent(Context context, String appId) {
        // Replaces the shared instance on each call.
        tencent = Tencent.createInstance(appId, context);
    }
}
