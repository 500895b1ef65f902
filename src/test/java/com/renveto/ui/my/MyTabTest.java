/*
 * Exercises the my tab of MainActivity and the screens reached from it: profile edit, addresses
 * with the region picker, settings, invite, levels, messages, withdraw, wallet income, help and
 * points pages. setUp resets the backend and logs in before each test, and user() reads back user
 * id 1. Helpers start activities from intents, click and wait through TestServers.await, find the
 * latest dialog, and lay views out again so list rows bind before their text is searched. Results
 * are checked on screen and in backend.store() records, some of them lists fetched by endpoint and
 * field name. fromMyTab is public so other tests can reach a screen through its my-tab row.
 */
package com.renveto.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import antistatic.spinnerwheel.WheelVerticalView;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.InputActivity;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.Ui;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.address.AddressEditActivity;
import com.renveto.ui.my.friends.MyInviteCodeActivity;
import com.renveto.ui.my.friends.PersonActivity;
import com.renveto.ui.my.message.CashLogActivity;
import com.renveto.ui.my.message.MessageActivity;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.my.set.AboutActivity;
import com.renveto.ui.my.set.FeedBackActivity;
import com.renveto.ui.my.set.HelpActivity;
import com.renveto.ui.my.set.MySetActivity;
import com.renveto.ui.my.total.MyIncomeActivity;
import com.renveto.ui.my.total.MyTotalConfirmActivity;
import com.renveto.ui.userlevel.MyLevelNewListActivity;
import com.renveto.ui.wallet.MyWalletActivity;
import com.renveto.view.EditLayout;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

