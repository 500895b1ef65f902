/*
 * Deprecated screen for the user's agent level and points, driven by the cached cookie data and
 * two agent requests. onCreate sets up the views, fills the labels from the cookie cache and loads
 * the level info; that response updates the cached points and stores the next level in userLevel.
 * The upgrade button calls onUpgradeClick, which first fetches userLevel if it is still null and
 * comes back through loadLevelInfo(true). With enough points it asks for confirmation and calls
 * exchange; otherwise it offers a recharge for the shortfall. A successful exchange reloads the
 * level info.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseInviteActivity;
import com.renveto.bean.UserLevel;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.LevelLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * com.renveto.ui.userlevel
 * 我的代理等级
 */

@Deprecated
public class MyLevelActivity extends BaseInviteActivity {

    /**
     * Points still missing for the next level. It is recomputed on each upgrade click and read
     * later by the recharge dialog's callback.
     */
    public float pointsShortfall;

    private TextView myLevelText, pointText;
    private ImageView levelImage;
    public LevelLayout levelLayout;

    public UserLevel userLevel;

    private void initViews() {
        setTitleWithAction("返回", "我的代理等级");
        levelImage = (ImageView) findView(R.id.levelIv);
        myLevelText = (TextView) findView(R.id.myLevelTv);
        pointText = (TextView) findView(R.id.pointTv);
        levelLayout = (LevelLayout) findView(R.id.levelLayout);
        levelLayout.setProgressDrawable(R.drawable.my_progress_level_02);
        // The user type string is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        int type = Integer.valueOf(CookieStore.getCookies().getUserType());
        // Picks the current and next level icons for the progress bar. Type 0 shows icons 0 and 1,
        // type 50 shows 1 and 2, and types 100 and 150 show 2 and 3. Any other type falls back to
        // 0 and 1.
        switch (type) {
            case 0:
                levelLayout.setLevelResId(R.drawable.icon_my_level_0, R.drawable.icon_my_level_1);
                break;
            case 50:
                levelLayout.setLevelResId(R.drawable.icon_my_level_1, R.drawable.icon_my_level_2);
                break;
            case 100:
            case 150:
                levelLayout.setLevelResId(R.drawable.icon_my_level_2, R.drawable.icon_my_level_3);
                break;
            default:
                levelLayout.setLevelResId(R.drawable.icon_my_level_0, R.drawable.icon_my_level_1);
                break;
        }
        // Progress stays at zero until loadLevelInfo supplies the points needed.
        levelLayout.setProgress(0);
        findView(R.id.editTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpgradeClick();
            }
        });
        setClickListeners(R.id.myLevelLL, R.id.myPointLL, R.id.pointLL, R.id.shareLL, R.id.pointLogLL);
    }

    /**
     * 升级等级
     */
    public void exchange(String catId, String rankTypeNew) {
        DialogUtil.showProgress(context, "兑换中...");
        final HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", catId);
        params.put("rank_type_new", rankTypeNew);
        ApiClient.requestAgentJoin(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                super.onOk(jo, code, msg, ja);
                DialogUtil.showAlert(context, msg);
                // The server message is shown either way, and only a success code reloads the
                // points and level.
                if ("0".equals(code)) {
                    loadLevelInfo(false);
                }
            }
        });
    }

    /**
     * onclickEditTv marks a load started by the upgrade button: it adds a progress dialog and,
     * once a level arrives, re-enters onUpgradeClick.
     */
    public void loadLevelInfo(boolean onclickEditTv) {
        if (onclickEditTv) {
            DialogUtil.showProgress(context, "加载中...");
        }
        final HashMap<String, String> params = new HashMap<>();
        ApiClient.requestAgentItems(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String code, String msg, JSONArray ja) {
                super.onOk(jo, code, msg, ja);
                Gson gson = new Gson();
                if ("0".equals(code)) {
                    if (jo.optString("Points") != null) {
                        // Fresh points are written into the cookie cache and saved, so
                        // onUpgradeClick and the label read the same value.
                        CookieData cookieData = CookieStore.getCookies();
                        cookieData.setPayPoints(jo.optString("Points"));
                        CookieStore.getInstance().saveCookies(cookieData);
                        pointText.setText("当前积分：" + CookieStore.getCookies().getPayPoints());
                    }
                    // Only the first entry is used. An empty or missing array leaves any earlier
                    // userLevel in place.
                    if (ja != null && ja.length() > 0) {
                        userLevel = gson.fromJson(ja.optJSONObject(0).toString(), UserLevel.class);
                        levelLayout.setProgress(CookieStore.getCookies().getPayPoints(), userLevel.getPointsNeed());
                    }
                    // The userLevel check prevents a loop, since with no level onUpgradeClick
                    // would call loadLevelInfo(true) again.
                    if (onclickEditTv && userLevel != null) {
                        onUpgradeClick();
                    }
                }
            }
        });
    }

    public void onUpgradeClick() {
        if (userLevel == null) {
            loadLevelInfo(true);
            return;
        }
        // Example: points needed "500" and cached points "320" give 180, which opens the recharge
        // dialog.
        pointsShortfall = FormatUtil.toFloatOrZero(userLevel.getPointsNeed()) - FormatUtil.toFloatOrZero(CookieStore.getCookies().getPayPoints());
        if (pointsShortfall <= 0) {
            DialogUtil.showCancelDialog(context, "立即消费" + userLevel.getPointsNeed() + "积分，兑换" + userLevel.getRankTypeNewName() + "?", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onOkClick() {
                            exchange(userLevel.getCatId(), userLevel.getRankTypeNew());
                        }
                    }
            );
        } else {
            DialogUtil.showDialog(context, "提示", "还需" + pointsShortfall + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.ConfirmListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    // The cast truncates, so a shortfall of 180.5 opens recharge with 180.
                    RechargeActivity.launch(context, (int) pointsShortfall);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myLevelLL:
            // The level and points rows both open the points help. Both points-log rows open the
            // log tabs.
            case R.id.myPointLL://积分--帮助
                openActivity(PointHelpActivity.class);
                break;
            case R.id.pointLL:
            case R.id.pointLogLL://积分变化记录
                PointTabActivity.start(this, false);
                break;
            case R.id.shareLL://推荐
                loadRegShare(true);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_new);
        initViews();
        // The labels filled below from cached values are overwritten when the level response
        // arrives.
        loadLevelInfo(false);
        loadRegShare(false);
        String typeName = "暂无等级";
        // An empty cached type name shows the placeholder instead.
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getUserTypeName())) {
            typeName = CookieStore.getCookies().getUserTypeName();
        }
        myLevelText.setText("我的等级：" + typeName);
        levelImage.setImageResource(CookieStore.getCookies().getUserTypeResId());
        pointText.setText("当前积分：" + CookieStore.getCookies().getPayPoints());
    }

}
