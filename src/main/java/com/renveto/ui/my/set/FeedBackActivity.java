/*
 * Collects free-text feedback and posts it, with the client version and device details, through
 * ApiClient.requestAppFeedback. A TextWatcher keeps feedbackContent in sync with the trimmed input
 * and enables the confirm button only while that text is non-empty. submitFeedback is reached from
 * onClick. On success the field is cleared and a confirm dialog shows the server message, closing
 * the screen on OK; otherwise the message is shown in an alert.
 */
package com.renveto.ui.my.set;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	
	private EditText feedbackEt;
	private TextView confirmTv;
	/**
	 * Trimmed input, updated on every edit. It is null until the first edit, while the button is
	 * still disabled.
	 */
	private String feedbackContent;

	private void initViews() {
		setTitleWithAction("返回", "意见反馈");

		feedbackEt = (EditText) findViewById(R.id.feedbookEt);
		confirmTv = (TextView) findViewById(R.id.confirmTv);
		confirmTv.setEnabled(false);
		feedbackEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input trims to empty and keeps the button disabled.
				feedbackContent = feedbackEt.getText().toString().trim();
				confirmTv.setEnabled(feedbackContent.length() > 0);
			}
		});

		// hotlineTv is registered as well. The base onClick runs first for every click, and only
		// confirmTv has a case here.
		setClickListeners(R.id.confirmTv, R.id.hotlineTv);
	}

	public void submitFeedback() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", feedbackContent);
		params.put("client", "Android-V" + MyApplication.appVersionCode);
		// Joins model, SDK level and release with hyphens, for example MODEL-30-11.
		params.put("about", Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE);
		ApiClient.requestAppFeedback(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errorCode,
					String errorMsg, JSONArray result) {
				super.onOk(response, errorCode, errorMsg, result);
				if ("0".equals(errorCode)) { //意见反馈成功
					// Clearing the text fires afterTextChanged, which disables the button again,
					// so the same text cannot be resent while the dialog is open.
					feedbackEt.setText("");
					DialogUtil.showConfirmDialog(FeedBackActivity.this.context, errorMsg, new DialogUtil.ConfirmListener() {
						public void onOkClick() {
							finish();
						}
						public void onCancelClick() {
						}
					});
				} else {
					DialogUtil.showAlert(FeedBackActivity.this.context, errorMsg);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirmTv:
			hideKeyboard();
			submitFeedback();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set_feedback);
		initViews();
	}
}
