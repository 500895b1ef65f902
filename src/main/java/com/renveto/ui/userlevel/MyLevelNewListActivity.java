/*
 * Shows the user's agent level, points progress and the ladder of agent ranks, with an upgrade
 * button. onCreate uses showUserInfo to copy the points needed, current points and user type from
 * the cookie cache into fields. loadRules then fetches the rank rules, and refreshRules matches
 * the user's rank, fills the header, drops rank 0 from the list and decides whether the upgrade
 * button shows. onUpgradeClick compares the copied fields. With enough points it calls upgrade,
 * which fetches the agent item and then joins it; a success calls reload to refresh the cache, the
 * fields and the ladder. With too few points it offers a recharge instead.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.AgentRules;
import com.renveto.bean.UserLevel;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.LevelLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * com.renveto.ui.userlevel
 * 我的代理等级
 */

public class MyLevelNewListActivity extends BaseActivity {

    //个人信息
    private String payPoints;//当前积分
    private String userType;//等级种类
    /**
     * Points required for the next level, as cached text. Together with payPoints it decides both
     * the upgrade button and the dialog.
     */
    private String pointsNeed;
    public float shortfall;//距离下一级别差积分
    /**
     * Rules from the last response. The adapter shares this list, so it is cleared and refilled in
     * place.
     */
    private ArrayList<AgentRules> rules = new ArrayList<>();

    private TextView myLevelText, pointText, briefText;
    private ImageView levelImage;
    private LevelLayout levelLayout;

    private ListView rulesList;
    private MyLevelAdapter rulesAdapter;

    /**
     * Strips a trailing .00 or .0 for display: "120.00" and "120.0" both give "120", null or empty
     * gives "", and "12.5" is returned unchanged. replace removes each occurrence of that text,
     * not only the trailing one.
     */
    public static String trimZeros(String str) {
        if (str != null && str.length() >= 1) {
            if (str.endsWith(".00")) {
                return str.replace(".00", "");
            } else if (str.endsWith(".0")) {
                return str.replace(".0", "");
            }
        } else {
            return "";
        }
        return str;
    }

