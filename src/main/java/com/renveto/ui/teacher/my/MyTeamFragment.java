/*
 * Shows one team's header (logo, level icon, name, score progress toward the next level) above a
 * paged list of the members who joined it. onActivityCreated builds the views and requests the
 * team info by the id that onCreateView read from the arguments. Only when that info arrives does
 * bindTeamInfo fill the header and load member page 1, using the tribe id from the response. A
 * pull down reloads page 1 and a pull up asks for the next page. Results go into the shared
 * members list that the adapter reads, while emptyLayout shows the loading, empty or error state.
 */
package com.renveto.ui.teacher.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;
import app.util.ViewFinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.MyTeam;
import com.renveto.bean.TeamMember;
import com.renveto.view.LevelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class MyTeamFragment extends BaseFragment {

    private ImageView logoView;
    private ImageView levelIconView;
    private TextView levelTextView;
    private TextView teamNameView;
    private TextView amountView;
    private TextView currentLevelView;
    private LevelLayout levelLayout;

    /**
     * Last page that was accepted; a pull up requests the page after it.
     */
    private int page = 1;

    private PullToRefreshListView listView;
    private TeamMemberAdapter adapter;
    private ArrayList<TeamMember> members = new ArrayList<>();
    private EmptyLayout emptyLayout;

    /**
     * Null until the info request succeeds. loadPage reads its tribe id, so member loading has to
     * wait for it.
     */
    private MyTeam team;
    /**
     * Read from the fragment arguments under the id key in onCreateView, which runs before
     * onActivityCreated uses it.
     */
    private String teamId;

    /**
     * loadPage is final so the callback can compare it with 1 and record it; the page field itself
     * only changes inside the response.
     */
    private void loadPage(final int loadPage, final boolean fromNetwork) {
        if (fromNetwork) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<>();
        params.put("tribe_id", team.getTribeId());
        params.put("page", "" + loadPage);
        params.put("pagesize", "20");

        ApiClient.requestTribeJoined(params, new ApiResponseHandler(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);
                if ("0".equals(code)) {
                    // Only page 1 replaces the list; later pages are appended below the rows
                    // already shown.
                    if (loadPage == 1) {
                        members.clear();
                    }

                    Gson gson = new Gson();
                    int loadCount = data.length();
                    for (int i = 0; i < loadCount; i++) {
                        members.add(gson.fromJson(data.optJSONObject(i).toString(), TeamMember.class));
                    }
                    // The counter only moves to a page that brought rows, so a failed or empty
                    // page is asked for again.
                    if (loadPage == 1 || loadCount > 0) {
                        page = loadPage;
                    }

                    refreshList();

                    // For later pages, an empty reply only shows a toast and leaves the list as it
                    // was.
                    if (loadPage != 1) {
                        if (data.length() == 0) {
                            showToast("暂无更多数据");
                        }
                    } else {
                        if (data.length() == 0) {
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    }

                } else {
                    // A non-zero code puts the server message into the empty view, which covers
                    // the list.
                    emptyLayout.setEmptyText(msg);
                    emptyLayout.showEmpty();//数据出错
                }
            }
        });

    }

    private void loadTeamInfo() {
        DialogUtil.showProgress(activity, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("tribe_id", teamId);

        ApiClient.requestTribeInfo(params, new ApiResponseHandler(getActivity()) {
            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);
                // The team is parsed only when the code is 0 and the response holds an Info
                // object; otherwise the server message is shown as a toast and team keeps its
                // earlier value.
                if ("0".equals(code) && response.optJSONObject("Info") != null) {
                    team = new Gson().fromJson(response.optJSONObject("Info").toString(), MyTeam.class);
                    bindTeamInfo();
                } else {
                    showToast(msg);
                }
            }
        });
    }


    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // A pull up loads the page after the current one; a pull down reloads page 1.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull loads pass false, so the overlay stays hidden and the pull footer or header
                // is the only indicator.
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1, false);
            }
        });

        // Inflated with no parent so it can be added as a list header; its views are found through
        // finder rather than the fragment root.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.activity_myteam_detail_head, null);
        ViewFinder finder = new ViewFinder(headerView);
        //添加HeaderView
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);

        logoView = (ImageView) finder.findView(R.id.logoIv);
        levelIconView = (ImageView) finder.findView(R.id.levelIv);
        levelTextView = (TextView) finder.findView(R.id.levelTv);
        teamNameView = (TextView) finder.findView(R.id.teamNameTv);
        levelLayout = (LevelLayout) finder.findView(R.id.levelLayout01);
        amountView = (TextView) finder.findView(R.id.amountTv);
        currentLevelView = (TextView) finder.findView(R.id.currentLevelTv);

        // Unlike the header views, the empty layout comes from the fragment's own layout.
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关数据");
        emptyLayout.setRetryEnabled(false);
        emptyLayout.hide();
    }

    private void finishRefresh() {
        // Both onFinish and refreshList call this, and it only posts while the list is still
        // refreshing; the header closes 500 ms later.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshList() {
        // Created once on the first result and holding the members list by reference; later loads
        // only notify it.
        if (adapter == null) {
            adapter = new TeamMemberAdapter(getActivity(), members);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Only the team info is requested here; member loading starts from bindTeamInfo once the
        // team is known.
        loadTeamInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        teamId = getArguments().getString("id");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_myteam_detail, container, false);
    }

    /**
     * Returns early while team is null; otherwise it starts member page 1 and then fills the
     * header.
     */
    protected void bindTeamInfo() {
        if (team == null) {
            return;
        }

        loadPage(1, true);

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving the level icon's bitmap memory. The
        // icon is also cached in memory and on disk and oriented by its EXIF data.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();

        ImageHelper.displayImage(team.getLogo(), logoView);
        ImageHelper.displayImageWithOptions(team.getCurrentLevel().getLevelLogo(), levelIconView, options);
        teamNameView.setText(team.getName());
        // Progress is the score against the next level's minimum; with score 350 and minimum 500,
        // the text below reads 350/500.
        levelLayout.setProgress(team.getScore(), team.getNextLevel().getScoreMin());
        amountView.setText(team.getScore() + "/" + team.getNextLevel().getScoreMin());
        currentLevelView.setText(team.getCurrentLevelStr());
    }

}
