/*
 * Shows the full profile of one team and lets the user leave it. start passes the team id as the
 * id extra, and onCreate reads it, finds the views and requests the team info. The Info object in
 * the response is parsed with Gson into team and written to the views by bindTeamInfo. The exit
 * button asks for confirmation and then sends the leave request. On success, OK in the result
 * dialog closes the screen; on failure, the server message is shown.
 */
package com.renveto.ui.teacher.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.MyTeam;
import com.renveto.view.LevelLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamInfoActivity extends BaseActivity {

    private ImageView logoView;
    private ImageView levelIconView;
    private TextView levelTextView;
    private TextView teacherNameView;
    private TextView teamNameView;
    private TextView amountView;
    private LevelLayout levelLayout;
    private TextView currentLevelView;
    private TextView nextLevelView;
    private TextView weixinView;
    private TextView briefView;
    private TextView numView;
    private TextView exitView;

    private MyTeam team;
    /**
     * Taken from the id extra set by start, and sent as tribe_id both when loading and when
     * leaving.
     */
    private String teamId;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, MyTeamInfoActivity.class);
        intent.putExtra("id", teamId);
        context.startActivity(intent);
    }

    private void loadTeamInfo() {
        DialogUtil.showProgress(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("tribe_id", teamId);

        ApiClient.requestTribeInfo(params, new ApiResponseHandler(this) {
            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);
                // Needs both a zero code and an Info object; otherwise team is left unchanged and
                // the message is shown as a toast.
                if ("0".equals(code) && response.optJSONObject("Info") != null) {
                    team = new Gson().fromJson(response.optJSONObject("Info").toString(), MyTeam.class);
                    bindTeamInfo();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Returns without change while team is null, so it is harmless to call before the data
     * arrives.
     */
    private void bindTeamInfo() {
        if (team == null) {
            return;
        }

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        // Same level-icon options as the team header: 16-bit colour, memory and disk caching, and
        // EXIF orientation.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();

        ImageHelper.displayImage(team.getLogo(), logoView);
        ImageHelper.displayImageWithOptions(team.getCurrentLevel().getLevelLogo(), levelIconView, options);
        teamNameView.setText(team.getName());
        levelTextView.setText("等级：" + team.getCurrentLevel().getLevel());
        // With score 120 and a next-level minimum of 300 this reads 120/300, and the same two
        // numbers are passed to levelLayout.
        amountView.setText(team.getScore() + "/" + team.getNextLevel().getScoreMin());
        levelLayout.setProgress(team.getScore(), team.getNextLevel().getScoreMin());
        currentLevelView.setText(team.getCurrentLevelStr());
        nextLevelView.setText(team.getNextLevelStr());
        teacherNameView.setText("团队导师：" + team.getLeaderName());
        weixinView.setText("导师微信：" + team.getContact());
        numView.setText("团队人数：" + team.getLeagureNumber());
        briefView.setText("团队简介：" + team.getBrief());
    }


    private void initViews() {
        setTitleWithAction("返回", "团队资料");
        logoView = (ImageView) findView(R.id.logoIv);
        levelIconView = (ImageView) findView(R.id.levelIv);
        levelTextView = (TextView) findView(R.id.levelTv);
        teacherNameView = (TextView) findView(R.id.teacherNameTv);
        teamNameView = (TextView) findView(R.id.teamNameTv);
        amountView = (TextView) findView(R.id.amountTv);
        levelLayout = (LevelLayout) findView(R.id.levelLayout01);
        currentLevelView = (TextView) findView(R.id.currentLevelTv);
        nextLevelView = (TextView) findView(R.id.nextLevelTv);
        weixinView = (TextView) findView(R.id.weixinTv);
        numView = (TextView) findView(R.id.numTv);
        briefView = (TextView) findView(R.id.briefTv);

        exitView = (TextView)findView(R.id.exitTv);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel branch does nothing, so only OK leads to the leave request.
                DialogUtil.showCancelDialog(context, "只能免费退出一次导师团队，确定要退出？", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick() {
                        quitTeam();
                    }
                });
            }
        });

    }

    /**
     * Sends the leave request for teamId, opening a progress dialog before the call.
     */
    public void quitTeam() {
        DialogUtil.showProgress(context, "正在加载...");
        HashMap<String, String> params = new HashMap<>();
        params.put("tribe_id", teamId);
        ApiClient.requestTribeLeave(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);
                if ("0".equals(code)) {
                    // After success, only OK closes the screen through finish; cancel leaves it
                    // open.
                    DialogUtil.showConfirmDialog(context, "退出成功", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onOkClick() {
                            finish();
                        }
                    });
                } else {
                    // A failure shows the server message in an alert and keeps the screen open.
                    DialogUtil.showAlert(context, msg);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_myteam_info);
        teamId = getIntent().getStringExtra("id");
        initViews();
        // Runs while team is still null, so it returns at once; the real binding happens in the
        // info callback.
        bindTeamInfo();
        loadTeamInfo();
    }

}
