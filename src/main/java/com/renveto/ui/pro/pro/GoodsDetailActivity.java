/*
 * Shows one product's detail page and lets the user pick a variant, add it to the cart or buy it.
 * The page can render at once from a Goods passed in the intent, and on every resume it fetches
 * the goods info and voucher list again and rebinds. The selected variant sets the price line and
 * the flash-sale block: refreshSecKillState compares the variant's start and end seconds with the
 * clock and shows nothing, a pending banner whose timer later starts the live countdown, or the
 * live countdown itself. Buy, cart and spec taps all open the spec picker, whose callbacks change
 * the shown variant or post a cart change. Two tab bars, one in the content and one floating, stay
 * in step and swap the intro and spec web views.
 */
package com.renveto.ui.pro.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.NetworkUtil;
import app.util.StringUtil;

import com.gigaiot.sasa.common.http.BaseResp;
import com.gigaiot.sasa.common.http.HttpManager;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsanex.app.android.R;
import com.renveto.ApiPaths;
import com.renveto.MyApplication;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsProduct;
import com.renveto.bean.GoodsProductSecKill;
import com.renveto.bean.GoodsVoucherBean;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.my.voucher.GoodsLibTabActivity;
import com.renveto.view.GoodsWebView;
import com.renveto.view.MyScrollView;
import com.renveto.view.TabBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telvovio.view.album.MyPreActivity2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class GoodsDetailActivity extends BaseActivity implements MyScrollView.OnScrollListener
{
    private String goodsId;
    /**
     * Used only in bindGoods, and only while the goods has no stored select position (below zero);
     * if no variant's id matches, the first variant is shown.
     */
    private String productId;//默认价格显示的产品项
    /**
     * Comes from the intent in onCreate and is replaced by a new parsed object after each
     * successful loadDetail; while it is null, onResume shows the loading dialog.
     */
    private Goods goods;

    private MyScrollView scrollView;
    /**
     * Floating copy of the tab bar; onScroll moves it so that it sticks to the top once the
     * in-content bar (inside middleLayout) scrolls past.
     */
    private LinearLayout topLayout;
    private LinearLayout middleLayout;
    private TabBar      middleTabBar;
    private TabBar      topTabBar;

    /** 当前产品的秒杀信息 */
    private GoodsProductSecKill seckill;
    /**
     * Both times are strings of epoch seconds, multiplied by 1000 before they are compared with
     * System.currentTimeMillis.
     */
    private String                seckillStartTime;
    private String                seckillEndTime;
    /**
     * resetSecKillViews cancels both timers before any new one is created, and onDestroy cancels
     * and clears them.
     */
    private SecKillStartCountDown preSeckillTimer;
    private SecKillCountDown      seckillTimer;

    private ProAd     adView;
    private ImageView videoCover;
    private TextView  nameText;
    private TextView  amountText;//价格
    private TextView  saleNumText;//销量
    private TextView  changeText;//设置价格TextView

    private View     selectLayout;
    private TextView selectText;

    private View             voucherLayout;
    private LinearLayout     voucherListLayout;
    private GoodsWebView     webView;
    /** 规格参数图文 */
    private GoodsWebView     attrWebView;

    /** 秒杀倒计时区域 */
    private View     secKillLayout;
    private TextView secKillTipsText;
    private TextView originalAmountText;
    private TextView secKillAmountText;
    private TextView secKillEndTimeText;
    private View     secKillPreTimeLayout;
    private TextView secKillPreTimeText;

    /**
     * Live-sale countdown that writes the remaining time into the given TextView once per tick and
     * "已结束" when time runs out.
     */
    class SecKillCountDown extends CountDownTimer
    {

        private TextView timeText;

        public SecKillCountDown(long millisInFuture, long countDownInterval, TextView timeText)
        {
            super(millisInFuture, countDownInterval);
            this.timeText = timeText;
        }

        /**
         * Splits the milliseconds by repeated division and subtraction, e.g. 90,061,000 gives 1
         * day (86,400,000), then from 3,661,000 gives 1 hour, from 61,000 gives 1 minute and from
         * 1,000 gives 1 second.
         */
        public Spanned formatCountDown(long time)
        {
            long day, hour, minute, second, millisecond;

            long num;
            num = time;
            day = num / (24 * 60 * 60 * 1000);//天数

            num -= day * (24 * 60 * 60 * 1000);
            hour = num / (60 * 60 * 1000);//小时

            num -= hour * (60 * 60 * 1000);
            minute = num / (60 * 1000);//分钟

            num = num - minute * (60 * 1000);
            second = num / 1000;//秒

            num = num - second * 1000;
            millisecond = num;//毫秒

            String dayStr = day + "";
            String hourStr, minuteStr, secondStr, millisecondStr;
            // Pads to two digits: 5 becomes "05" and 12 stays "12".
            hourStr = hour >= 10 ? hour + "" : "0" + hour;
            minuteStr = minute >= 10 ? minute + "" : "0" + minute;
            secondStr = second >= 10 ? second + "" : "0" + second;
            millisecondStr = millisecond >= 10 ? millisecond + "" : "0" + millisecond;
            millisecondStr = millisecond >= 100 ? millisecondStr + "" : "0" + millisecondStr;

            // With a day or more left the seconds are dropped, so the text, e.g. "1 天 01 时 01 分",
            // changes only once a minute even though ticks come every second.
            if (day > 0)
            {
                return FormatUtil.formatColorText("#ff4401", "", dayStr, " 天 ", hourStr, " 时 ", minuteStr, " 分 ");
            } else
            {
                return FormatUtil.formatColorText("#ff4401", "", hourStr, " 时 ", minuteStr, " 分 ", secondStr, " 秒");
            }
        }

        @Override
        public void onFinish()
        {
            timeText.setText("已结束");
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            timeText.setText(formatCountDown(millisUntilFinished));
        }
    }

    /**
     * Passes the whole Goods so the page can bind at once, before the network load in onResume
     * finishes.
     */
    public static void openDetail(Context context, Goods goods)
    {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }

    /**
     * Also names the variant to show first; bindGoods matches it against the goods' variant list.
     */
    public static void openDetailWithProduct(Context context, Goods goods, String productId)
    {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    /**
     * Passes only the id, so the page stays empty until loadDetail returns.
     */
    public static void openDetailById(Context context, String id)
    {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Null is ignored. Sets the agent price and spec text, then takes this variant's flash-sale
     * data and recomputes the sale state, which may hide amountText again in favour of the sale
     * block.
     */
    private void showSelectedProduct(GoodsProduct product)
    {
        if (product == null)
        {
            return;
        }
        String priceStr = "￥" + FormatUtil.formatDecimal("" + product.getAgentPrice());
        String specStr = product.getGoodsAttr();
        // 更新显示到页面上
        amountText.setText(priceStr);
        selectText.setText(specStr);
        seckill = product.getSeckill();
        refreshSecKillState();
    }

    /**
     * Does nothing when checkLogin returns false. On errcode "0" it shows a toast, and for buy-now
     * it then opens the cart and closes this page; on any other code it reloads the detail without
     * a dialog and shows the server's message.
     */
    private void addToCartOrBuy(GoodsProduct product, int number, boolean isBuyNow)
    {
        if (!checkLogin())
        {
            return;
        }
        DialogUtil.showProgress(context, isBuyNow ? "立即购买..." : "加入购物车...");
        Map<String, String> params = new HashMap<>();
        params.put("number", number + "");
        // goods is non-null here, because the buttons that lead to the picker are only wired in
        // bindGoods after its null check.
        params.put("goods_id", goods.getGoodsId());
        params.put("product_id", product.getProductId());
        ApiClient.requestCartModify(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject info, String errcode, String errstr, JSONArray results) {
                super.onOk(info, errcode, errstr, results);
                if ("0".equals(errcode)) {
                    info.optString("Total");
                    showToast("加入成功");
                    if(isBuyNow){
                        openActivity(CartActivity.class);
                        finish();
                    }
                } else {
                    loadDetail(false);
                    showToast(errstr);
                }
            }
        });
    }


    /**
     * Prefers goodsId and falls back to the id of the current goods. On errcode "0" with an Info
     * object it replaces goods and rebinds; a missing Info or any other code leaves the page as it
     * is.
     */
    private void loadDetail(boolean showDialog)
    {
        if (showDialog)
        {
            DialogUtil.showProgress(context, "加载中...");
        }

        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        if (StringUtil.isEmpty(goodsId) && goods != null)
        {
            params.put("goods_id", goods.getGoodsId());
        }
        ApiClient.requestGoodsInfo(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject bizData, String errcode, String errstr, JSONArray results) {
                super.onOk(bizData, errcode, errstr, results);
                if ("0".equals(errcode)) {
                    if (bizData.optJSONObject("Info") == null) {
                        return;
                    }
                    // Replaces the whole object, so anything set only on the previous Goods, such
                    // as the stored select position, does not carry over.
                    goods = new Gson().fromJson(bizData.optJSONObject("Info").toString(), Goods.class);
                    bindGoods();
                }
            }
        });

        // Runs straight away rather than after the goods response, so both requests are in flight
        // together.
        loadVouchers();
    }

    /** 清理秒杀 UI/定时器 */
    private void resetSecKillViews()
    {
        // Restores the plain price view and stops both timers, so that a timer started for an
        // earlier variant stops writing into the shared views.
        secKillLayout.setVisibility(View.GONE);
        secKillPreTimeLayout.setVisibility(View.GONE);
        secKillTipsText.setVisibility(View.GONE);
        amountText.setVisibility(View.VISIBLE);
        if (preSeckillTimer != null) preSeckillTimer.cancel();
        if (seckillTimer != null) seckillTimer.cancel();
    }

    /**
     * Live sale: hides the plain price, shows the struck-through original price next to the sale
     * price, and counts down to seckillEndTime, which refreshSecKillState or a pending timer has
     * set beforehand.
     */
    private void startSecKillCountDown()
    {
        resetSecKillViews();
        secKillLayout.setVisibility(View.VISIBLE);
        secKillTipsText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.GONE);

        secKillTipsText.setText(seckill.getSeckillBrief());
        originalAmountText.setText("￥" + FormatUtil.formatDecimal(seckill.getSalePrice() + ""));
        secKillAmountText.setText("￥" + FormatUtil.formatDecimal(seckill.getPrice() + ""));

        long nowMillis = System.currentTimeMillis();
        long endMillis = Long.valueOf(seckillEndTime) * 1000;

        seckillTimer = new SecKillCountDown(endMillis - nowMillis, 1000, secKillEndTimeText);
        seckillTimer.start();
    }

    /**
     * Pending-sale timer; ticks do nothing because the banner shows a fixed start time, and on
     * finishing it switches to the live countdown using the seckillEndTime field as it stands
     * then.
     */
    class SecKillStartCountDown extends CountDownTimer
    {

        public SecKillStartCountDown(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
        }

        @Override
        public void onFinish()
        {
            showToast("秒杀开始");
            startSecKillCountDown();
        }
    }

    /**
     * Looks up every view field, so it must run before bindGoods, which writes into them; onCreate
     * keeps that order.
     */
    private void initViews()
    {
        setTitleWithAction("返回", "产品详情");
        // 分享按钮
        titleBar.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.navbar_ic_share), null, null, null);
        // Sharing does nothing until goods has been set.
        titleBar.setRightText("").setOnClickListener(v -> {
            if (goods != null) shareGoods(goods);
        });

        adView = (ProAd) findView(R.id.proAd);

        videoCover = (ImageView) findView(R.id.videoIv);
        videoCover.setVisibility(View.GONE);

        nameText = (TextView) findView(R.id.nameTv);
        amountText = (TextView) findView(R.id.amountTv);
        saleNumText = (TextView) findView(R.id.saleNumTv);
        changeText = (TextView) findView(R.id.changeTv);

        selectLayout = findView(R.id.selectLL);
        selectText = (TextView) findView(R.id.selectTv);

        voucherLayout = findView(R.id.voucherLL);
        voucherListLayout = (LinearLayout) findView(R.id.voucherListLL);

        webView = (GoodsWebView) findView(R.id.myWebView);
        attrWebView = (GoodsWebView) findView(R.id.myWebView2);
        webView.setVisibility(View.VISIBLE);
        attrWebView.setVisibility(View.GONE);

        //圖片預覽
        webView.setOnImagesListener(new GoodsWebView.OnImagesListener() {
            @Override
            public void onClick(List<String> imageUrls, int index) {
                MyPreActivity2.start(context, (ArrayList<String>)imageUrls, index, false);
            }
        });

        scrollView = (MyScrollView) findView(R.id.scrollView);
        topLayout = (LinearLayout) findView(R.id.topLL);
        middleLayout = (LinearLayout) findView(R.id.middleLL);
        // Both layouts contain a tab bar with the same id, so each is looked up inside its own
        // parent.
        topTabBar = (TabBar) topLayout.findViewById(R.id.switchBar);
        middleTabBar = (TabBar) middleLayout.findViewById(R.id.switchBar);

        topTabBar.init(tabTitles);
        middleTabBar.init(tabTitles);

        scrollView.setOnScrollListener(this);

        ((LinearLayout) findViewById(R.id.parent_layout)).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        onScroll(scrollView.getScrollY());
                    }
                });

        // Both bars go through switchTab, which updates both, so they stay in sync whichever one
        // is tapped.
        topTabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener()
        {
            @Override
            public void onClick(int position)
            {
                switchTab(position);
            }
        });

        middleTabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener()
        {
            @Override
            public void onClick(int position)
            {
                switchTab(position);
            }
        });

        // Login is checked once, here; the price-change button stays as set until the activity is
        // created again, and a change reloads the detail without a dialog.
        if (MyApplication.getInstance().isLoggedIn())
        {
            changeText.setVisibility(View.VISIBLE);
            changeText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ProductPriceDialog priceDialog = ProductPriceDialog.create(context);
                    priceDialog.show(goods, new ProductPriceDialog.OnPriceChangedListener()
                    {
                        @Override
                        public void onGoodsChanged(Goods goods)
                        {
                            loadDetail(false);
                        }
                    });
                }
            });
        } else
        {
            changeText.setVisibility(View.GONE);
            changeText.setOnClickListener(null);
        }

        // 初始化秒杀 UI（默认隐藏）
        initSecKillViews();
    }

    private void initSecKillViews()
    {
        secKillLayout = findView(R.id.secKillLL);
        secKillTipsText = (TextView) findView(R.id.secKillTipsTv);
        originalAmountText = (TextView) findView(R.id.originalAmountTv);
        secKillAmountText = (TextView) findView(R.id.secKillAmountTv);
        secKillEndTimeText = (TextView) findView(R.id.secKillEndTimeTv);
        secKillPreTimeLayout = findView(R.id.secKillPreTimeLL);
        secKillPreTimeText = (TextView) findView(R.id.secKillPreTimeTv);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        originalAmountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        resetSecKillViews();
    }

    /** 计算秒杀态并刷新 UI */
    private void refreshSecKillState()
    {
        // Without a sale or with a price of zero or less the plain price stays. Otherwise, e.g.
        // start 1000 s, end 2000 s and now 1,500,000 ms gives startMillis 1,000,000 and endMillis
        // 2,000,000, so the live countdown runs for 500,000 ms; before the start the pending
        // banner shows, and after the end the block stays hidden.
        resetSecKillViews();
        if (seckill == null || seckill.getPrice() <= 0) return;
        seckillStartTime = seckill.getStartTime();
        seckillEndTime = seckill.getEndTime();
        long nowMillis = System.currentTimeMillis();
        long startMillis = Long.valueOf(seckillStartTime) * 1000;
        long endMillis = Long.valueOf(seckillEndTime) * 1000;
        if (nowMillis >= endMillis)
        {
            resetSecKillViews();
        } else if (nowMillis < startMillis)
        {
            showSecKillPending();
        } else if (nowMillis > startMillis && nowMillis < endMillis)
        {
            startSecKillCountDown();
        }
    }

    /** 预告秒杀：显示"xx月xx日HH:mm开始"并开始倒计时 */
    private void showSecKillPending()
    {
        resetSecKillViews();
        secKillPreTimeLayout.setVisibility(View.VISIBLE);
        secKillPreTimeText.setText(
                DateUtil.formatTimestamp(seckillStartTime, "MM月dd日HH:mm") + "开始");

        long nowMillis = System.currentTimeMillis();
        long startMillis = Long.valueOf(seckillStartTime) * 1000;

        preSeckillTimer = new SecKillStartCountDown(startMillis - nowMillis, 1000);
        preSeckillTimer.start();
    }

    /**
     * Index 0 is the intro page and index 1 the spec page, matching switchTab's mapping; the
     * initializer runs before onCreate, so initViews sees the titles.
     */
    private String[] tabTitles = {"图文介绍", "规格参数"};

    /**
     * Hides both web views first, so exactly one is visible afterwards whatever index comes in.
     */
    protected void switchTab(int index)
    {
        middleTabBar.switchUI(index);
        topTabBar.switchUI(index);

        webView.setVisibility(View.GONE);
        attrWebView.setVisibility(View.GONE);

        // 显示选中 Tab 对应的图文
        (index == 1 ? attrWebView : webView).setVisibility(View.VISIBLE);
    }

    /**
     * Puts the floating bar at the larger of the scroll offset and middleLayout's top; e.g. with
     * top 800 a scroll of 300 puts it at 800, over the in-content bar, and a scroll of 1200 puts
     * it at 1200, pinned to the visible top. layout() is called directly, and a later layout pass
     * resets it, which is why the global layout listener applies it again.
     */
    @Override
    public void onScroll(int scrollY)
    {
        int mHeight = topLayout.getHeight();
        int y = Math.max(scrollY, middleLayout.getTop());
        topLayout.layout(0, y, topLayout.getWidth(), y + mHeight);
    }

    /**
     * Id order: the "id" extra, else the passed goods' id, and a non-empty getExtraValue(0)
     * overrides both. The network load is left to onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_detail);
        goodsId = getIntent().getStringExtra("id");
        productId = getIntent().getStringExtra("product_id");
        goods = (Goods) getIntent().getSerializableExtra("goods");
        if (StringUtil.isEmpty(goodsId) && goods != null)
        {
            goodsId = goods.getGoodsId();
        }
        if (StringUtil.isNotEmpty(getExtraValue(0)))
        {
            goodsId = getExtraValue(0);
        }
        trackEvent(YmEvent.GOODS_DETAIL_, "" + goodsId);
        initViews();
        if (goods != null)
        {
            bindGoods();
        }
    }

    /**
     * Cancels the timers so that they cannot fire into this page's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preSeckillTimer != null) {
            preSeckillTimer.cancel();
            preSeckillTimer = null;
        }
        if (seckillTimer != null) {
            seckillTimer.cancel();
            seckillTimer = null;
        }
    }

    /**
     * Reloads on every return to the foreground; the dialog shows only when there is nothing on
     * screen yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail(goods == null);
    }

    /**
     * A null or empty list hides the section; a failed response leaves it as it is. Otherwise the
     * rows are rebuilt from scratch, and removeAllViews keeps repeated resumes from adding
     * duplicates.
     */
    public void loadVouchers() {
        RequestParams p = RequestParams.create(ApiPaths.goodsVoucherTemplatesPath);
        p.put("goods_id", goodsId);
        if (StringUtil.isEmpty(goodsId) && goods != null) {
            p.put("goods_id", goods.getGoodsId());
        }
        HttpManager.getInstance().request(p, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                if (resp.isOk()) {
                    Type listType = new TypeToken<List<GoodsVoucherBean>>() {
                    }.getType();
                    ArrayList<GoodsVoucherBean> items = (ArrayList<GoodsVoucherBean>) resp.getList(listType);
                    if (items == null || items.size() <= 0) {
                        voucherLayout.setVisibility(View.GONE);
                        return;
                    }

                    voucherLayout.setVisibility(View.VISIBLE);
                    voucherListLayout.removeAllViews();
                    for (int i = 0; i < items.size(); i++) {
                        GoodsVoucherBean item = items.get(i);
                        View voucherView = View.inflate(context, R.layout.activity_pro_detail_ll_voucher_item, null);
                        ((TextView) voucherView.findViewById(R.id.valueTv)).setText(item.getTitle());
                        // The template id travels on the row's tag, so the shared click lambda
                        // reads it back from the tapped view instead of capturing the loop item.
                        voucherView.setTag(item.getTid());

                        voucherView.setOnClickListener(v -> {
                            final String tid = (String) v.getTag();
                            GoodsLibTabActivity.start(context, tid, 1);
                        });
                        voucherListLayout.addView(voucherView);
                    }
                }
            }
        });
    }


    /**
     * Can run twice per visit, first with the intent's goods and then with the loaded one, so each
     * branch sets views both on and off.
     */
    public void bindGoods()
    {
        if (goods == null)
        {
            return;
        }

        setClickListeners(new int[]{R.id.selectTv, R.id.cartTv, R.id.buyTv});

        // An empty gallery leaves the banner with whatever pictures it had before.
        if(goods.getGoodsGallery().size()>0){
            //banner
            adView.setPictures(goods.getGoodsGallery());
        }

        // 处理视频逻辑
        if (StringUtil.isNotEmpty(goods.getGoodsVideoUrl()))
        {
            videoCover.setVisibility(View.VISIBLE);
            videoCover.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // On Wi-Fi the video opens directly; otherwise it opens only after the user
                    // confirms the mobile-data dialog.
                    if (NetworkUtil.isWifiConnected())
                    {
                        GoodsVideoActivity.openVideo(context, goods.getGoodsVideoUrl());
                    } else
                    {
                        DialogUtil.showCancelDialog(context, "移动网络继续播放视频？", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onOkClick() {
                                GoodsVideoActivity.openVideo(context, goods.getGoodsVideoUrl());
                            }
                        });
                    }
                }
            });
        } else
        {
            videoCover.setVisibility(View.GONE);
        }

        nameText.setText(goods.getGoodsName());
        // 添加销量显示
        saleNumText.setText("销量：" + goods.getSaleCount() + "件");

        // 加载图文介绍与规格参数页面
        webView.loadUrl(goods.getGoodsUrl());
        attrWebView.loadUrl(goods.getGoodsAttrUrl());

        // The list price first; showSelectedProduct below replaces it with the selected product's.
        amountText.setText("￥" + goods.getAgentPrice4List());

        // 处理规格选择区域
        if (goods.getListA().size() > 0)
        {
            selectLayout.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.VISIBLE);
            // 根据 productId 找出要默认显示的产品项
            int selectedIndex = 0;
            // A stored position of zero or more wins; otherwise the first variant whose id equals
            // productId is used, e.g. productId "B" in [A, B, C] gives 1. The index is stored
            // back, so later binds of this same object keep it.
            if (goods.getLocalSelectPosition() < 0) {
                for (int i = 0; i < goods.getListA().size(); i++) {
                    if (goods.getListA().get(i).getProductId().equals(productId)) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                selectedIndex = goods.getLocalSelectPosition();
            }
            goods.setLocalSelectPosition(selectedIndex);
            showSelectedProduct(goods.getListA().get(selectedIndex));

        } else
        {
            selectLayout.setVisibility(View.GONE);
            selectText.setVisibility(View.GONE);
        }


    }

    /**
     * The dialog decides whether a variant change, add-to-cart or buy-now happened and calls back
     * into this page for each.
     */
    public void showSkuPicker()
    {
        ProductSpecDialog.getInstance().show(context, goods, new ProductSpecDialog.ProductSelectionListener() {
            @Override
            public void onProductSelected(GoodsProduct selectedProduct) {
                showSelectedProduct(selectedProduct);
            }

            @Override
            public void onAddToCart(GoodsProduct selectedProduct, int quantity) {
                addToCartOrBuy(selectedProduct, quantity, false);
            }

            @Override
            public void onBuyNow(GoodsProduct selectedProduct, int quantity) {
                addToCartOrBuy(selectedProduct, quantity, true);
            }
        });

    }

    /**
     * Buy, cart and spec all open the same picker; the choice between cart and buy-now is made
     * inside the dialog.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.buyTv:
            case R.id.cartTv:
            case R.id.selectTv:
                showSkuPicker();
                break;
            default:
                break;
        }
    }
}
