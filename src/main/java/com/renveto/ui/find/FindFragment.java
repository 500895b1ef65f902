/*
 * Shows the discovery list of feature entries. On each resume it first shows the home data
 * MainActivity already holds, until a load has succeeded, and then requests the list from the
 * server. applyFindData parses the response into the shared items list and passes the red-dot
 * count to MainActivity. updateList then hides the EmptyLayout or shows its error state, and binds
 * or refreshes the FindItemAdapter. The adapter calls back into the public open methods when an
 * entry is tapped; each checks login first, then opens a screen, a web page with user credentials
 * appended, or the sign-in calendar dialog.
 */
package com.renveto.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.FindItem;
import com.renveto.bean.QJCalendar;
import com.renveto.cache.CookieStore;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.article.ArticleTabActivity;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.im.IMKeFuActivity;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.teacher.TeacherListActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;
import x.telvovio.view.TitleBar;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements
        LazyFragmentPagerAdapter.LazyFragment {
    /**
     * Switches between a loading state, an error state with a retry button, and hidden; while
     * shown it covers the list.
     */
    private EmptyLayout emptyLayout;
    private FindItemAdapter adapter;
    private ListView listView;
    /**
     * Becomes true only after updateList sees a non-empty list; while it is false, loadData uses
     * MainActivity.homeData for instant display.
     */
    private boolean loaded = false;
    /**
     * Filled from loadSignCalendar's response and handed to SignCalendarDialog.show2; it is
     * cleared before each refill so repeated taps don't pile up days.
     */
    private ArrayList<QJCalendar> signCalendarItems = new ArrayList<>();

    /**
     * 加載數據並更新列表
     */
    private void applyFindData(JSONObject resp) {
        // A RedDot value that fails to parse leaves the count at 0, so the red dot is cleared
        // rather than the update failing; a missing key also ends here, since optString yields an
        // empty string.
        int redDot = 0;
        try {
            redDot = Integer.valueOf(resp.optString("RedDot"));
        } catch (Exception e) {
        }
        ((MainActivity) activity).updateRedDot(redDot);
        // items is the same list object the adapter holds, so it is cleared and refilled in place
        // instead of being replaced; a new list would leave the adapter showing stale data.
        items.clear();
        JSONArray list = resp.optJSONArray("List");
        // Gson converts each element of the List array into a FindItem through its JSON text, so
        // the server's order becomes the display order.
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            Gson gson = new Gson();
            FindItem info = gson.fromJson(object.toString(), FindItem.class);
            items.add(info);
        }
        updateList();
    }

    /**
     * 加载日程表和签到
     *
     * @param isFuQian 是否补签
     */
    private void loadSignCalendar(boolean isFuQian) {
        Map<String, String> params = new HashMap<String, String>();
        // The server receives "1" when isFuQian is true and an empty string otherwise;
        // openSignCalendar always passes true.
        params.put("sign_later", isFuQian ? "1" : "");
        ApiClient.requestSignNow(params, new ApiResponseHandler(activity) {

            @Override
            public void onOk(JSONObject resp, String code, String msg,
                             JSONArray array) {
                super.onOk(resp, code, msg, array);
                // Code "0" means success; any other code only shows the server message as a toast.
                if ("0".equals(code)) {
                    String title = resp.optString("Label");
                    String text = resp.optString("Title");
                    signCalendarItems.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cal = array.optJSONObject(i);
                        Gson gson = new Gson();
                        QJCalendar qjCalendar = gson.fromJson(cal.toString(), QJCalendar.class);
                        signCalendarItems.add(qjCalendar);
                    }

                    // The dialog opens only when at least one calendar day came back, so an empty
                    // array shows nothing. Its first argument is msg, and its last two are the
                    // Label and Title values.
                    if (signCalendarItems != null && signCalendarItems.size() > 0) {
                        SignCalendarDialog.getInstance(activity).show2(msg, signCalendarItems, title, text);
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 加載數據
     */
    private void loadData() {
        // 尚未加載且主頁面已有數據時，直接顯示
        if (!loaded && ((MainActivity) activity).homeData != null) {
            JSONObject resp = ((MainActivity) activity).homeData;
            applyFindData(resp);
        }
        // 否則按列表是否為空顯示加載狀態
        else {
            // If items are already listed, the loading spinner is skipped so a refresh does not
            // blank the visible list.
            if (items == null || items.size() == 0) {
                emptyLayout.setLoadingText("数据加载中...");
                emptyLayout.showLoading();
            } else
                emptyLayout.hide();
        }
        // 從網絡加載並更新UI
        Map<String, String> params = new HashMap<String, String>();
        // The request runs on every call, even right after cached home data was applied. A failure
        // or a non-"0" code switches the EmptyLayout to its error state, even when items are
        // already listed.
        ApiClient.requestDiscovery(params, new ApiResponseHandler(activity) {

            @Override
            public void onFailure(int errorNo, Header[] headers,
                                  Throwable error, JSONObject errorResp) {
                super.onFailure(errorNo, headers, error, errorResp);
                showLoadError();
            }

            @Override
            public void onOk(JSONObject resp, String code, String msg,
                             JSONArray array) {
                super.onOk(resp, code, msg, array);
                if ("0".equals(code)) {
                    applyFindData(resp);
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // The title bar is looked up in the activity's layout through activity.findView, while the
        // list and the EmptyLayout come from this fragment's own view.
        titleBar = (TitleBar) activity.findView(R.id.findTitleBar);
        titleBar.setTitle("发现");
        listView = (ListView) findView(R.id.mListView);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout4Find);

        emptyLayout.rootView.setBackgroundColor(getResources().getColor(R.color.bg_white));
    }

    /**
     * 显示加载错误
     */
    private void showLoadError() {
        emptyLayout.setErrorImage(cn.jiguang.imui.R.drawable.ic_launcher);
        emptyLayout.setErrorText("数据加载失败");
        emptyLayout.setButtonText("点击重新加载");
        emptyLayout.showButton(true);
        // The retry button reruns loadData, which shows the loading state again when the list is
        // empty and repeats the request.
        emptyLayout.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        emptyLayout.showError();
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // An empty result is treated like a load error and leaves loaded false; a successful
        // response whose List has no elements is one example.
        if (items != null && items.size() > 0) {
            loaded = true; // 标识已加载成功
            emptyLayout.hide();
        } else
            showLoadError();
        // The adapter is created on the first update and keeps a reference to items; later updates
        // only notify it.
        if (adapter == null) {
            adapter = new FindItemAdapter(activity, items, FindFragment.this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderClick() {
        super.onHeaderClick();
        // Tapping the header reloads the list through the same path as a resume.
        loadData();
    }

    private ArrayList<FindItem> items = new ArrayList<FindItem>();

    /**
     * 分享列表
     */
    public void openShareList() {
        if (((BaseActivity) activity).checkLogin())
            openActivity(ShareListActivity.class);
    }


    /**
     * 打开带用户参数的网页
     *
     * @param url
     */
    public void log(String url) {
        if (((BaseActivity) activity).checkLogin()) {
            // The user id and key from CookieStore are appended as query parameters, so a url U
            // becomes U?uid=<id>&key=<key>, which opens with an empty title.
            String nUrl = url + "?uid=" + CookieStore.getCookies().getUserId() + "&key=" + CookieStore.getCookies().getKey();
            YmWebActivity.openWebView(activity, "", nUrl);
        }
    }

    /**
     * 打开团队:如果有团队进团队,如果没有进加入团队
     */
    public void openTeam() {
        if (((BaseActivity) activity).checkLogin()) {
            Intent intent = null;
            // An empty tribe id or "0" counts as having no team. For example, tribe id "0" opens
            // TeacherListActivity, whose extra can is true only when getCanBecomeLeader returns
            // "1". Any other id opens MyTeamTabActivity with that id.
            if (StringUtil.isNotEmpty(CookieStore.getCookies().getTribeId()) && !"0".equals(CookieStore.getCookies().getTribeId())) {
                intent = new Intent(activity, MyTeamTabActivity.class);
                intent.putExtra("id", CookieStore.getCookies().getTribeId());
            } else {
                intent = new Intent(activity, TeacherListActivity.class);
                intent.putExtra("can", "1".equals(CookieStore.getCookies().getCanBecomeLeader()));
            }
            activity.startActivity(intent);
        }
    }

    //我的分享
    public void openMyShare() {
        if (((BaseActivity) activity).checkLogin()) {
            openActivity(MyShareActivity.class);
        }
    }

    //签到
    public void openSignCalendar() {
        if (((BaseActivity) activity).checkLogin()) {
            // Passing true sends the request with sign_later set to "1".
            loadSignCalendar(true);
        }
    }

    //文章
    public void openArticles() {
        if (((BaseActivity) activity).checkLogin()) {
            openActivity(ArticleTabActivity.class);
        }
    }

    //客服
    public void openImKeFu() {
        if (((BaseActivity) activity).checkLogin()) {
            openActivity(IMKeFuActivity.class);
        }
    }

    public void showUpdateDialog() {
        // The adapter calls this for item types it has no case for. Confirming runs the activity's
        // version check with false, and cancelling does nothing.
        DialogUtil.showCancelDialog(activity, "请更新版本，体验新功能", new DialogUtil.ConfirmListener() {
            @Override
            public void onOkClick() {
                ((BaseActivity) activity).checkVersion(false);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has inflated the layout and before onResume, so the views exist
        // by the time loadData uses them.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_find, container, false);
    }

    /**
     * 每次显示时刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from an opened screen refreshes the entries and
        // the red dot.
        loadData();
        int ti = MainActivity.selectedTab;
    }

}
