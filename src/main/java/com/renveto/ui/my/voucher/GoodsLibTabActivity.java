/*
 * Loads the voucher, template or rule named by the intent's id and mode, then fills the title,
 * rules and library tabs from the Info object of the answer. Selecting a tab sets currentLib and
 * reloads the grid from page 1; pulling down reloads page 1 and pulling up asks for the page after
 * the last one loaded. Each goods answer is dropped if the selected library changed while it was
 * in flight. The claim button appears only in template mode and reaches getVoucher through
 * onClick.
 */
package com.renveto.ui.my.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.gigaiot.sasa.common.http.BaseResp;
import com.gigaiot.sasa.common.http.HttpManager;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elsanex.app.android.R;
import com.renveto.ApiPaths;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsLibBean;
import com.renveto.bean.GoodsVoucherBean;
import com.renveto.bean.ManSongBean;
import com.renveto.bean.MyVoucherBean;
import com.renveto.ui.home.wei.GoodsAdapter;
import com.renveto.view.TabBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * The goods a voucher, a voucher template or a full-reduction (mansong) rule applies to: its title
 * and rules, one tab per goods library it names, and the goods of the selected library
 * ({@code /v3/goods/lib/ref}, pages of 20). Mode 1 (a voucher template, from the goods detail)
 * also offers to claim the voucher ({@code /v3/my/voucher/get}); after claiming, a dialog offers
 * the voucher list.
 */
public class GoodsLibTabActivity extends BaseActivity {
    /** id is a voucher template id (GoodsDetailActivity). */
    public static final int MODE_TEMPLATE = 1;
    /** id is one of my vouchers (VoucherAdapter). */
    public static final int MODE_VOUCHER = 2;
    /** id is a full-reduction rule (CartShopAdapter). */
    public static final int MODE_MANSONG = 3;

    /**
     * Sent under a different key per mode: tid, mansong_id or voucher_id.
     */
    private String id;
    private int mode;
    /**
     * Last page that loaded successfully; a failed pull-up leaves it unchanged, so the next pull
     * asks for the same page again.
     */
    private int page = 1;

    private TextView titleTv;
    private TextView rulesTv;
    private TextView getTv;
    private TabBar tabBar;
    private PullToRefreshGridView goodsGrid;
    private EmptyLayout emptyLayout;

    /**
     * Kept in the same order as the tab names, so a tab position indexes it directly.
     */
    private final ArrayList<GoodsLibBean> libs = new ArrayList<>();
    private final ArrayList<Goods> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    /**
     * Null until a tab is selected; loadGoods does nothing while it is null.
     */
    private GoodsLibBean currentLib;

