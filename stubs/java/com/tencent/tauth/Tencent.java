/* Stand-in for the QQ open SDK (com.tencent.tauth), which no package registry serves: only the members this app calls. Sharing goes through the QQ client; where it is not installed the listener gets the error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static IUiListener pending;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ client not installed", null));
            return;
        }
        pending = listener;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** The result of the QQ client comes back through the host's onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) return false;
        IUiListener l = listener != null ? listener : pending;
        pending = null;
        if (l != null) {
            if (resultCode == Activity.RESULT_OK) l.onComplete(data == null ? null : data.getExtras());
            else l.onCancel();
        }
        return true;
    }
}
