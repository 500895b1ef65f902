package com.renveto.ui.im;

import cn.jiguang.imui.commons.models.IUser;

/**
 * A chat participant as the message list shows it: id, display name and avatar URL.
 */
public class ChatPerson implements IUser {

    private String id;
    private String displayName;
    private String avatar;

    public ChatPerson(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
