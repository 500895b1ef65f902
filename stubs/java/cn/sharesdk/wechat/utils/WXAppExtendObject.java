/* Stand-in for ShareSDK (MobTech), which no package registry serves: only the members this app calls. Platforms sign in through their own client apps; where a client is not installed the listener is told so. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
