/*
 * Shows an invite-a-friend screen. onCreate binds the layout, caches five text views and registers
 * clicks, then calls loadShare(false) to fill them. loadShare reuses the inherited regShare when
 * it is already set; otherwise it requests it from the server, parses the Info object with Gson,
 * stores it and displays it. Clicks open a web page or the PersonActivity screen, or call the
 * inherited loadRegShare.
 */
package com.renveto.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseInviteActivity;
import com.renveto.bean.RegShare;
import com.renveto.ui.my.friends.PersonActivity;
import com.renveto.ui.my.message.YmWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShareActivity extends BaseInviteActivity {

	private TextView codeText;
	private TextView inviteTitleText;
	private TextView inviteContentText;
	private TextView invitePageNoteText;
	private TextView invitePageMoreText;

	private void initViews() {
		setTitleWithAction("返回", "邀请好友开店");

		codeText = (TextView) findView(R.id.codeTv);
		inviteTitleText = (TextView) findView(R.id.inviteTitleTv);
		inviteContentText = (TextView) findView(R.id.inviteContentTv);
		invitePageNoteText = (TextView) findView(R.id.invitePageNoteTv);
		invitePageMoreText = (TextView) findView(R.id.invitePageMoreTv);

		setClickListeners(R.id.webTv, R.id.shareTv, R.id.pointLogLL);
	}

	public void showShare(RegShare regShare) {
		codeText.setText(regShare.getInviteCode());
		inviteTitleText.setText(regShare.getInvitePageTitle());
		inviteContentText.setText(regShare.getInvitePageContent());
		invitePageNoteText.setText(regShare.getInvitePageNote());
		invitePageMoreText.setText(regShare.getInvitePageMore());
	}

	/**
	 * isError is passed straight to ApiResponseHandler, and onCreate passes false. When regShare
	 * is already set, no request is made and no progress dialog appears.
	 */
	public void loadShare(boolean isError) {
		if (regShare != null) {
			showShare(regShare);
			return;
		}

		// The dialog is closed in onFinish below, not in onOk, so closing it does not depend on
		// which result branch runs.
		DialogUtil.showProgress(context, "加载中...");
		Map<String, String> params = new HashMap<String, String>();
		ApiClient.requestRegShare(params, new ApiResponseHandler(context,
				isError) {
			@Override
			public void onFinish() {
				super.onFinish();
				DialogUtil.dismissProgress();
			}

			@Override
			public void onOk(JSONObject response, String errno, String errmsg,
					JSONArray datas) {
				super.onOk(response, errno, errmsg, datas);
				// The server reports success with errno "0". Any other value shows errmsg in an
				// alert and leaves regShare null, so the next loadShare call requests again.
				if ("0".equals(errno)) {
					Gson gson = new Gson();
					// The parsed result is kept in the shared regShare field, so later loadShare
					// calls display it without another request.
					regShare = gson.fromJson(response.optJSONObject("Info")
							.toString(), RegShare.class);
					if (regShare != null) {
						showShare(regShare);
					}
				} else {
					DialogUtil.showAlert(context, errmsg);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shareTv:
			// The share button goes to the inherited loadRegShare with true, not to loadShare.
			loadRegShare(true);
			break;

		case R.id.webTv:
			YmWebActivity.openWebView(context, "招代理三步曲", AppConfig.info5Url);
			break;

		case R.id.pointLogLL:
			openActivity(PersonActivity.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		initViews();

		loadShare(false);
	}

}