    /**
     * A mode other than MODE_TEMPLATE or MODE_MANSONG is treated as a voucher by loadInfo and
     * showInfo.
     */
    public static void start(Context context, String id, int mode) {
        Intent intent = new Intent(context, GoodsLibTabActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_lib_tab);
        id = getIntent().getStringExtra("id");
        // A missing mode extra counts as a voucher.
        mode = getIntent().getIntExtra("mode", MODE_VOUCHER);
        // Full-reduction rules get a different page title from vouchers and templates.
        setTitleWithAction("返回", mode == MODE_MANSONG ? "活动商品" : "适用商品");

        titleTv = findView(R.id.titleTv);
        rulesTv = findView(R.id.rulesTv);
        getTv = findView(R.id.getTv);
        // The claim button shows only in template mode; the activity handles its clicks in
        // onClick.
        getTv.setVisibility(mode == MODE_TEMPLATE ? View.VISIBLE : View.GONE);
        getTv.setOnClickListener(this);

        tabBar = findView(R.id.tabBar);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
            @Override
            public void onClick(int position) {
                // A tab selection reloads that library from page 1 behind the loading view.
                currentLib = libs.get(position);
                loadGoods(1, true);
            }
        });

        emptyLayout = findView(R.id.emptyLayout);
        emptyLayout.setEmptyText("暂无商品");
        goodsGrid = findView(R.id.ptrGv);
        goodsGrid.setMode(PullToRefreshBase.Mode.BOTH);
        goodsGrid.getRefreshableView().setNumColumns(2);
        adapter = new GoodsAdapter(this, goods);
        goodsGrid.setAdapter(adapter);
        goodsGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reloads page 1 without the loading view, so the shown goods stay until
                // the answer arrives.
                loadGoods(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // After pages 1 and 2 have loaded, this asks for page 3.
                loadGoods(page + 1, false);
            }
        });

        loadInfo();
    }

    /** Reads the voucher, template or rule and builds the library tabs from its LibList. */
    private void loadInfo() {
        // The loading view stays up through the tab setup until showEmpty or a goods answer
        // replaces it.
        emptyLayout.showLoading();
        RequestParams params;
        if (mode == MODE_TEMPLATE) {
            params = RequestParams.create(ApiPaths.voucherTemplatePath);
            params.put("tid", id);
        } else if (mode == MODE_MANSONG) {
            params = RequestParams.create(ApiPaths.mansongInfoPath);
            params.put("mansong_id", id);
        } else {
            params = RequestParams.create(ApiPaths.voucherInfoPath);
            params.put("voucher_id", id);
        }
        HttpManager.getInstance().request(params, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                if (!resp.isOk()) {
                    // A failed answer shows the server's message as the empty text.
                    emptyLayout.setEmptyText(resp.getMsg());
                    emptyLayout.showEmpty();
                    return;
                }
                String info;
                try {
                    // optJSONObject gives null when Info is missing or not an object, so toString
                    // throws and the catch shows the empty view; an unparsable body goes the same
                    // way.
                    info = new JSONObject(resp.getRespResult()).optJSONObject("Info").toString();
                } catch (Exception e) {
                    emptyLayout.showEmpty();
                    return;
                }
                showInfo(info);
            }
        });
    }

    private void showInfo(String info) {
        Gson gson = new Gson();
        // Cleared first so that a repeat call replaces the tabs instead of adding to them.
        libs.clear();
        StringBuilder rules = new StringBuilder();
        String title;
        // The modes parse different beans; template libraries supply id and name, while rule and
        // voucher libraries supply value and label as the id and name.
        if (mode == MODE_TEMPLATE) {
            GoodsVoucherBean bean = gson.fromJson(info, GoodsVoucherBean.class);
            title = bean.getTitle();
            if (bean.getLibList() != null)
                for (GoodsVoucherBean.LibListBean lib : bean.getLibList())
                    libs.add(new GoodsLibBean(lib.getId(), lib.getName()));
            if (bean.getRules() != null)
                for (GoodsVoucherBean.RulesBean rule : bean.getRules())
                    rules.append(rule.getLabel()).append("：").append(rule.getValue()).append('\n');
        } else if (mode == MODE_MANSONG) {
            ManSongBean bean = gson.fromJson(info, ManSongBean.class);
            title = bean.getTitle();
            if (bean.getLibList() != null)
                for (ManSongBean.LibListBean lib : bean.getLibList())
                    libs.add(new GoodsLibBean(lib.getValue(), lib.getLabel()));
            if (bean.getRules() != null)
                for (ManSongBean.RulesBean rule : bean.getRules())
                    rules.append(rule.getDescription()).append('\n');
        } else {
            MyVoucherBean bean = gson.fromJson(info, MyVoucherBean.class);
            title = bean.getTitle();
            if (bean.getLibList() != null)
                for (MyVoucherBean.LibListBean lib : bean.getLibList())
                    libs.add(new GoodsLibBean(lib.getValue(), lib.getLabel()));
            // Voucher rules are read as the template's rule type and written in the same label and
            // value form.
            if (bean.getRules() != null)
                for (GoodsVoucherBean.RulesBean rule : bean.getRules())
                    rules.append(rule.getLabel()).append("：").append(rule.getValue()).append('\n');
        }
        titleTv.setText(title);
        // trim drops the newline after the last rule.
        rulesTv.setText(rules.toString().trim());
        // With no library no tab is set up and no goods are requested, so the empty view stays.
        if (libs.isEmpty()) {
            emptyLayout.showEmpty();
            return;
        }
        String[] names = new String[libs.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = libs.get(i).getName();
        tabBar.init(names);
        // A single library hides the tab bar, but the bar is still filled and its first tab
        // selected.
        tabBar.setVisibility(names.length > 1 ? View.VISIBLE : View.GONE);
        tabBar.select(0);
    }

    /**
     * page is the page to request; showLoading is true for tab changes, which also clear the grid
     * when the request fails.
     */
    private void loadGoods(final int page, final boolean showLoading) {
        if (currentLib == null)
            return;
        if (showLoading)
            emptyLayout.showLoading();
        RequestParams params = RequestParams.create(ApiPaths.goodsLibRefPath);
        params.put("lib_id", currentLib.getId());
        params.put("page", "" + page);
        params.put("pagesize", "20");
        // Captures the library at request time: if the user moves from tab A to tab B before A's
        // answer arrives, that answer finds lib != currentLib and is dropped.
        final GoodsLibBean lib = currentLib;
        HttpManager.getInstance().request(params, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                // Runs before the stale check, so the pull spinner stops even for a dropped
                // answer.
                goodsGrid.onRefreshComplete();
                if (lib != currentLib)
                    return;
                if (!resp.isOk()) {
                    showToast(resp.getMsg());
                    // A failed tab change clears the previous library's goods so they are not
                    // shown under the new tab; a failed pull keeps what was shown.
                    if (showLoading) {
                        goods.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (goods.isEmpty())
                        emptyLayout.showEmpty();
                    return;
                }
                List<Goods> list = resp.getList(new TypeToken<List<Goods>>() {
                }.getType());
                // The field records the page only after a successful answer.
                GoodsLibTabActivity.this.page = page;
                // Page 1 replaces the list and later pages append to it; a null list adds nothing
                // but still counts as loaded.
                if (page == 1)
                    goods.clear();
                if (list != null)
                    goods.addAll(list);
                adapter.notifyDataSetChanged();
                if (goods.isEmpty())
                    emptyLayout.showEmpty();
                else
                    emptyLayout.hide();
            }
        });
    }

    /** Mode 1: claims a voucher of this template. */
    private void getVoucher() {
        // Nothing is requested while checkLogin returns false.
        if (!checkLogin())
            return;
        DialogUtil.showProgress(context, "领取中...");
        RequestParams params = RequestParams.create(ApiPaths.voucherGetPath);
        params.put("tid", id);
        HttpManager.getInstance().request(params, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                // The progress dialog closes before either outcome dialog opens.
                DialogUtil.dismissProgress();
                if (resp.isOk()) {
                    // On success a two-button dialog offers the voucher list, with
                    // VoucherDialogListener holding this activity.
                    DialogUtil.showDialog(context, "领取成功", "代金券已放入我的代金券，现在去看看？", "取消", "去看看",
                            new VoucherDialogListener(GoodsLibTabActivity.this));
                } else {
                    // Falls back to a fixed failure text when the server gives no message.
                    DialogUtil.showAlert(context, StringUtil.isNotEmpty(resp.getMsg()) ? resp.getMsg() : "领取失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; only the claim button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.getTv)
            getVoucher();
    }
}
