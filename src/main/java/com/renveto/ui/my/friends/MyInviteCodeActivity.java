/*
 * Lets the user submit an invite code. The confirm button trims the entered text, rejects it if
 * empty, stores it in inviteCode and calls requestInviteCode. That method sends the code and shows
 * the server's message in a dialog that finishes the screen only when the status is "0". The tips
 * label opens a help page in a web view.
 */
package com.renveto.ui.my.friends;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.ui.my.message.YmWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 填写邀请码
 * 
 */
public class MyInviteCodeActivity extends BaseActivity {

	private EditText inviteEditText;
	private String inviteCode;

	/**
	 * Reads inviteCode, so it must run after onClick has stored the trimmed text.
	 */
	private void requestInviteCode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("invite", inviteCode);
		ApiClient.requestUserInviter(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, final String status, String message, JSONArray data) {
				super.onOk(response, status, message, data);

				// OK finishes the activity only on status "0"; any other status leaves the screen
				// open so the code can be corrected.
				Dialog dialog = DialogUtil.showConfirmDialog(context, message, new DialogUtil.ConfirmListener() {

					@Override
					public void onOkClick() {
						if ("0".equals(status)) {
							finish();
						}
					}

					@Override
					public void onCancelClick() {
					}
				});
				// Back and outside touches cannot close the dialog, so the user has to answer it
				// with a button.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tipsTv:
			// 教程
			YmWebActivity.openWebView(this, "如何获取邀请码", AppConfig.info2Url);
			break;
		case R.id.confirmBt:
			inviteCode = inviteEditText.getText().toString().trim();
			// A blank or whitespace-only entry is stopped here before any request is sent.
			if (StringUtil.isEmpty(inviteCode)) {
				DialogUtil.showAlert(context, "邀请码不能为空");
				return;
			}
			requestInviteCode();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_person_invite);

		setTitleWithAction("返回", "填写邀请码");

		// findViews
		inviteEditText = (EditText) findViewById(R.id.inviteEt);

		// bind event
		setClickListeners(new int[] { R.id.tipsTv, R.id.confirmBt });
	}

}
