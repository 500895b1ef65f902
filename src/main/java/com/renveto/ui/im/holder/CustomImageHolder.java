package com.renveto.ui.im.holder;

import android.view.View;

import cn.jiguang.imui.messages.PhotoViewHolder;

/**
 * Shows an image message (a URL already uploaded) in the chat list, on the sending or receiving
 * side; the layouts are item_send_photo and item_receive_photo. The row is the IM list's own photo
 * row: time label, avatar, name, send status and the image in the bubble.
 */
public class CustomImageHolder extends PhotoViewHolder {

    public CustomImageHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }
}
