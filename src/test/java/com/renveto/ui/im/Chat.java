package com.renveto.ui.im;

import com.renveto.AppConfig;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.im.mina.MinaService;
import com.renveto.ui.im.mina.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubs.chat.ChatAgent;
import stubs.chat.ChatServer;

/** The chat server stand-in for the chat tests, and the app's side of a logged-in chat. */
final class Chat {
    private Chat() {
    }

    static ChatServer server() {
        ChatServer c = ChatServer.current();
        return c != null ? c : ChatServer.start(AppConfig.serverPort);
    }

    /** Fresh servers; user 1 logged in through the login screen, which stores the login answer (and its IM token). */
    static void login() {
        TestServers.reset();
        server().reset();
        SessionManager.getInstance().setSession(null);
        SessionManager.getInstance().setUnreadCount(0);
        TestServers.login();
    }

    /** Runs the background connection (as the system runs a started service) until logged in. */
    static ServiceController<MinaService> connect() {
        ServiceController<MinaService> service = Robolectric.buildService(MinaService.class).create();
        TestServers.await(() -> server().isOnline("1") && SessionManager.getInstance().isConnected());
        return service;
    }

    static ChatAgent agent() throws Exception {
        return new ChatAgent(server().port());
    }
}
