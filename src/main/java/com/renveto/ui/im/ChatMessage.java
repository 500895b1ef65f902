/*
 * A chat message for the jiguang IM UI list, holding the display type, text, sender, send status,
 * an optional order card, a media path and a time label. Its id starts as a random long until
 * setMsgId replaces it with the server's request id. getMsgId returns that id as a decimal string,
 * and the activity uses this string to look up pending messages.
 */
package com.renveto.ui.im;

import app.util.StringUtil;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

import com.renveto.bean.MessageListOrder;

import java.util.UUID;

public class ChatMessage implements IMessage {

    private long msgId;
    private IMessage.MessageType type;
    private String text;
    private IUser fromUser;
    private MessageStatus messageStatus;
    private MessageListOrder order;
    private String mediaFilePath;
    private String timeString;

    @Deprecated
    private long duration;

    @Deprecated
    private String progress;

    public ChatMessage(String text, IMessage.MessageType type) {
        this.text = text;
        this.type = type;
        // The low 64 bits of a random UUID give the message an id before setMsgId runs, and this
        // id stays when the server id is empty.
        this.msgId = UUID.randomUUID().getLeastSignificantBits();
    }

    public MessageListOrder getOrder() {
        return order;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setFromUser(IUser fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Only a non-empty id replaces the current one, and it must parse as a long or Long.valueOf
     * throws NumberFormatException.
     */
    public void setMsgId(String msgId) {
        if (StringUtil.isNotEmpty(msgId)) {
            this.msgId = Long.valueOf(msgId);
        }
    }

    public void setOrder(MessageListOrder order) {
        this.order = order;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public MessageType getType() {
        return this.type;
    }

    public IUser getFromUser() {
        // With no sender set, each call returns a new placeholder person with id "0", which is
        // never stored.
        if (fromUser == null) {
            return new ChatPerson("0", "user1", null);
        }
        return fromUser;
    }

    public long getDuration() {
        return this.duration;
    }


    public String getMediaFilePath() {
        return this.mediaFilePath;
    }

    public MessageStatus getMessageStatus() {
        return this.messageStatus;
    }

    public String getMsgId() {
        return this.msgId + "";
    }

    public String getProgress() {
        return this.progress;
    }

    public String getText() {
        return this.text;
    }

    public String getTimeString() {
        return this.timeString;
    }


}
