/*
 * Keeps one Apache MINA TCP connection to the chat server and turns incoming lines into app
 * events. init builds a connector with a UTF-8, newline-delimited text codec, a logging filter and
 * MessageHandler. connect blocks until the socket is up and hands the session to SessionManager,
 * which is where all sends go. MessageHandler logs in as soon as a session opens, parses each line
 * as JSON, updates the unread count, raises a dialog or a notification for chat messages and
 * re-broadcasts accepted lines locally. disconnectSession drops only the session so that connect
 * can be called again, while disconnect disposes the connector for good.
 */
package com.renveto.ui.im.mina;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.Logger;

import cn.jiguang.imui.R;

import com.google.gson.Gson;
import com.renveto.ToKefuDialogActivity;
import com.renveto.bean.imjson.ImJsonReq;
import com.renveto.bean.imjson.ImJsonResp;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 描述：处理连接与handler事件处理
 */
public class ConnectionManager {

    private MinaConfig config;
    /**
     * The session from the last successful connect; it is null before that and after either
     * disconnect method.
     */
    private IoSession session;
    private InetSocketAddress address;
    private NioSocketConnector connector;
    /**
     * init reads this once and passes the referent to MessageHandler, which keeps it in a plain
     * field from then on.
     */
    private WeakReference<Context> contextRef;

    public ConnectionManager(MinaConfig config) {
        this.config = config;
        contextRef = new WeakReference<>(config.getContext());
        // The connector is fully set up here, but nothing connects until connect() is called.
        init();
    }

    /**
     * Static, so it holds no reference to the outer manager; its only state is the context it was
     * given.
     */
    private static class MessageHandler extends IoHandlerAdapter {

        private Context context;

        private MessageHandler(Context context) {
            this.context = context;
        }


        @Override
        public void exceptionCaught(IoSession session, Throwable throwable) throws Exception {
            Logger.logDebug("exceptionCaught...");
            super.exceptionCaught(session, throwable);
        }

        @Override
        public void messageReceived(IoSession session, Object o) throws Exception {
            // 有消息，马上广播出去
            String str = o.toString();
            Logger.logErrorMessage("接收消息：" + o.toString());
            Gson gson = new Gson();
            // A line that Gson cannot parse throws here, before any unread count changes and
            // before any broadcast.
            ImJsonResp msg = gson.fromJson(str, ImJsonResp.class);
            int type = msg.getTypeInteger();
            // Types 1, 2, 3, 200 and 205 are broadcast. 201 (the login answer) replaces the unread
            // count and is broadcast too, so open chat screens know they can load history. Every
            // other type is dropped without a broadcast.
            if (type == 1 || type == 2 || type == 3
                    || type == 200 || type == 205) {
                // Of the accepted types, only those below 10 (1, 2 and 3) add an unread message
                // and raise an alert, and only when the top activity's short class name does not
                // contain IMKeFuActivity. Types 200 and 205 are broadcast without an alert.
                // Example: a type 2 message while another screen is on top adds one unread message
                // and shows the image label.
                if (type < 10 && !isActivityRunning(context, "IMKeFuActivity")) {
                    SessionManager.getInstance().addUnread(1);
                    // The app counts as in the foreground when the top task belongs to this
                    // package; then the dialog activity starts, and otherwise a system
                    // notification is posted.
                    if (isAppInForeground(context)) {
                        ToKefuDialogActivity.start(context, msg.getPerson_name(), alertText(msg));
                    } else {
                        showNotification(context, msg);
                    }
                }
            }else if (type == 201) {
                SessionManager.getInstance().setUnreadCount(msg.getUnreadNum());
            } else {
                return;
            }
            if (context != null) {
                Intent kefuIntent = new Intent("com.elsanex.app.android.mina.broadcast");
                kefuIntent.putExtra("action", "action_message_received");
                // The raw received line is sent unchanged, so receivers parse the JSON themselves.
                kefuIntent.putExtra("content", o.toString());
                LocalBroadcastManager.getInstance(context).sendBroadcast(kefuIntent);
            }
        }

