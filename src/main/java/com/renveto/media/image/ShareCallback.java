package com.renveto.media.image;

/**
 * 分享回调
 */
public interface ShareCallback {
    // 尝试拉起微信后的回调
    void onFinished();
}
