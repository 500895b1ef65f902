/*
 * Covers three app-wide services. JPush alias and tags follow login and logout. UmsAgent records
 * events only while MyApplication.umsEnabled is on. WeChat requests and responses reach the two
 * entry activities. fromWeChat builds those intents through the WeChat SDK's own
 * MMessageActV2.send and captures the started activity, so the entry activities see the intent
 * shape the SDK produces.
 */
package com.renveto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.jpush.android.api.JPushInterface;

import com.elsanex.app.android.R;
import com.elsanex.app.android.wxapi.WXEntryActivity;
import com.elsanex.app.android.wxapi.WXEntryActivity2;
import com.renveto.AppConfig;
import com.renveto.MyApplication;
import com.renveto.cache.CommonPrefs;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.Ui;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.set.MySetActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.wbtech.ums.UmsAgent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Push alias and tags, analytics events, and what WeChat sends to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushWeChatTest {
    @Before
    public void setUp() {
        // Every test starts from TestServers' reset state, so no login carries over between tests.
        TestServers.reset();
    }

    @Test
    public void pushAliasAndTagsFollowLogInAndOut() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) l.findViewById(R.id.phoneEt)).setText("13800000000");
        ((TextView) l.findViewById(R.id.passwordEt)).setText("123456");
        l.findViewById(R.id.confirmBt).performClick();
        // The login page finishing is taken as the end of the login.
        TestServers.await(l::isFinishing);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The alias appears in CommonPrefs only after MainActivity has handled the login, so that
        // is awaited before JPushInterface is read.
        TestServers.await(() -> "user_1".equals(CommonPrefs.getInstance().getJpushAlias()));
        assertEquals("user_1", JPushInterface.getAlias());
        assertEquals(Collections.singleton("level0"), JPushInterface.getTags());

        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.exitTv).performClick();
        Ui.confirm("退出账号");
        // After logout is confirmed, MainActivity is cycled through pause and resume, and the
        // alias and tags are then expected to be empty.
        main.pause().resume();
        TestServers.await(() -> JPushInterface.getAlias().isEmpty() && JPushInterface.getTags().isEmpty());
    }

    @Test
    public void analyticsEventOnlyWhenEnabled() {
        // events is a static list, so it is cleared before counting.
        UmsAgent.events.clear();
        Intent goods = new Intent().putExtra("id", "102");
        Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup();
        // With umsEnabled off, opening goods 102 records no goods_detail_|102 event.
        assertFalse(UmsAgent.events.contains("goods_detail_|102"));
        MyApplication.umsEnabled = true;
        try {
            Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup();
            assertTrue(UmsAgent.events.contains("goods_detail_|102"));
        } finally {
            // The static flag is switched off again even when the assertion fails, so later tests
            // start with analytics disabled.
            MyApplication.umsEnabled = false;
        }
    }

    /** An intent as WeChat sends it to the app (addressed and signed by the WeChat SDK's own sender). */
    public static Intent fromWeChat(String activity, Bundle b) {
        Application app = ApplicationProvider.getApplicationContext();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activity;
        args.content = "weixin://sendreq?appid=" + AppConfig.weChatAppId;
        args.bundle = b;
        MMessageActV2.send(app, args);
        // send starts the activity from the application context, so the intent is taken from the
        // application's shadow.
        Intent i = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(activity, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void weChatMessageReachesWXEntryActivity() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // The extension text is what WXEntryActivity shows as a toast before it finishes.
        req.message = new WXMediaMessage(new WXAppExtendObject("来自微信的消息", (String) null));
        Bundle b = new Bundle();
        req.toBundle(b);
        Intent i = fromWeChat(WXEntryActivity.class.getName(), b);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatShareResultReachesTheShareList() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // errCode 0 makes WXEntryActivity2 open ShareListActivity with shareResult 分享成功 and
        // shareCode 1.
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        WXEntryActivity2 entry = Robolectric.buildActivity(WXEntryActivity2.class,
                fromWeChat(WXEntryActivity2.class.getName(), b)).setup().get();
        Intent list = shadowOf(entry).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("分享成功", list.getStringExtra("shareResult"));
        assertEquals(1, list.getIntExtra("shareCode", 0));
        assertTrue(entry.isFinishing());
    }
}
