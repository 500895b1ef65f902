/*
 * Holds launch-ad settings. getAdInfo lazily creates an empty AdInfo, so callers never get null
 * from it. When MyApplication.useTestServer is true, each AdInfo getter overwrites its field with
 * a fixed value before returning, so test runs always report the ad as shown, with a fixed time
 * and image.
 */
package com.renveto.bean;

import com.renveto.MyApplication;

/**
 * @desc 系统配置
 * 1、「启动广告」设置
 */
public class SystemConfig {
    /**
     * AdInfo : {"AdUrl":"","AdTime":"设置广告停留时间","isShow":"1"}
     */

    private AdInfo AdInfo;

    public AdInfo getAdInfo() {
        if (AdInfo == null) {
            AdInfo = new AdInfo();
        }
        return AdInfo;
    }

    /**
     * AdInfo is an inner, non-static class, so each instance is bound to the SystemConfig that
     * created it.
     */
    public class AdInfo {
        /**
         * AdUrl :
         * AdTime : 设置广告停留时间
         * isShow : 1
         */

        private String AdTime; //广告显示时间
        private String AdUrl;
        private String isShow; //显示，1，0否

        public String getAdTime() {
            if (MyApplication.useTestServer) {
                AdTime = "3000";
            }
            return AdTime;
        }

        public String getAdUrl() {
            if (MyApplication.useTestServer) {
                AdUrl = "https://static.example/upload/editor/201709/59ba6bd8ac4a4.jpg";
            }
            return AdUrl;
        }

        /**
         * Parses isShow: "1" gives true, while "0" gives false. Null or non-numeric text throws
         * inside the try, which is caught, and the result stays false.
         */
        public boolean getIsShow() {
            if (MyApplication.useTestServer) {
                isShow = "1";
            }
            boolean isPlay = false;
            try {
                isPlay = (Integer.valueOf(isShow) == 1);
            } catch (Exception e) {
            }
            return isPlay;
        }
    }
}
