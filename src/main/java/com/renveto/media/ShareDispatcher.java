/*
 * Routes a share request by an integer platform code to WeChat, QQ or Sina Weibo. registerApps
 * creates the WeChat and QQ SDK instances those calls use, so it must run before any share.
 */
package com.renveto.media;

import android.app.Activity;
import android.content.Context;

import com.renveto.AppConfig;
import com.renveto.media.image.WeChatShare;
import com.renveto.share.qq.QqShare;
import com.renveto.share.sina.SinaShare;

public class ShareDispatcher {

    public static void shareToPlatform(Activity activity, int platform, String title, String content, String imageUrl,
									   String url) {
		// 1、2: 微信（2为朋友圈）；3、4: QQ（4带cflag）；5: 新浪微博
		switch (platform) {
			case 1:
			case 2:
				// Code 2 sends to the WeChat timeline and code 1 sends to a single chat.
				boolean shareToTimeline = platform == 2;
				WeChatShare.shareWebpageFromUrl(activity, title, content, imageUrl, url, shareToTimeline);
				break;
			case 3:
			case 4:
				// Code 4 makes QqShare add its cflag parameter, and code 3 leaves it out.
				boolean isQzone = platform == 4;
				QqShare.shareToQq(activity, title, content, imageUrl, url, isQzone);
				break;
			case 5:
				// Weibo gets plain text only, so content and imageUrl are not used for it.
				SinaShare.shareText(activity, "来自示例商城的分享: " + title + " " + url);
				break;
			// Unknown codes do nothing.
			default:
				break;
		}
	}

    public static void registerApps(Context context) {
        WeChatShare.registerWxApi(context, AppConfig.weChatAppId);
        QqShare.initTencent(context, AppConfig.qqAppId);
    }

}
