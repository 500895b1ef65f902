/*
 * Fetches the goods list and stores the response as one page in pages. It marks every item whose
 * goodsId matches an entry in ShareAddActivity.selectedGoods, then shows the pages through
 * ShareAtGoodsAdapter. confirmTv only finishes, and ShareAddActivity redraws the shared list in
 * its onResume.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.GoodsFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareAtGoodsActivity extends BaseActivity {
    private ListView goodsList;
    private ShareAtGoodsAdapter goodsAdapter;
    /**
     * Each response is appended as its own inner list, and the adapter receives the outer list.
     */
    private ArrayList<ArrayList<GoodsFinder>> pages = new ArrayList<>();


    private void initView() {
        setTitleWithAction("", "");
        goodsList = (ListView) findView(R.id.listview);

        setClickListeners(R.id.confirmTv);
    }

    /**
     * Sends empty params; the progress shown here is dismissed in onFinish. Each result object is
     * parsed by Gson into a GoodsFinder. An empty result still adds an empty page and also shows a
     * toast.
     */
    private void loadGoods() {
        DialogUtil.showProgress(context, "");
        Map<String, String> params = new HashMap<>();
        ApiClient.requestOrderGoodsFinder(params, new ApiResponseHandler(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtil.dismissProgress();
            }

            @Override
            public void onOk(JSONObject json, String errorCode, String errorMessage, JSONArray resultData) {
                if ("0".equals(errorCode)) {
                    ArrayList<GoodsFinder> list = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < resultData.length(); i++) {
                        GoodsFinder goodsFinder = gson.fromJson(resultData.optJSONObject(i).toString(), GoodsFinder.class);
                        list.add(goodsFinder);
                    }
                    pages.add(list);
                    refreshAdapter();
                    if (resultData.length() == 0) {
                        showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    }
                } else {
                    DialogUtil.showAlert(ShareAtGoodsActivity.this.context, errorMessage);
                }
            }
        });
    }

    /**
     * For every selected good it scans every item of every page and sets select to true on an id
     * match. For example, selected id 5 against a page holding ids 3 and 5 marks only the 5. No
     * item is ever set back to false here.
     */
    private void refreshAdapter() {
        for (int i = 0; i < ShareAddActivity.selectedGoods.size(); i++) {
            for (int j = 0; j < pages.size(); j++) {
                for (int k = 0; k < pages.get(j).size(); k++) {
                    if (ShareAddActivity.selectedGoods.get(i).getGoodsId().equals(pages.get(j).get(k).getGoodsId())) {
                        pages.get(j).get(k).setSelect(true);
                    }
                }
            }

        }

        if (goodsAdapter == null) {
            goodsAdapter = new ShareAtGoodsAdapter(this, pages, null);
            goodsList.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_at_good);
        initView();

        loadGoods();
    }
}