    private void initViews() {
        setTitleWithAction("返回", "我的代理等级");
        levelImage = (ImageView) findView(R.id.levelIv);
        myLevelText = (TextView) findView(R.id.myLevelTv);
        pointText = (TextView) findView(R.id.pointTv);
        briefText = (TextView) findView(R.id.tqTv);
        levelLayout = (LevelLayout) findView(R.id.levelLayout01);
        rulesList = (ListView) findView(R.id.listView);
        findView(R.id.updateTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpgradeClick();
            }
        });
        setClickListeners(R.id.helpTv, R.id.pointLL);
    }

    private void loadRules() {
        final HashMap<String, String> params = new HashMap<>();
        ApiClient.requestAgentRules(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                super.onOk(jo, code, msg, ja);
                Gson gson = new Gson();
                if ("0".equals(code)) {
                    rules.clear();
                    // Each array entry is parsed into AgentRules, in server order.
                    for (int i = 0; i < ja.length(); i++) {
                        AgentRules temp = gson.fromJson(ja.optJSONObject(i).toString(), AgentRules.class);
                        rules.add(temp);
                    }
                    refreshRules();
                } else {
                    DialogUtil.showAlert(MyLevelNewListActivity.this, msg);
                }
            }
        });
    }

    private void refreshRules() {
        AgentRules item = null;
        for (int i = 0; i < rules.size(); i++) {
            // Compares the cached user type with each rank code as integers, so "050" matches
            // "50". A non-numeric value on either side throws NumberFormatException.
            if (Integer.valueOf(userType).equals(Integer.valueOf(rules.get(i).getRankCode()))) {
                item = rules.get(i);
                break;
            }
        }
        // With no matching rank, the header and progress bar keep their previous content.
        if (item != null) {
            ImageHelper.displayImage(item.getRuleLogo(), levelImage);
            myLevelText.setText("我的等级：" + item.getRankName());
            briefText.setText(item.getRuleBrief());
            int type = Integer.valueOf(CookieStore.getCookies().getUserType());
            int resId = R.drawable.my_progress_level_03;
            // Chooses the progress drawable by type: 0 uses 01, 50 uses 02, 100 and 150 use 03,
            // and any other type uses 01.
            switch (type) {
                case 0:
                    resId = R.drawable.my_progress_level_01;
                    break;
                case 50:
                    resId = R.drawable.my_progress_level_02;
                    break;
                case 100:
                case 150:
                    resId = R.drawable.my_progress_level_03;
                    break;
                default:
                    resId = R.drawable.my_progress_level_01;
                    break;
            }
            levelLayout.setProgressDrawable(resId);
            // Progress reads the cookie cache directly, not the fields copied in showUserInfo.
            levelLayout.setProgress(CookieStore.getCookies().getPayPoints(), CookieStore.getCookies().getPointsNeed());
        }
        // Rank 0 is taken out of the ladder, and its brief replaces the one set above; the i--
        // keeps the next rule from being skipped. Example: codes [0, 50, 100] remove index 0, i
        // steps back to -1, and the loop resumes at the 50 rule.
        for (int i = 0; i < rules.size(); i++) {
            if (Integer.valueOf(rules.get(i).getRankCode()) == 0) {//移除普通等级
                briefText.setText(rules.get(i).getRuleBrief());
                rules.remove(i--);
            }
        }
        if (rulesAdapter == null) {
            // userType is handed to the adapter when it is created. reload clears rulesAdapter so
            // that a changed type reaches a new adapter.
            rulesAdapter = new MyLevelAdapter(context, rules, userType);
            rulesList.setAdapter(rulesAdapter);
        } else {
            rulesAdapter.notifyDataSetChanged();
        }
        // The button hides once current points reach the points needed. For example, needed "500"
        // and points "500.0" give a gap of 0.
        float gap = FormatUtil.toFloatOrZero(pointsNeed) - FormatUtil.toFloatOrZero(payPoints);
        findView(R.id.updateTv).setVisibility(gap <= 0 ? View.GONE : View.VISIBLE);

    }

    public void onUpgradeClick() {
        // Worked out from the fields copied by showUserInfo: needed "500" and points "320" give
        // 180, which takes the recharge path.
        shortfall = FormatUtil.toFloatOrZero(pointsNeed) - FormatUtil.toFloatOrZero(payPoints);
        if (shortfall <= 0) {
            DialogUtil.showCancelDialog(context, "立即消费" + pointsNeed + "积分升级等级?",
                    new DialogUtil.ConfirmListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onOkClick() {
                            upgrade();
                        }
                    }
            );

        } else {
            DialogUtil.showDialog(context, "提示", "还需" + shortfall + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.ConfirmListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    // The cast drops the fraction, so a shortfall of 180.5 recharges 180.
                    RechargeActivity.launch(context, (int) shortfall);
                }
            });
        }

    }

    /**
     * 升级等级: agent_join for the user's agent item (agent_items), as MyLevelActivity.exchange
     * sends it. The server's message is shown; success reloads the points, level and ladder.
     */
    private void upgrade() {
        DialogUtil.showProgress(context, "兑换中...");
        ApiClient.requestAgentItems(new HashMap<String, String>(), new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                super.onOk(jo, code, msg, ja);
                // A failed code or an empty item list stops here with the server message, and no
                // join is sent.
                if (!"0".equals(code) || ja.length() == 0) {
                    DialogUtil.showAlert(context, msg);
                    return;
                }
                // Only the first agent item is joined, using its category and new rank type.
                UserLevel userLevel = new Gson().fromJson(ja.optJSONObject(0).toString(), UserLevel.class);
                final HashMap<String, String> params = new HashMap<>();
                params.put("cat_id", userLevel.getCatId());
                params.put("rank_type_new", userLevel.getRankTypeNew());
                ApiClient.requestAgentJoin(params, new ApiResponseHandler(context) {
                    @Override
                    public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                        super.onOk(jo, code, msg, ja);
                        DialogUtil.showAlert(context, msg);
                        if ("0".equals(code)) {
                            reload();
                        }
                    }
                });
            }
        });
    }

    /** Reads user_info into the cookie cache, then redraws the screen and the ladder from it. */
    private void reload() {
        ApiClient.requestUserInfo(new HashMap<String, String>(), new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                super.onOk(jo, code, msg, ja);
                if ("0".equals(code)) {
                    // UserInfo is merged into the cached cookie data before the fields are
                    // re-read, so showUserInfo sees the upgraded values.
                    CookieStore.mergeCookies(new Gson().fromJson(jo.optJSONObject("UserInfo").toString(), CookieData.class));
                    showUserInfo();
                    // Dropping the adapter makes refreshRules build a new one that carries the
                    // updated userType.
                    rulesAdapter = null;
                    loadRules();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //积分--帮助
            case R.id.helpTv:
                openActivity(PointHelpActivity.class);
                break;
            //积分记录
            case R.id.pointLL:
                PointTabActivity.start(this, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_new_list);
        initViews();
        // Runs before loadRules because refreshRules parses userType and reads the copied points,
        // so those fields are set here first.
        showUserInfo();
        loadRules();
    }

    /**
     * Cached values are read here, in onCreate before the rules load and again after an upgrade.
     * Other cookie changes do not reach these copies.
     */
    private void showUserInfo() {
        pointsNeed = CookieStore.getCookies().getPointsNeed();
        payPoints = CookieStore.getCookies().getPayPoints();
        userType = CookieStore.getCookies().getUserType();
        String typeName = "普通";
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getUserTypeName())) {
            typeName = CookieStore.getCookies().getUserTypeName();
        }
        myLevelText.setText("我的等级：" + typeName);
        // Progress text reads current/needed; for example, "320.00" and "500.0" show as 320/500.
        pointText.setText(trimZeros(payPoints) + "/" + trimZeros(pointsNeed));

    }

}