/** The my tab: header, menu, profile, addresses and region picker, settings, invite, lists, web pages. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestServers.reset();
        // Every test here starts with a session, so screens that require login open directly.
        TestServers.login();
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Starting from an intent keeps the extras the previous screen put in it.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void click(View v) {
        v.performClick();
        // The condition is already true, so the wait ends at its first check; the call is kept for
        // whatever await does before checking, such as letting answers to the click's requests
        // arrive.
        TestServers.await(() -> true);
    }

    static String startedClass(Activity a) {
        return Ui.started(a).getComponent().getClassName();
    }

    static View sheet() {
        // The latest dialog's decor view, so Ui.click can find a sheet entry by its text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static int rows(Activity a) {
        // PullToRefreshListView wraps a ListView, and rows are counted on that inner list.
        return Ui.rows(((PullToRefreshListView) a.findViewById(R.id.ptrLv)).getRefreshableView());
    }

    /** Whether the text shows under v once the screen is laid out again (lists bind rows on layout). */
    static boolean shows(View v, String text) {
        Ui.relayout(v.getRootView());
        return Ui.text(v, text) != null;
    }

    /** The main screen's my tab (我的), shown. */
    static View myTab(MainActivity m) {
        click(m.findViewById(R.id.tabMyTv));
        // The fragment may be attached only after the tab switch is processed, so this relays out
        // and polls until a MyFragment is present. Its root view is returned.
        TestServers.await(() -> {
            Ui.relayout(Ui.root(m));
            return m.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyFragment);
        });
        return m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment)
                .findFirst().map(Fragment::getView).get();
    }

    /** Another user logged in through the login screen, then the row of its my tab (below). */
    public static <T extends Activity> T fromMyTab(String phone, int row, String label, Class<T> screen) {
        // Switches the session to this phone's account through the login screen, then opens the
        // row as below.
        TestServers.loginThroughScreen(phone);
        return fromMyTab(row, label, screen);
    }

    /** The my tab of the main screen (the user logged in by setUp): taps the row with this label and starts the screen it opened. */
    static <T extends Activity> T fromMyTab(int row, String label, Class<T> screen) {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        View my = myTab(m);
        // Fails early if the row does not carry the expected label.
        assertNotNull(Ui.text(my.findViewById(row), label));
        click(my.findViewById(row));
        Intent i = Ui.started(m);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The main screen is closed before the target starts, so only one of them is live.
        Ui.close(main);
        return start(screen, i);
    }

    private String user(String field) {
        return Store.str(backend.store().userById("1"), field);
    }

    @Test
    public void myTabHeaderMenuAndLogOut() {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        View my = myTab(m);
        TextView name = my.findViewById(R.id.nameTv);
        // The name loads asynchronously and starts with 138 once the logged-in user's profile has
        // arrived.
        TestServers.await(() -> name.getText().toString().startsWith("138"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.userInfoLL).getVisibility());
        click(my.findViewById(R.id.itemLayout07_my));
        assertEquals(AddressActivity.class.getName(), startedClass(m));

        // Log out goes through a sheet; afterwards the tab swaps the user block for the login
        // block, and row 01 opens LoginActivity.
        click(my.findViewById(R.id.exitTv));
        Ui.click(sheet(), "退出帐号");
        assertFalse(CookieStore.isLoggedIn());
        assertEquals(View.VISIBLE, my.findViewById(R.id.loginInfoLL).getVisibility());
        click(my.findViewById(R.id.itemLayout01_my));
        assertEquals(LoginActivity.class.getName(), startedClass(m));
        Ui.close(main);
    }

    @Test
    public void profileEditSavesNameSexAndAvatar() throws Exception {
        MyEditActivity a = start(MyEditActivity.class);
        EditLayout name = a.findViewById(R.id.editLayout02);
        // Waits until the profile has filled the name field so later edits are not overwritten by
        // the load.
        TestServers.await(() -> "13800000000".equals(name.inputTv.getText().toString()));

        click(a.findViewById(R.id.editLayout02));
        // The name is typed in InputActivity; confirming it there puts the text back into the
        // profile screen, as the next assertion shows.
        InputActivity input = start(InputActivity.class, Ui.started(a));
        ((TextView) input.findViewById(R.id.etInput)).setText("小张的店");
        click(input.findViewById(R.id.titleRightTv));
        assertEquals("小张的店", name.inputTv.getText().toString());

        click(a.findViewById(R.id.editLayout03));
        // Picking this option saves Sex as "1", as the check at the end shows.
        Ui.click(sheet(), "女");

        click(a.findViewById(R.id.userInfoLL));
        Ui.click(sheet(), "从相册中选择");
        // Answers the gallery pick with a content URI. The app then asks for a crop whose "output"
        // extra names a file.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra("output");
        // A 40×40 PNG is written at the crop's output path so the app finds an image there when
        // the crop result arrives.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Back raises the discard-edit dialog, and bt_cancel on it keeps the screen open so the
        // save below still runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.dialog("放弃编辑").findViewById(R.id.bt_cancel).performClick();
        click(a.findViewById(R.id.titleRightTv));
        Ui.dialog("保存成功");
        assertEquals("小张的店", user("NickName"));
        assertEquals("1", user("Sex"));
        // The avatar is uploaded, and the stored image URL contains /files/.
        assertTrue(user("UserImg").contains("/files/"));
    }

    @Test
    public void profileEditRefusesEmptyName() {
        // Sets an empty nickname before the screen loads. Waiting for the sex field shows the
        // profile has been shown before saving.
        backend.store().userById("1").addProperty("NickName", "");
        MyEditActivity a = start(MyEditActivity.class);
        TestServers.await(() -> "女".equals(((EditLayout) a.findViewById(R.id.editLayout03)).inputTv.getText().toString()));
        click(a.findViewById(R.id.titleRightTv));
        assertEquals("店铺名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressAddWithRegionPickerAndPhoneCheck() {
        AddressActivity list = start(AddressActivity.class);
        ListView lv = list.findViewById(R.id.lv);
        // The logged-in user starts with two addresses.
        TestServers.await(() -> Ui.rows(lv) == 2);
        click(list.titleBar.rightTv);
        Intent add = Ui.started(list);
        AddressEditActivity e = start(AddressEditActivity.class, add);
        ((TextView) e.findViewById(R.id.nameEt)).setText("李四");
        ((TextView) e.findViewById(R.id.phoneEt)).setText("1381111");
        ((TextView) e.findViewById(R.id.addressEt)).setText("南京东路1号");
        click(e.findViewById(R.id.confirmTv));
        // A seven-digit phone is refused with a toast before anything is saved.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        ((TextView) e.findViewById(R.id.phoneEt)).setText("13811112222");

        click(e.findViewById(R.id.areaLL));
        Dialog city = ShadowDialog.getLatestDialog();
        ((WheelVerticalView) city.findViewById(R.id.wheel00)).setCurrentItem(1);
        ((WheelVerticalView) city.findViewById(R.id.wheel02)).setCurrentItem(2);
        click(city.findViewById(R.id.bt_confirm));
        assertEquals("上海上海市浦东新区", ((TextView) e.findViewById(R.id.areaTv)).getText().toString());

        click(e.findViewById(R.id.confirmTv));
        Ui.confirm("保存成功");
        // The list is a separately built activity, so the edit screen's result is handed to it by
        // hand; that makes the list reload to three rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        TestServers.await(() -> Ui.rows(lv) == 3);
        // The saved address carries the district code of the region chosen on the wheels.
        assertEquals("310115", Store.str(Store.find(backend.store().list("loginmy", "Addresses"), "Consignee", "李四"), "District"));
    }

    @Test
    public void addressEditThenDefaultSwitchSeenInList() {
        AddressActivity list = start(AddressActivity.class);
        ListView lv = list.findViewById(R.id.lv);
        TestServers.await(() -> Ui.rows(lv) == 2);
        // Rows are bound only on layout, so without this getChildAt would not return the filled
        // rows.
        Ui.relayout(Ui.root(list));
        click(lv.getChildAt(1).findViewById(R.id.editTv));
        Intent edit = Ui.started(list);
        AddressEditActivity e = start(AddressEditActivity.class, edit);
        // Editing opens with the address's stored region already filled in.
        assertEquals("浙江杭州市西湖区", ((TextView) e.findViewById(R.id.areaTv)).getText().toString());
        ((TextView) e.findViewById(R.id.addressEt)).setText("文三路200号");
        // Back raises the cancel-edit dialog, and bt_cancel keeps the edit going.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.dialog("取消编辑").findViewById(R.id.bt_cancel).performClick();
        click(e.findViewById(R.id.confirmTv));
        Ui.confirm("保存成功");
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        TestServers.await(() -> shows(lv, "文三路200号"));

        Ui.relayout(Ui.root(list));
        // Making row 1 the default is a request; the wait lays the list out again until row 1
        // shows the default label.
        click(lv.getChildAt(1).findViewById(R.id.defaultLL));
        TestServers.await(() -> {
            Ui.relayout(Ui.root(list));
            return "默认收货地址".equals(((TextView) lv.getChildAt(1).findViewById(R.id.defaultTv)).getText().toString());
        });
        // Row 0 loses the default label, so only one address is default at a time.
        assertEquals("设置为默认", ((TextView) lv.getChildAt(0).findViewById(R.id.defaultTv)).getText().toString());
    }

    @Test
    public void addressPickForCheckout() {
        Activity host = start(Activity.class);
        // A one-element array so the lambda can hand the picked address out while still capturing
        // an effectively final variable.
        com.renveto.bean.Address[] picked = new com.renveto.bean.Address[1];
        AddressActivity.startForSelect(host, address -> picked[0] = address);
        AddressActivity a = start(AddressActivity.class, Ui.started(host));
        ListView lv = a.findViewById(R.id.lv);
        TestServers.await(() -> Ui.rows(lv) == 2);
        Ui.relayout(Ui.root(a));
        // In select mode tapping a row reports that address through the callback and finishes the
        // list.
        click(lv.getChildAt(1));
        assertEquals("202", picked[0].AddressId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsCheckboxAboutAndPercentPicker() {
        MySetActivity a = start(MySetActivity.class);
        click(a.findViewById(R.id.messageCb));
        // The message checkbox sets the disabled flag in CommonPrefs, and a newly started settings
        // screen shows it checked.
        assertTrue(CommonPrefs.getInstance().isDisabled());
        assertTrue(((CheckBox) start(MySetActivity.class).findViewById(R.id.messageCb)).isChecked());

        click(a.findViewById(R.id.itemLayout01_set));
        Dialog d = ShadowDialog.getLatestDialog();
        WheelVerticalView wheel = d.findViewById(R.id.wheel00);
        // 101 items cover 0% to 100%, so index 25 is shown as 25%.
        assertEquals(101, wheel.getViewAdapter().getItemsCount());
        wheel.setCurrentItem(25);
        assertEquals("25%", wheel.getViewAdapter().getItemText(25).toString());
        click(d.findViewById(R.id.bt_confirm));
        assertFalse(d.isShowing());

        click(a.findViewById(R.id.itemLayout04_set));
        AboutActivity about = start(AboutActivity.class, Ui.started(a));
        // The version text always begins with the 版本 prefix.
        assertTrue(((TextView) about.findViewById(R.id.versionTv)).getText().toString().startsWith("版本 "));
    }

    @Test
    public void invitePageQrAndFriends() {
        MyShareActivity a = start(MyShareActivity.class);
        // Waits for the logged-in user's invite code to load before opening the friends list.
        TestServers.await(() -> "RV0001".equals(((TextView) a.findViewById(R.id.codeTv)).getText().toString()));
        click(a.findViewById(R.id.pointLogLL));
        PersonActivity friends = start(PersonActivity.class, Ui.started(a));
        TestServers.await(() -> shows(Ui.root(friends), "阿梅"));

        MyEditActivity edit = start(MyEditActivity.class);
        TestServers.await(() -> "13800000000".equals(((EditLayout) edit.findViewById(R.id.editLayout02)).inputTv.getText().toString()));
        click(edit.findViewById(R.id.editLayout05));
        // The QR dialog opened from editLayout05 shows a BitmapDrawable that has a bitmap.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.codeIv);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    @Test
    public void enterInviterCode() {
        MyInviteCodeActivity a = fromMyTab(R.id.itemLayout17_my, "填写邀请码", MyInviteCodeActivity.class);
        ((TextView) a.findViewById(R.id.inviteEt)).setText("RV0002");
        click(a.findViewById(R.id.confirmBt));
        Ui.dialog("提交成功");
        // The typed code belongs to user id 2, which is saved as user 1's inviter.
        assertEquals("2", user("InviteId"));
    }

    @Test
    public void levelUpgradeSpendsPointsFromTheLadder() {
        // User 13900000004 is id 4 in the store; its level ladder opens from the my tab's editTv
        // row.
        MyLevelNewListActivity a = fromMyTab("13900000004", R.id.editTv, "我的等级", MyLevelNewListActivity.class);
        View root = Ui.root(a);
        Ui.click(root, "升级"); // the 铜牌代理 rung
        Ui.confirm("立即消费500积分升级等级?");
        // After the 500-point confirm, the success dialog is dismissed and the ladder reloads with
        // the new level and progress.
        Ui.dialog("兑换成功，您已升级为铜牌代理").dismiss();
        TestServers.await(() -> {
            Ui.relayout(root);
            return Ui.text(root, "我的等级：铜牌代理") != null && Ui.text(root, "100/2000") != null;
        });
        assertEquals("100.00", Store.str(backend.store().userById("4"), "PayPoints"));
        // The session's user type is updated along with the level.
        assertEquals("50", CookieStore.getCookies().getUserType());
        // Row 0, the rung just bought, shows the done mark and hides its upgrade button.
        View rung = Ui.row(a.findViewById(R.id.listView), 0);
        assertEquals(View.VISIBLE, rung.findViewById(R.id.okIv).getVisibility());
        assertEquals(View.GONE, rung.findViewById(R.id.editTv).getVisibility());
    }

    @Test
    public void messagesOpenTheirPage() {
        MessageActivity a = fromMyTab(R.id.itemLayout16_my, "我的消息", MessageActivity.class);
        Ui.click(Ui.root(a), "订单已发货");
        Intent web = Ui.started(a);
        assertEquals(YmWebActivity.class.getName(), web.getComponent().getClassName());
        // Tapping a message opens YmWebActivity with the message's page URL, and the web view
        // loads exactly that URL.
        assertTrue(web.getStringExtra("extra_url").endsWith("/page/order-2026121000002"));
        YmWebActivity page = start(YmWebActivity.class, web);
        assertEquals(web.getStringExtra("extra_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withdrawToTypedCard() {
        // The amount comes from the intent extra; the card and ID fields are typed by the user.
        MyTotalConfirmActivity a = start(MyTotalConfirmActivity.class, new Intent().putExtra("amount", "100"));
        ((TextView) a.findViewById(R.id.cardNameEt)).setText("招商银行");
        ((TextView) a.findViewById(R.id.cardNoEt)).setText("6225880011112222");
        ((TextView) a.findViewById(R.id.idNameEt)).setText("张三");
        ((TextView) a.findViewById(R.id.idNoEt)).setText("330106199001010011");
        click(a.findViewById(R.id.confirmTv));
        Ui.confirm("提现申请已提交");
        assertTrue(a.isFinishing());
        // Withdrawing empties the user's balance and adds exactly one cash log entry for the typed
        // card number.
        assertEquals("0.00", user("UserMoney"));
        assertEquals(1, Store.filter(backend.store().list("cartwallet", "CashLogs"), "BankNo", "6225880011112222").size());
    }

    @Test
    public void withdrawLogShowsItsTime() {
        CashLogActivity a = start(CashLogActivity.class);
        // The wait relays out until a row's time text is on screen.
        TestServers.await(() -> shows(Ui.root(a), "2026-01-0"));
    }

    @Test
    public void bonusIncomeFromTheWalletsPendingAmount() {
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // aTv on the wallet opens the income screen, which lists the wallet's pending amount.
        click(wallet.findViewById(R.id.aTv));
        MyIncomeActivity a = start(MyIncomeActivity.class, Ui.started(wallet));
        TestServers.await(() -> shows(Ui.root(a), "6.90"));
    }

    @Test
    public void helpCentreFromSettingsAndFeedback() {
        MySetActivity set = start(MySetActivity.class);
        click(set.findViewById(R.id.itemLayout10_set));
        // The help centre opens HelpActivity again for a category, and a question there starts a
        // web page whose extra_url ends in that article's path.
        HelpActivity help = start(HelpActivity.class, Ui.started(set));
        Ui.click(Ui.root(help), "账户与登录");
        HelpActivity sub = start(HelpActivity.class, Ui.started(help));
        Ui.click(Ui.root(sub), "忘记密码怎么办");
        assertTrue(Ui.started(sub).getStringExtra("extra_url").endsWith("/page/forgot-password"));

        FeedBackActivity f = start(FeedBackActivity.class);
        ((TextView) f.findViewById(R.id.feedbookEt)).setText("希望增加夜间模式");
        click(f.findViewById(R.id.confirmTv));
        // Confirming the thanks dialog finishes the feedback screen.
        Ui.confirm("感谢您的反馈");
        assertTrue(f.isFinishing());
    }

    @Test
    public void pointsHelpPageAndShare() {
        PointHelpActivity a = start(PointHelpActivity.class);
        // The page loads AppConfig.info3Url directly on start.
        assertEquals(com.renveto.AppConfig.info3Url, shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        // regShare is set asynchronously and must exist before the share button can open its
        // dialog.
        TestServers.await(() -> a.regShare != null);
        click(a.findViewById(R.id.shareTv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
