package com.renveto.ui.im.mina;

import android.content.Intent;

import app.base.BaseApplication;
import app.util.Logger;

import com.renveto.ui.im.ChatMessage;

import java.util.HashMap;

import org.apache.mina.core.session.IoSession;

/**
 * 描述：session manager
 */
public class SessionManager {

    private static SessionManager instance;
    private IoSession session;
    private int unreadCount = 0;
    private boolean suspended = false; // 暂停未读数
    private HashMap<String, ChatMessage> pendingMessages = new HashMap<>();

    private SessionManager() {
    }

    /**
     * Lazily created on first use; the second check under the lock stops two threads from each
     * building an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Additions are ignored while suspended. setUnreadCount and resetUnread still apply.
     */
    public void addUnread(int unreadCount) {
        if(!suspended) {
            this.unreadCount += unreadCount;
        }
    }

    public void removeMessage(String msgId) {
        pendingMessages.remove(msgId);
    }

    public void putMessage(ChatMessage message) {
        // Keyed by message id, so a second message with the same id replaces the first.
        pendingMessages.put(message.getMsgId(), message);
    }

    public ChatMessage getMessage(String msgId) {
        return pendingMessages.get(msgId);
    }

    /**
     * @return false when the message was dropped: with no open session, for example before
     * connecting or after disconnectSession, nothing is sent.
     */
    public boolean send(Object msg) {
        if (session != null && session.isConnected()) {
            Logger.logErrorMessage("SessionManager-客户端准备发送消息");
            session.write(msg);
            return true;
        }
        return false;
    }

    /**
     * Makes sure the background connection runs: starts MinaService (a no-op when it already
     * runs), whose thread connects and logs in while a user is logged in.
     */
    public void checkConnection() {
        BaseApplication.getApplication().startService(
                new Intent(BaseApplication.getApplication(), MinaService.class));
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    public void setSession(IoSession session) {
        this.session = session;
    }

    public void resetUnread() {
        this.unreadCount = 0;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
