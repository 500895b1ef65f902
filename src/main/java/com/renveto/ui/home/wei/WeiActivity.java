/*
 * Shows one configurable page made of up to three blocks, an ad strip and two goods grids, fetched
 * in a single request. start launches it with the page id and name as extras; onCreate reads them,
 * lets a non-empty getExtraValue(0) replace the id, builds the views and calls loadPage. loadPage
 * parses block 0 into adList, block 1 into firstGoodsList and block 2 into secondGoodsList, then
 * bindViews shows the ad strip and attaches or refreshes a GoodsAdapter per grid. The floating
 * button opens the cart.
 */
package com.renveto.ui.home.wei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Ad;
import com.renveto.bean.Goods;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.ad.HomePartAd;
import com.renveto.view.MyGridView;
import com.renveto.view.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiActivity extends BaseActivity {
    /**
     * Sent as page_id; comes from the "id" extra or from getExtraValue(0).
     */
    private String pageId = "";
    private String pageName = "";

    private HomePartAd homeAd;
    private MyGridView firstGoodsGrid;
    private MyGridView secondGoodsGrid;

    /**
     * Filled from block 0 of the response; when it stays empty the ad view is hidden.
     */
    private ArrayList<Ad> adList = new ArrayList<>();
    /**
     * Block 1 goods, shown in the first grid through firstAdapter.
     */
    private ArrayList<Goods> firstGoodsList = new ArrayList<>();
    /**
     * Block 2 goods, shown in the second grid through secondAdapter.
     */
    private ArrayList<Goods> secondGoodsList = new ArrayList<>();

    private GoodsAdapter firstAdapter;
    private GoodsAdapter secondAdapter;

    /**
     * Puts the page id and name into the "id" and "name" extras that onCreate reads back.
     */
    public static void start(Context context, String id, String name){
        Intent it = new Intent(context, WeiActivity.class);
        it.putExtra("id", id);
        it.putExtra("name", name);
        context.startActivity(it);
    }

    private void initViews() {
        setTitleWithAction("返回", StringUtil.isNotEmpty(pageName)?pageName:"微页面");

        homeAd = (HomePartAd) findView(R.id.homePartAd);
        firstGoodsGrid = (MyGridView) findView(R.id.myGridView);
        secondGoodsGrid = (MyGridView) findView(R.id.myGridView2);

        // fab
        FloatingActionButton actionButton = (FloatingActionButton) findView(R.id.fab);
        actionButton.initFab();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CartActivity.class);
            }
        });
    }

    /**
     * Hides the ad view when no ads were parsed and otherwise shows them; each grid adapter is
     * created and attached on the first call over its list, and only notified on later calls.
     */
    private void bindViews(){
        if(adList.size()>0){
            homeAd.setVisibility(View.VISIBLE);
            homeAd.setAds(adList);
        }else {
            homeAd.setVisibility(View.GONE);
        }
        if (firstAdapter == null) {
            firstAdapter = new GoodsAdapter(context, firstGoodsList);
            firstGoodsGrid.setAdapter(firstAdapter);
        } else {
            firstAdapter.notifyDataSetChanged();
        }
        if (secondAdapter == null) {
            secondAdapter = new GoodsAdapter(context, secondGoodsList);
            secondGoodsGrid.setAdapter(secondAdapter);
        } else {
            secondAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog and requests the whole page; onOk dismisses it, and success requires
     * Ret "0" together with an Info object in the response.
     */
    public void loadPage(){
        DialogUtil.showProgress(context, "加载中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("page_id",pageId);
        ApiClient.requestPageInfo(params, new ApiResponseHandler(context){
            @Override
            public void onOk(JSONObject response, String Ret, String Msg, JSONArray Data) {
                super.onOk(response, Ret, Msg, Data);
                DialogUtil.dismissProgress();
                JSONObject Info;
                // Info is assigned inside the condition, so a "0" Ret without Info shows Msg as a
                // toast just like a failure.
                if ("0".equals(Ret) && (Info = response.optJSONObject("Info")) != null) {
                    Gson gson = new Gson();
                    // Blocks are positional: index 0 holds ads, 1 the first goods grid and 2 the
                    // second, so a response with two blocks leaves the second grid empty.
                    JSONArray Blocks = Info.optJSONArray("Blocks");
                    // Each block is read only if the array is long enough and its "List" array
                    // exists, so a missing list leaves its collection empty.
                    if(Blocks.length()>=1){
                        JSONArray list1 = Blocks.optJSONObject(0).optJSONArray("List");
                        if(Blocks.length()>=1 && list1 !=null){
                            for (int i=0; i<list1.length(); i++) {
                                JSONObject obj = list1.optJSONObject(i);
                                Ad ad = gson.fromJson(obj.toString(), Ad.class);
                                // Items are appended without clearing, so the lists hold exactly
                                // one response only because loadPage runs once from onCreate.
                                adList.add(ad);
                            }
                        }
                    }
                    if(Blocks.length()>=2){
                        JSONArray list2 = Blocks.optJSONObject(1).optJSONArray("List");
                        if(Blocks.length()>=1 && list2 !=null){
                            for (int i=0; i<list2.length(); i++) {
                                JSONObject obj = list2.optJSONObject(i);
                                Goods goods = gson.fromJson(obj.toString(), Goods.class);
                                firstGoodsList.add(goods);
                            }
                        }
                    }
                    if(Blocks.length()>=3){
                        JSONArray list3 = Blocks.optJSONObject(2).optJSONArray("List");
                        if(Blocks.length()>=1 && list3 !=null){
                            for (int i=0; i<list3.length(); i++) {
                                JSONObject obj = list3.optJSONObject(i);
                                Goods goods = gson.fromJson(obj.toString(), Goods.class);
                                secondGoodsList.add(goods);
                            }
                        }
                    }
                    // Binding runs only after every block is parsed, so all three views update
                    // together.
                    bindViews();
                }else {
                    showToast(Msg);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_wei);
        pageId = getIntent().getStringExtra("id");
        pageName = getIntent().getStringExtra("name");
        // A non-empty getExtraValue(0) replaces the page id taken from the "id" extra.
        if (StringUtil.isNotEmpty(getExtraValue(0))) {
            pageId = getExtraValue(0);
        }
        // Tracks the page view with the resolved id before the views are built and the page is
        // loaded.
        trackEvent(YmEvent.GOODS_LIST_WEI_,""+pageId);
        initViews();
        loadPage();
    }
}
