/*
 * Drives the login, registration, password, phone-change, logout and WeChat screens under
 * Robolectric against the backend that TestServers.reset returns before each test. Each test
 * starts an activity, types into views by id, clicks, and lets TestServers.await run until the
 * screen has its answer. It then checks the UI (dialogs, toasts, started intents, finishing) and
 * the backend's Store or the CookieStore session. Screens that need a session call
 * TestServers.login first. A chain of screens is followed by building each next activity from the
 * intent the previous one started. SMS codes are read from the store's smsCodes map rather than
 * from the app.
 */
package com.renveto.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;
import com.renveto.ui.login.edit.EditPasswordActivity;
import com.renveto.ui.login.edit.EditWithdrawActivity;
import com.renveto.ui.login.edit.FindPWActivity;
import com.renveto.ui.login.phone.PhoneEditActivity;
import com.renveto.ui.login.phone.PhoneEditCodeActivity;
import com.renveto.ui.login.phone.PhoneEditNewActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.set.MySetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Login and account jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend per test; users, smsCodes and other records are read back through
        // backend.store().
        backend = TestServers.reset();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and listeners exist
     * before the test touches them.
     */
    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * setText fires the view's text watchers as typing would, which is what enables or disables
     * buttons such as confirmBt.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition is already true, so the wait ends at its first check; the call is kept for
        // whatever await does before checking, such as letting answers to the click's requests
        // arrive.
        TestServers.await(() -> true);
    }

    private String user(String field) {
        // The account with mobile 13800000000 and password 123456, which is user id 1 as
        // passwordLoginStoresSession shows.
        return Store.str(backend.store().userByMobile("13800000000"), field);
    }

    /** The code the stand-in sent for this verify type and phone, once the screen has its answer (countdown runs). */
    private String sms(Activity a, String key) {
        // The countdown text appears only after the send-code request is answered, so by then
        // smsCodes holds the code. Keys are "type:phone", e.g. "1:13911112222" for registration
        // and "4:13800000000" for password reset and withdraw password.
        TestServers.await(() -> ((TextView) a.findViewById(R.id.codeBt)).getText().toString().contains("秒"));
        return backend.store().smsCodes.get(key);
    }

    @Test
    public void passwordLoginStoresSession() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phoneEt, "13800000000");
        type(a, R.id.passwordEt, "123456");
        click(a, R.id.confirmBt);
        // The screen finishes only after a successful answer, so waiting for that first keeps the
        // session checks from running before the cookies are stored.
        TestServers.await(a::isFinishing);
        assertTrue(CookieStore.isLoggedIn());
        assertEquals("1", CookieStore.getCookies().getUserId());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phoneEt, "13800000000");
        type(a, R.id.passwordEt, "654321");
        click(a, R.id.confirmBt);
        // The dialog text is the server's message for a password that does not match.
        Ui.dialog("密码错误");
        assertFalse(CookieStore.isLoggedIn());
    }

    @Test
    public void emptyPhoneKeepsLoginDisabled() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.passwordEt, "123456");
        // Login stays disabled while the phone is empty even though the password is filled; typing
        // the phone next enables it.
        assertFalse(a.findViewById(R.id.confirmBt).isEnabled());
        type(a, R.id.phoneEt, "13800000000");
        assertTrue(a.findViewById(R.id.confirmBt).isEnabled());
    }

    @Test
    public void expiredSessionOffersLogin() {
        // A session with a TempMd5 the backend does not accept, so the first authenticated request
        // made by AddressActivity is answered as timed out.
        CookieData stale = new CookieData();
        stale.setUserId("1");
        stale.setTempMd5("expired");
        CookieStore.getInstance().saveCookies(stale);
        AddressActivity a = start(AddressActivity.class);
        Ui.confirm("登录已超时");
        assertFalse(CookieStore.isLoggedIn());
        // Confirming the timeout dialog clears the session and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), Ui.started(a).getComponent().getClassName());
    }

    /**
     * Fills every field but the code. Clicking codeBt after the phone is typed asks for the SMS,
     * so the caller can read the code with sms(). The agreement box must be checked for the form
     * to be submitted.
     */
    private RegisterActivity registerUpToCode(String phone) {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.phoneEt, phone);
        click(a, R.id.codeBt);
        type(a, R.id.passwordEt, "abc123");
        type(a, R.id.passwordEt2, "abc123");
        ((android.widget.CheckBox) a.findViewById(R.id.agreementCb)).setChecked(true);
        return a;
    }

    @Test
    public void registerWithSmsCode() {
        RegisterActivity a = registerUpToCode("13911112222");
        type(a, R.id.codeEt, sms(a, "1:13911112222"));
        click(a, R.id.confirmBt);
        Ui.dialog("注册成功");
        assertTrue(CookieStore.isLoggedIn());
        // The backend stores the password as its MD5 hash, which Store.md5 recomputes for
        // comparison.
        assertEquals(Store.md5("abc123"), Store.str(backend.store().userByMobile("13911112222"), "Password"));
    }

    @Test
    public void wrongSmsCodeRefused() {
        RegisterActivity a = registerUpToCode("13911112222");
        String code = sms(a, "1:13911112222");
        // Types a code sure to differ from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        type(a, R.id.codeEt, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.confirmBt);
        // the server checks the code: the app gets no copy of it
        Ui.dialog("验证码不正确");
        // No account was created for the refused number.
        assertNull(backend.store().userByMobile("13911112222"));
    }

    @Test
    public void forgotPasswordResetsIt() {
        FindPWActivity a = start(FindPWActivity.class);
        type(a, R.id.phoneTv, "13800000000");
        click(a, R.id.codeBt);
        // Password reset uses verify type 4, the same type as the withdraw-password screen.
        type(a, R.id.codeEt, sms(a, "4:13800000000"));
        type(a, R.id.passwordEt, "newpass1");
        type(a, R.id.passwordEt2, "newpass1");
        click(a, R.id.confirmBt);
        Ui.confirm("密码重置成功");
        assertTrue(a.isFinishing());
        assertEquals(Store.md5("newpass1"), user("Password"));
    }

    /** Changes the logged-in user's password 123456 through the edit screen. */
    private static EditPasswordActivity changePasswordTo(String password) {
        EditPasswordActivity a = start(EditPasswordActivity.class);
        // The old password is fixed at 123456, so callers must be logged in as the default user
        // with its original password.
        type(a, R.id.oldEt, "123456");
        type(a, R.id.passwordEt, password);
        type(a, R.id.passwordEt2, password);
        click(a, R.id.confirmBt);
        // The dialog is confirmed here, so callers get a screen that has already saved.
        Ui.confirm("密码修改成功");
        return a;
    }

    @Test
    public void changePassword() {
        TestServers.login();
        EditPasswordActivity a = changePasswordTo("654321");
        assertTrue(a.isFinishing());
        assertEquals(Store.md5("654321"), user("Password"));
    }

    @Test
    public void securityCentreSetsWithdrawPassword() {
        TestServers.login();
        MySetActivity set = start(MySetActivity.class);
        // Settings row 09 opens the security centre. Its rows 01 and 02 lead to the login-password
        // and withdraw-password screens.
        click(set, R.id.itemLayout09_set);
        MySafeActivity safe = Robolectric.buildActivity(MySafeActivity.class, Ui.started(set)).setup().get();
        click(safe, R.id.itemLayout01_safe);
        assertEquals(EditPasswordActivity.class.getName(), Ui.started(safe).getComponent().getClassName());
        click(safe, R.id.itemLayout02_safe);
        EditWithdrawActivity a = Robolectric.buildActivity(EditWithdrawActivity.class, Ui.started(safe)).setup().get();
        type(a, R.id.phoneTv, "13800000000");
        click(a, R.id.codeBt);
        type(a, R.id.codeEt, sms(a, "4:13800000000"));
        type(a, R.id.passwordEt, "246810");
        type(a, R.id.passwordEt2, "246810");
        click(a, R.id.confirmBt);
        Ui.confirm("设置成功");
        // The withdraw password is stored in its own field, and the login password stays 123456.
        assertFalse(user("WithdrawPassword").isEmpty());
        assertEquals(Store.md5("123456"), user("Password"));
    }

    @Test
    public void phoneChangeInThreeSteps() {
        TestServers.login();
        // a password with '&' and '=', which the last step posts as it is
        changePasswordTo("pw&d=12");
        // Built without an intent, since the login from the previous step is all this screen
        // needs.
        MySafeActivity safe = Robolectric.buildActivity(MySafeActivity.class).setup().get();
        click(safe, R.id.itemLayout03_safe);
        PhoneEditActivity a = Robolectric.buildActivity(PhoneEditActivity.class, Ui.started(safe)).setup().get();
        type(a, R.id.phoneEt, "13977778888");
        click(a, R.id.confirmBt);
        Intent step2 = Ui.started(a);
        // The code for the new number is sent when step 1 is confirmed and is stored under
        // "phone:" plus that number.
        String code = backend.store().smsCodes.get("phone:13977778888");
        PhoneEditNewActivity c = null;
        // a wrong code is refused by the server at the last step; the right one changes the phone
        for (String typed : new String[] { code.equals("000000") ? "111111" : "000000", code }) {
            // Each pass rebuilds step 2 from the same intent, so the retry starts from a fresh
            // screen, as after going back.
            PhoneEditCodeActivity b = Robolectric.buildActivity(PhoneEditCodeActivity.class, step2).setup().get();
            type(b, R.id.codeEt, typed);
            click(b, R.id.confirmBt);
            c = Robolectric.buildActivity(PhoneEditNewActivity.class, Ui.started(b)).setup().get();
            type(c, R.id.passwordEt, "pw&d=12");
            type(c, R.id.passwordEt2, "pw&d=12");
            click(c, R.id.confirmBt);
            // After the wrong code the server answers with a toast and user 1 keeps its old
            // mobile.
            if (!typed.equals(code)) {
                TestServers.await(() -> "验证码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                assertEquals("13800000000", Store.str(backend.store().userById("1"), "Mobile"));
            }
        }
        // c is the last-step screen from the pass that typed the right code.
        TestServers.await(c::isFinishing);
        assertEquals("13977778888", Store.str(backend.store().userById("1"), "Mobile"));
    }

    @Test
    public void logOutFromSettings() {
        TestServers.login();
        MySetActivity a = start(MySetActivity.class);
        click(a, R.id.exitTv);
        Ui.confirm("退出账号");
        assertFalse(CookieStore.isLoggedIn());
        assertTrue(a.isFinishing());
    }

    /**
     * Registering a package of that name in the shadow package manager makes the app's installed
     * check for WeChat succeed.
     */
    private static void installWeChat(Activity a) {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the app's authorization request, as WeChat delivers it to WXEntryActivity. */
    private static void weChatAuthorizes(String openId) {
        // Builds the SendAuth response and serialises it with toBundle. PushWeChatTest.fromWeChat
        // wraps it in the intent that starts WXEntryActivity, so the app reads it the way the
        // WeChat SDK delivers it. The code "tok" is what the app passes on to the backend.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = "tok";
        resp.openId = openId;
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        Robolectric.buildActivity(com.elsanex.app.android.wxapi.WXEntryActivity.class,
                com.renveto.share.PushWeChatTest.fromWeChat(com.elsanex.app.android.wxapi.WXEntryActivity.class.getName(), b)).setup();
        TestServers.await(() -> true);
    }

    @Test
    public void wechatBindFromProfile() {
        TestServers.login();
        com.renveto.ui.my.MyEditActivity edit = start(com.renveto.ui.my.MyEditActivity.class);
        installWeChat(edit);
        click(edit, R.id.editLayoutWx);
        weChatAuthorizes("oWx2");
        TestServers.await(() -> "绑定成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The openId from the authorization is saved on the logged-in user.
        assertEquals("oWx2", user("WxOpenId"));
    }

    @Test
    public void wechatLoginAndBindToAccount() {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.wechatIv);
        // Before the package is installed, tapping the WeChat icon only shows the not-installed
        // dialog.
        Ui.dialog("您尚未安装微信客户端");

        // with WeChat installed the app asks it to authorize; WeChat answers to WXEntryActivity
        installWeChat(a);
        click(a, R.id.wechatIv);
        weChatAuthorizes("oWx1");

        // wx_login answers 71 for an account not bound yet: bind it to the existing account
        Ui.dialog("绑定已有账号").findViewById(R.id.bt_cancel).performClick();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, Ui.started(a)).setup().get();
        type(bind, R.id.phoneEt, "13800000000");
        type(bind, R.id.passwordEt, "123456");
        click(bind, R.id.confirmBt);
        TestServers.await(bind::isFinishing);
        assertTrue(CookieStore.isLoggedIn());
        // Binding logs in the phone account and saves the openId on it.
        assertEquals("oWx1", user("WxOpenId"));
    }
}