        @Override
        public void messageSent(IoSession session, Object o) throws Exception {
            // 有消息发出去
            Logger.logDebug("发送消息：" + o.toString());
            super.messageSent(session, o);
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            Logger.logDebug("sessionClosed...");
            super.sessionClosed(session);
        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {
            Logger.logDebug("sessionCreated...");
            super.sessionCreated(session);
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            Logger.logDebug("sessionIdle...");
            super.sessionIdle(session, status);
            // An idle event closes the session immediately, discarding any queued writes;
            // isConnected then reports false.
            if (session != null) {
                session.close(true);
            }
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            super.sessionOpened(session);
            Logger.logErrorMessage("sessionOpened...");
            // 登录到服务器
            ImJsonReq req = new ImJsonReq();
            req.setLoginMessageType();
            // The login request goes out as soon as the session opens; this event can come before
            // connect() has handed the session to SessionManager, so it is handed over here first.
            SessionManager.getInstance().setSession(session);
            SessionManager.getInstance().send(req.getSendJson());
        }

        /** Alert text of a chat message: its text, or a label for an image or an order card. */
        private static String alertText(ImJsonResp msg) {
            // Type 2 maps to an image label, type 3 to an order label, and any other type to the
            // message text.
            return msg.getTypeInteger() == 2 ? "[图片]" : msg.getTypeInteger() == 3 ? "[订单]" : msg.getMessage();
        }

        private void showNotification(Context context, ImJsonResp newsBean) {
            Intent intent = buildIntent(context);
            if (intent != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26 on; creating a channel with an id
                // that already exists updates it, so calling this for every notification keeps a
                // single channel.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("kefu", "客服消息", NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "kefu");
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setSmallIcon(cn.jiguang.imui.R.drawable.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setTicker("你有新信息")
                        .setContentTitle(newsBean.getPerson_name())
                        .setContentText(alertText(newsBean));
                builder.setDefaults(Notification.DEFAULT_ALL);//设置提示音
                Notification notification = builder.build();
                // Assigning flags replaces any flags the builder set, leaving only auto-cancel.
                notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动消失
                // The fixed id 1 makes each new message replace the previous notification instead
                // of stacking.
                manager.notify(1, notification);
            }
        }

        /**
         * Besides building the launch intent, this writes the "t_kefu" push type to prefs, so the
         * write happens each time a notification is prepared.
         */
        private Intent buildIntent(Context context) {
            Intent intent;
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonPrefs.getInstance().setJpushType("t_kefu");
            intent.putExtra("t", "t_kefu");
            return intent;
        }
    }

    /**
     * 判断某界面是否在前台
     *
     * @param context   Context
     * @param className 界面的类名
     * @return 是否在前台显示
     */
    public static boolean isActivityRunning(Context context, String className) {
        // A null context or an empty class name counts as not running.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is checked, and a match is a substring test on its top
        // activity's short class name.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo rti : taskInfo) {
            if (rti.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用程序是否在前台运行
     */
    private static boolean isAppInForeground(Context context) {
        if(context  != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            if (tasksInfo.isEmpty()) {
                return false;
            }
            ComponentName componentInfo = tasksInfo.get(0).topActivity;
            String pkgName = componentInfo.getPackageName();
            // Only the package of the top task's top activity is compared with this app's package.
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void init() {
        address = new InetSocketAddress(config.getHost(), config.getPort());
        connector = new NioSocketConnector();

        // Lines are read and written as UTF-8 text ending in a single \n.
        TextLineCodecFactory factory = new TextLineCodecFactory(Charset.forName("UTF-8"),
                LineDelimiter.UNIX.getValue(),
                LineDelimiter.UNIX.getValue());
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(factory));
        connector.getFilterChain().addLast("logger", new LoggingFilter());
        connector.setHandler(new MessageHandler(contextRef.get()));
        // The limits are set on the factory's own encoder and decoder, so setting them after the
        // filter has been added still takes effect.
        factory.setDecoderMaxLineLength(10240);
        factory.setEncoderMaxLineLength(10240);

        // The default remote address lets connect() be called without arguments.
        connector.setDefaultRemoteAddress(address);
    }

    public boolean connect() {
        // With no logged-in user, no attempt is made and the method returns false.
        if (!CookieStore.isLoggedIn()) {
            return false;
        }
        Logger.logErrorMessage("ConnectionManager-准备连接");
        try {
            ConnectFuture future = connector.connect();
            // Blocks the calling thread until the attempt ends; a failed attempt makes getSession
            // throw, which is caught below.
            future.awaitUninterruptibly();// 等待连接创建完成
            this.session = future.getSession();
            SessionManager.getInstance().setSession(this.session);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorMessage("ConnectionManager-连接失败");
            return false;
        }
        return this.session != null;
    }

    public void disconnect() {
        // After dispose the connector and the other fields are cleared, so this instance cannot
        // connect again.
        connector.dispose();// 彻底释放

        connector = null;
        session = null;
        address = null;
        contextRef = null;
        Logger.logErrorMessage("ConnectionManager-主动断开连接");
    }

    /**
     * 主动断开会话（登出时）：关闭连接，服务器随之注销该用户
     */
    public void disconnectSession() {
        // Closes the socket and forgets the session here and in SessionManager; isConnected then
        // returns false.
        if (session != null) {
            session.closeNow();
        }
        session = null;
        SessionManager.getInstance().setSession(null);
        Logger.logErrorMessage("ConnectionManager-主动断开会话，但不断开连接");
    }

    /**
     * @return 是否已经有session
     */
    public boolean isConnected() {
        // Needs both a session and an open connection; a session closed by the server or by
        // sessionIdle reports false.
        return session != null && session.isConnected();
    }
}
