/*
 * Screen for the list of share posts. It holds `ShareListFragment` and a title button for
 * publishing a new post. `onCreate` adds the fragment, wires the views and calls `loadPoints`,
 * which shows a stats dialog when its count is positive. Each `onResume` runs `loadInfo` silently
 * to refresh `showId`, `total` and `inWhiteList` and the badge count. The title button opens
 * `ShareAddActivity` when a chance to publish is already known, or asks the server first. A
 * `RESULT_OK` return with request code 1 reloads the fragment and shows the returned message and
 * point.
 */
package com.renveto.ui.find.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.base.BaseShareActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 晒货列表
 */
public class ShareListActivity extends BaseShareActivity {

    /**
     * Static reference set in onCreate; it is cleared in onDestroy when it still points at this instance.
     */
    private static ShareListActivity instance;

    /**
     * Filled by `loadInfo`. `total` drives the badge and, together with a non-empty `showId`,
     * decides whether the add screen may open.
     */
    private String showId;
    private int total;
    private boolean inWhiteList = false;

    private FragmentManager fragmentManager;

    /**
     * Receives the single fragment pushed in `addFragment`.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();
    private ShareListFragment shareFragment;

    private View titleRightLayout;
    private ImageView addNumIcon;
    private TextView addNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_share_tab);

        instance = this;

        // The fragment is added before the views are wired. `initViews` then calls
        // `updateAddNum(0)`, which hides the badge until `loadInfo` reports a total.
        addFragment();
        initViews();

        loadPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from `ShareAddActivity`, so the badge
        // reflects the count after a post.
        loadInfo(true);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void initViews() {
        addNumIcon = (ImageView) findView(R.id.addNumIv);
        addNumText = (TextView) findView(R.id.addNumTv);
        updateAddNum(0);

        titleRightLayout = findViewById(R.id.titleRightLL);
        titleRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }

                // Uses cached values when there is a positive `total` and a non-empty `showId`.
                // Otherwise it calls the server with dialogs shown, and that call opens the add
                // screen itself on success.
                if (total > 0 && StringUtil.isNotEmpty(showId)) {
                    openAddActivity();
                } else {
                    loadInfo(false);
                }
            }
        });

        findViewById(R.id.titleLeftTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void addFragment() {
        fragmentManager = getSupportFragmentManager();

        shareFragment = new ShareListFragment();
        fragmentStack.push(shareFragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.friendFragment, shareFragment);
        transaction.commit();
    }

    public void updateAddNum(int num) {
        // A value of 0 or below hides both badge views. The text is still set, for example 3
        // becomes "3".
        int visibility = num <= 0 ? View.GONE : View.VISIBLE;
        addNumIcon.setVisibility(visibility);
        addNumText.setVisibility(visibility);
        addNumText.setText(num + "");
    }

    /**
     * When `silent` is true, no progress dialog or alert appears and only the badge and cached
     * fields change. When it is false, a progress dialog shows, and a successful reply either
     * opens the add screen or shows an alert.
     */
    private void loadInfo(boolean silent) {
        if (!silent) {
            DialogUtil.showProgress(context, "加载中...");
        }

        Map<String, String> param = new HashMap<String, String>();
        ApiClient.requestShowBefore(param, new ApiResponseHandler(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Called after every reply, including silent ones where no dialog was opened.
                DialogUtil.dismissProgress();
            }

            @Override
            public void onOk(JSONObject object, String ErrorCode, String ErrorText, JSONArray json) {
                super.onOk(object, ErrorCode, ErrorText, json);

                JSONObject infoObject = object.optJSONObject("Info");

                if ("0".equals(ErrorCode) && infoObject != null) {

                    showId = infoObject.optString("ShowId");
                    // `Total` arrives as a string and is converted to an int here.
                    total = Integer.valueOf(infoObject.optString("Total"));
                    // Only the exact string "1" marks the user as white-listed; this value is
                    // passed to the add screen as `isSuperUser`.
                    inWhiteList = infoObject.optString("InWhiteList").equals("1");

                    if (!silent) {
                        if (total > 0 && StringUtil.isNotEmpty(showId)) {
                            openAddActivity();
                        } else {
                            DialogUtil.showAlert(context, "完成一笔订单才能获得一次发布机会");
                        }
                    }

                    // The badge is updated in both silent and interactive modes.
                    updateAddNum(total);
                } else {
                    if (!silent) {
                        DialogUtil.showAlert(context, ErrorText);
                    }
                }
            }
        });
    }

    private void loadPoints() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("time_update", "1");
        ApiClient.requestShowStat(param, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject object, String ErrorCode, String ErrorText, JSONArray json) {
                super.onOk(object, ErrorCode, ErrorText, json);
                JSONObject infoObject = object.optJSONObject("Info");

                if ("0".equals(ErrorCode) && infoObject != null) {
                    String points = infoObject.optString("Points");
                    String numInfo = infoObject.optString("NumInfo");
                    String num = infoObject.optString("NumTotal");
                    // `number` stays 0 when `NumTotal` is missing or is not an integer, so no
                    // dialog is shown in that case.
                    int number = 0;
                    try {
                        number = Integer.valueOf(num);
                    } catch (Exception e) {
                    }

                    if (number > 0) {
                        showSuccessBlueDialog(numInfo, number + "", points);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the code used in `openAddActivity`.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {

            //reload
            shareFragment.reload();

            // Reads the `message` and `point` extras returned by the add screen to fill the
            // dialog.
            showSuccessRedDialog(data.getStringExtra("message"), data.getStringExtra("point"));
        }
    }

    private void openAddActivity() {
        Intent intent = new Intent(context, ShareAddActivity.class);
        intent.putExtra("showId", showId);
        intent.putExtra("isSuperUser", inWhiteList);
        startActivityForResult(intent, 1);
    }
}
