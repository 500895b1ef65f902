/*
 * Background service that owns the chat socket. onCreate creates one process-wide sync adapter
 * under a lock and starts a HandlerThread whose loop connects, sends heartbeats and drops the
 * session on logout. onBind returns the adapter's binder, which Android calls only after onCreate.
 * onDestroy stops the loop and disposes the connection, and a later onCreate builds a new thread
 * and ConnectionManager.
 */
package com.renveto.ui.im.mina;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util.Logger;

import com.renveto.AppConfig;
import com.renveto.bean.imjson.ImJsonReq;
import com.renveto.cache.CookieStore;

public class MinaService extends Service {

    private ConnectionThread connectionThread;
    /**
     * Static, so every instance of the service shares one adapter; the lock keeps two onCreate
     * calls from both creating one.
     */
    private static SyncAdapter syncAdapter;

    private static final Object syncLock = new Object();

    static class SyncAdapter extends AbstractThreadedSyncAdapter {
        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            Context context = getContext();
            ContentResolver resolver = context.getContentResolver();

            Uri uri = DataProvider.dataUri;
            // A sync only notifies observers of the provider URI; no data moves, and false asks
            // for no network sync.
            resolver.notifyChange(uri, null, false);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化同步adapter
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }

        // Mina连接
        connectionThread = new ConnectionThread("mina", getApplicationContext());
        connectionThread.start();
        Logger.logErrorMessage("启动线程尝试连接");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectionThread.close();
        connectionThread = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 描述：连接线程
     */
    class ConnectionThread extends HandlerThread {
        private ConnectionManager connection;
        /**
         * The last connection result seen by the loop; it is only read and written inside
         * onLooperPrepared.
         */
        private boolean connected;
        /** Cleared by close(): the polling loop then ends. */
        private volatile boolean running = true;

        public ConnectionThread(String name, Context context) {
            // The config is built once from the app-wide server host and port; building the
            // manager sets up the connector but does not connect.
            super(name);
            MinaConfig.Builder builder = new MinaConfig.Builder(context);
            builder.setHost(AppConfig.serverHost);
            builder.setPort(AppConfig.serverPort);
            MinaConfig config = builder.build();
            connection = new ConnectionManager(config);
        }

        public void close() {
            // The flag is cleared before the interrupt, so the loop wakes from its sleep, sees the
            // flag and ends.
            running = false;
            interrupt();
            connection.disconnect();
        }

        public void closeSession() {
            connection.disconnectSession();
        }

        @Override
        protected void onLooperPrepared() {
            // Polls until close(). While connected, every 5000 ms it either drops the session (logged
            // out) or sends a heartbeat. While not connected, every 3000 ms it connects, but only
            // when logged in.
            while (running) {
                try {
                    connected = connection.isConnected();
                    if (connected) {
                        // 已经连接了，不需要重新连接
                        if (!CookieStore.isLoggedIn()) {
                            // 如果用户未登录，主动断开
                            closeSession();
                            Logger.logErrorMessage("MinaService-ConnectionThread 未登录，尝试断开会话");
                        } else {
                            // 发心跳包，保持存活
                            Logger.logErrorMessage("MinaService-ConnectionThread 连接成功，发心跳包");
                            ImJsonReq req = new ImJsonReq();
                            req.setHeartBeatType();
                            // The heartbeat goes through SessionManager, which uses the session
                            // set by connect or by sessionOpened.
                            SessionManager.getInstance().send(req.getSendJson());
                        }
                        Thread.sleep(5000);
                    } else {
                        // 没有连接，则进行连接
                        if (!CookieStore.isLoggedIn()) {
                            // 如果用户未登录，不重连
                            Logger.logErrorMessage("MinaService-ConnectionThread 未登录，不重连");
                        } else {
                            Logger.logErrorMessage("MinaService-ConnectionThread 尝试连接或重连");
                            // connect blocks this thread until the attempt finishes. Example: with
                            // the server down, each cycle makes one failed attempt and then pauses
                            // 3000 ms.
                            connected = connection.connect();
                        }
                        Thread.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt cuts the current wait short; the loop then checks running.
                    e.printStackTrace();
                }
            }
        }
    }
}
