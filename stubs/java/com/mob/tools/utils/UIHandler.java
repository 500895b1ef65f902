/* Stand-in for MobTools' UIHandler (ShareSDK's helper library, not served by any registry): runs a callback on the main thread. */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message msg = Message.obtain();
        msg.what = what;
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
