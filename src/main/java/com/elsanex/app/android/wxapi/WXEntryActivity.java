/*
 * Handles two kinds of request that WeChat sends to the app through the ShareSDK handler base
 * class. A request for an app message brings the app to the front through its own launch intent. A
 * request to show a message pops up the extra information of a WXAppExtendObject as a short toast.
 */
package com.elsanex.app.android.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

    /**
     * 处理微信发出的向第三方应用请求app message：启动本应用
     *
     * @param msg 微信请求数据对象
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg)
    {
        if (msg != null)
        {
            // The launch intent for this app's own package opens the app the same way tapping its
            // icon would.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息：显示 {@link WXAppExtendObject} 的附加信息
     *
     * @param msg 微信发来的消息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg)
    {
        // A message whose media object is any other type produces no toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject))
        {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
