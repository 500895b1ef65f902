/*
 * Robolectric tests drive the order, coupon, voucher, favourites and comment screens, then check
 * both what the screens show and what the backend store holds afterwards. Before each test, setUp
 * resets the backend and logs in, so every test starts from the same data, such as orders 9001,
 * 9003 and 9004 and coupon 301. Small static helpers do the shared work: starting activities,
 * reaching a tab page's view once its fragment exists, tapping list rows by their text, and
 * reading an order field from the store.
 */
package com.renveto.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.bean.Coupon;
import com.renveto.cache.CookieStore;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;
import com.renveto.ui.my.collect.CollectTabActivity;
import com.renveto.ui.my.comment.CommentAddActivity;
import com.renveto.ui.my.comment.CommentTabActivity;
import com.renveto.ui.my.coupon.Coupon4CartCheckActivity;
import com.renveto.ui.my.coupon.CouponSelectActivity;
import com.renveto.ui.my.coupon.CouponTabActivity;
import com.renveto.ui.my.order.OrderDetailActivity;
import com.renveto.ui.my.order.OrderFragment;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.my.point.Point2CouponActivity;
import com.renveto.ui.my.voucher.GoodsLibTabActivity;
import com.renveto.ui.my.voucher.VoucherTabActivity;
import com.renveto.view.TabBar;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import telvovio.view.album.SelectionManager;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Orders, coupons, vouchers and the goods library, favourites and comments. */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponTest {
    /**
     * Handle returned by TestServers.reset, kept so tests can read the store after the screens
     * have acted on it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs before every test, so store changes made by one test do not carry into the next.
        backend = TestServers.reset();
        TestServers.login();
    }

    /**
     * setup carries the activity through create, start and resume, so its views exist when it is
     * returned.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Same as the overload above, for screens that need no intent extras.
     */
    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The view of the shown page (fragment) of a tab screen. */
    static View page(FragmentActivity a, int index) {
        // Waits until the manager holds index + 1 fragments, because get(index) would throw before
        // then.
        TestServers.await(() -> a.getSupportFragmentManager().getFragments().size() > index);
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    /** Taps the list row that shows the text (rows of these lists answer through the list's item listener). */
    static void itemClick(ListView lv, String text) {
        // Layout comes first so that the list has row views in which the text can be found.
        Ui.relayout(lv.getRootView());
        TestServers.await(() -> MyTabTest.shows(lv, text));
        View row = Ui.text(lv, text);
        // The found view may sit inside a row, so this climbs to the list's direct child, which
        // getPositionForView and performItemClick expect; the text must lie inside lv.
        while (row.getParent() != lv)
            row = (View) row.getParent();
        // The position also serves as the id argument of the click.
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, pos);
        // A condition that is already true gives the work queued by the click a chance to run
        // before the caller goes on.
        TestServers.await(() -> true);
    }

    static ListView list(View page) {
        // The inner ListView of the ptrLv pull-to-refresh view holds the adapter and the rows.
        return ((PullToRefreshListView) page.findViewById(R.id.ptrLv)).getRefreshableView();
    }

    /**
     * Looks an order up by OrderId, so assertions check what the store recorded rather than what
     * the screen shows.
     */
    private String order(String id, String field) {
        return Store.str(Store.find(backend.store().orders, "OrderId", id), field);
    }

    /**
     * All four orders load on the first tab, and the second tab narrows the list to order 9001.
     * The pay button must launch an intent with order_id 9001. Confirming the cancel dialog must
     * remove the pay button and set OrderStatus to 3 in the store.
     */
    @Test
    public void orderListCancelLeavesToPayTab() {
        OrderTabActivity a = start(OrderTabActivity.class);
        View p = page(a, 0);
        TestServers.await(() -> Ui.dataRows(list(p)) == 4);
        ((TabBar) p.findViewById(R.id.switchBar)).getChildAt(1).performClick();
        TestServers.await(() -> Ui.dataRows(list(p)) == 1);
        Ui.click(p, "立即付款");
        Intent pay = Ui.started(a);
        assertEquals("9001", pay.getStringExtra("order_id"));
        Ui.click(p, "取消订单");
        Ui.confirm("取消订单？");
        TestServers.await(() -> !MyTabTest.shows(p, "立即付款"));
        assertEquals("3", order("9001", "OrderStatus"));
    }

    @Test
    public void orderReceiptLogisticsAndDetail() {
        OrderTabActivity a = start(OrderTabActivity.class);
        View p = page(a, 0);
        // Seeing a known order in the list shows that the first load has finished before the tab
        // switch.
        TestServers.await(() -> MyTabTest.shows(p, "2026-12-15"));
        ((TabBar) p.findViewById(R.id.switchBar)).getChildAt(3).performClick();
        TestServers.await(() -> Ui.dataRows(list(p)) == 1);
        // The fourth tab (index 3) lists only order 9003. Its logistics button opens a URL ending
        // in the order's number, and its status text opens OrderDetailActivity.
        Ui.click(p, "查看物流");
        assertTrue(Ui.started(a).getStringExtra("extra_url").endsWith("/page/logistics-2026121000002"));
        Ui.click(p, "已发货");
        Intent detail = Ui.started(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Ui.click(p, "确定收货");
        Ui.dialog("确定收货后").findViewById(R.id.bt_confirm).performClick();
        // Polls the store, because the status changes only once the confirm request has been
        // handled; ShippingStatus 3 is checked after that.
        TestServers.await(() -> "2".equals(order("9003", "OrderStatus")));
        assertEquals("3", order("9003", "ShippingStatus"));
    }

    @Test
    public void friendsOrders() {
        // The isfriend extra makes the same activity list a different set of orders, which the
        // wait checks for.
        OrderTabActivity a = start(OrderTabActivity.class, new Intent().putExtra("isfriend", true));
        TestServers.await(() -> MyTabTest.shows(Ui.root(a), "2026-12-12"));
    }

    @Test
    public void orderDetailActionsAndChat() {
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("id", "9003"));
        // The detail load is done once the order number field shows 9003's serial number. The
        // kefuLL row must start a chat that carries the order as a serializable extra.
        TestServers.await(() -> ((TextView) d.findViewById(R.id.orderIdTv)).getText().toString().endsWith("2026121000002"));
        assertEquals("北京北京市朝阳区", ((TextView) d.findViewById(R.id.areaTv)).getText().toString());
        d.findViewById(R.id.kefuLL).performClick();
        Intent chat = Ui.started(d);
        assertNotNull(chat.getSerializableExtra("order"));
        // Confirming receipt from the detail screen must reach the same store change as confirming
        // it from the list.
        Ui.click(Ui.root(d), "确定收货");
        Ui.dialog("确定收货后").findViewById(R.id.bt_confirm).performClick();
        TestServers.await(() -> "2".equals(order("9003", "OrderStatus")));
    }

    @Test
    public void myCouponsByTab() {
        CouponTabActivity a = start(CouponTabActivity.class);
        View unused = page(a, 0);
        // The first page lists a coupon as soon as it loads, and the bar's third tab (index 2)
        // lists a different one.
        TestServers.await(() -> MyTabTest.shows(unused, "满50减10"));
        ((TabBar) a.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        TestServers.await(() -> MyTabTest.shows(Ui.root(a), "新人券"));
    }

    @Test
    public void checkoutCouponPick() {
        // A plain Activity serves only as the launcher whose started intent is captured.
        Activity host = start(Activity.class);
        ArrayList<Coupon> list = new ArrayList<>();
        // Builds two coupons in memory, with B marked unusable. The callback stores whichever
        // coupon the screen delivers.
        for (String t : new String[] { "A券", "B券" }) {
            Coupon c = new Coupon();
            c.CouponTitle = t;
            c.Amount = "5";
            c.unusable = "B券".equals(t);
            list.add(c);
        }
        Coupon[] got = new Coupon[1];
        Coupon4CartCheckActivity.open(host, list, c -> got[0] = c);
        Coupon4CartCheckActivity a = start(Coupon4CartCheckActivity.class, Ui.started(host));
        ListView lv = a.findViewById(R.id.ptrLv);
        // Layout must run before getChildAt returns row views.
        Ui.relayout(Ui.root(a));
        // Tapping the unusable coupon must show a dialog instead of calling back. Tapping A must
        // deliver A.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Ui.dialog("不满足条件");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("A券", got[0].CouponTitle);
    }

    @Test
    public void couponPickForTotal() {
        Activity host = start(Activity.class);
        Coupon[] got = new Coupon[1];
        // With a total of 40 the coupon 满50减10 is refused with a dialog. With 60 it is taken, and
        // coupon 301 reaches the callback. Each start builds a new screen from a newly launched
        // intent.
        CouponSelectActivity.start(host, 40f, c -> got[0] = c);
        CouponSelectActivity a = start(CouponSelectActivity.class, Ui.started(host));
        itemClick(list(Ui.root(a)), "满50减10");
        Ui.dialog("消费金额不满足条件");
        CouponSelectActivity.start(host, 60f, c -> got[0] = c);
        CouponSelectActivity b = start(CouponSelectActivity.class, Ui.started(host));
        itemClick(list(Ui.root(b)), "满50减10");
        assertEquals("301", got[0].CouponId);
    }

    @Test
    public void pointsToCouponsFromMyCoupons() {
        CouponTabActivity coupons = start(CouponTabActivity.class);
        // The title bar's right text must pass the user's pay points from CookieStore as the point
        // extra. The points screen built from that intent then lists an offer priced in points.
        coupons.titleBar.rightTv.performClick();
        Intent i = Ui.started(coupons);
        assertEquals(CookieStore.getCookies().getPayPoints(), i.getStringExtra("point"));
        Point2CouponActivity a = start(Point2CouponActivity.class, i);
        TestServers.await(() -> MyTabTest.shows(Ui.root(a), "需200积分"));
    }

    @Test
    public void myVouchersOpenTheirGoods() {
        VoucherTabActivity a = start(VoucherTabActivity.class);
        View p = page(a, 0);
        // Tapping a voucher opens GoodsLibTabActivity with mode 2, and that screen lists the goods
        // of the voucher.
        Ui.click(p, "绿茶专享券");
        Intent lib = Ui.started(a);
        assertEquals(2, lib.getIntExtra("mode", 0));
        GoodsLibTabActivity g = start(GoodsLibTabActivity.class, lib);
        TestServers.await(() -> MyTabTest.shows(Ui.root(g), "正山小种红茶"));
    }

    @Test
    public void claimVoucherFromTemplate() {
        // With mode 1 and id 301, the goods library offers the voucher to claim. Claiming and
        // confirming must open VoucherTabActivity and leave exactly one voucher with Tid 301 in
        // the store.
        GoodsLibTabActivity g = start(GoodsLibTabActivity.class, new Intent().putExtra("id", "301").putExtra("mode", 1));
        TestServers.await(() -> MyTabTest.shows(Ui.root(g), "东北长粒香米"));
        g.findViewById(R.id.getTv).performClick();
        Ui.confirm("代金券已放入");
        assertEquals(VoucherTabActivity.class.getName(), Ui.started(g).getComponent().getClassName());
        assertEquals(1, Store.filter(backend.store().list("cartwallet", "Vouchers"), "Tid", "301").size());
    }

    @Test
    public void favouritesRemoveByLongPress() {
        // Opened through the My tab's favourites item. The rows of this list answer long presses,
        // so the long-click listener is called directly with the row's position.
        CollectTabActivity a = MyTabTest.fromMyTab(R.id.itemLayout06_my, "我的收藏", CollectTabActivity.class);
        View goods = page(a, 0);
        TestServers.await(() -> MyTabTest.shows(goods, "高山绿茶"));
        ListView lv = list(goods);
        Ui.relayout(Ui.root(a));
        View row = Ui.text(goods, "高山绿茶");
        int pos = lv.getPositionForView(row);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, pos, pos);
        Ui.confirm("取消收藏");
        // After the removal, user 1 has one favourite left in the store. The bar's second tab then
        // lists its own entries.
        TestServers.await(() -> !MyTabTest.shows(goods, "高山绿茶"));
        assertEquals(1, Store.filter(backend.store().list("loginmy", "CollectGoods"), "UserId", "1").size());
        ((TabBar) a.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        TestServers.await(() -> MyTabTest.shows(Ui.root(a), "自营旗舰店"));
    }

    @Test
    public void myComments() {
        // Reached from the My tab, the comments screen must list an existing comment of the user.
        CommentTabActivity a = MyTabTest.fromMyTab(R.id.itemLayout15_my, "我的评论", CommentTabActivity.class);
        TestServers.await(() -> MyTabTest.shows(Ui.root(a), "米很香"));
    }

    /** The order list's 已完成 tab, once loaded: the one completed order (9004). */
    static View completedTab(OrderTabActivity orders) {
        View p = page(orders, 0);
        // Waits for the first load of four orders before switching, and then for the single
        // filtered row, so the caller gets a settled list.
        TestServers.await(() -> Ui.dataRows(list(p)) == 4);
        ((TabBar) p.findViewById(R.id.switchBar)).getChildAt(4).performClick();
        TestServers.await(() -> Ui.dataRows(list(p)) == 1);
        return p;
    }

    /**
     * The 评价 button of order 9004's goods passes the goods, store and order-goods ids. A photo is
     * added through the album, a short text is refused, and a longer text is posted. The store
     * must then hold the comment with an uploaded picture path and set CommStatus 1 on that order
     * line.
     */
    @Test
    public void commentOnACompletedOrdersGoodsNeedsTenCharacters() throws Exception {
        OrderTabActivity orders = start(OrderTabActivity.class);
        View p = completedTab(orders);
        Ui.click(p, "评价"); // the goods of the completed order (9004)
        Intent i = Ui.started(orders);
        assertEquals("101", i.getStringExtra("goods_id"));
        assertEquals("1", i.getStringExtra("store_id"));
        // The order-goods id is the order id 9004 followed by the goods id 101.
        assertEquals("9004101", i.getStringExtra("order_goods_id"));
        CommentAddActivity a = start(CommentAddActivity.class, i);
        GridView photos = a.findViewById(R.id.imageGv);
        Ui.relayout(Ui.root(a));
        // The icon of the first grid cell opens a chooser dialog. Choosing item 1 must start an
        // activity for a result, the album.
        photos.getChildAt(0).findViewById(R.id.icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        // Writes a real 60x60 PNG and marks its path as selected in SelectionManager, so the
        // result handler finds a selected file when the empty album result arrives.
        java.io.File png = new java.io.File(a.getCacheDir(), "p1.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        SelectionManager.toggleSelection(png.getAbsolutePath());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent());
        // After one photo, the grid holds one cell more than the single cell it started with.
        TestServers.await(() -> photos.getAdapter().getCount() == 2);
        ((TextView) a.findViewById(R.id.feedbookEt)).setText("很好喝");
        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(5);
        a.findViewById(R.id.confirmTv).performClick();
        // 很好喝 has 3 characters, below the 10-character minimum. The next text has 15.
        assertEquals("评论内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.feedbookEt)).setText("米粒饱满，口感软糯，包装也很好");
        a.findViewById(R.id.confirmTv).performClick();
        Ui.confirm("评论成功");
        assertTrue(a.isFinishing());
        JsonObject c = Store.find(backend.store().list("loginmy", "Comments"), "Content", "米粒饱满，口感软糯，包装也很好");
        assertEquals("101", Store.str(c, "GoodsId"));
        // The picture path containing /files/ shows the photo went through the upload before the
        // comment was stored.
        assertTrue(Store.str(c, "ReportPics").contains("/files/"));
        assertEquals("1", Store.str(Store.find(backend.store().orders, "OrderId", "9004").getAsJsonArray("GoodsList")
                .get(0).getAsJsonObject(), "CommStatus"));
        // commented once: the goods no longer offer 评价
        View again = completedTab(start(OrderTabActivity.class));
        Ui.relayout(again.getRootView());
        assertNotNull(Ui.text(list(again), "有机大米 5kg"));
        assertNull(Ui.text(list(again), "评价"));
    }
}
