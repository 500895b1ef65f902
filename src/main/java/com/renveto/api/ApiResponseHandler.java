/*
 * Handles JSON replies to ApiClient requests. On success it reads the Error and Message fields.
 * For codes 31 and 32 it clears the session and offers a relogin dialog; otherwise it passes the
 * response and its list array to onOk. apiFun and apiUrl are filled by ApiClient only on the test
 * server and appear in the log lines. With autoHandle set, failures and the offline state show a
 * toast, and onFinish dismisses the progress dialog.
 */
package com.renveto.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.DialogUtil;
import app.util.NetworkUtil;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renveto.MyApplication;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.ui.login.LoginActivity;
import com.renveto.util.LogUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseHandler extends JsonHttpResponseHandler {
	private Context context;
	/**
	 * When true, failures and the offline state show a toast and onFinish dismisses the progress
	 * dialog. The third constructor leaves it true.
	 */
	private boolean autoHandle = true;
	public String apiFun;
	public String apiUrl;
	/**
	 * Key of the array passed to onOk; it is "List" unless the third constructor sets another.
	 */
	private String listName = "List";

	public ApiResponseHandler(Context context) {
		super();
		this.context = context;
		this.autoHandle = true;
	}

	public ApiResponseHandler(Context context, boolean autoHandle) {
		super();
		this.context = context;
		this.autoHandle = autoHandle;
	}

	public ApiResponseHandler(Context context, String listName) {
		super();
		this.context = context;
		this.listName = listName;
	}

	/**
	 * Does nothing by default; subclasses override it to read the result. It is not called for the
	 * relogin codes.
	 */
	public void onOk(JSONObject response, String error,
			String errMsg, JSONArray list) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log("[onSuccess]    " + apiFun + "\n" + apiUrl + "\n\n"
				+ response);
		// optString gives "" for a missing key, so error and errMsg are never null.
		String error = response.optString("Error");
		String errMsg = response.optString("Message");
		// session expired: ask the user to log in again, unless a relogin is already pending
		if (("32".equals(error) || "31".equals(error))
				&& !CommonPrefs.getInstance().isRelogin()) {
			CookieStore.clearSession(context);
			CommonPrefs.getInstance().setRelogin(true);
			DialogUtil.showConfirmDialog(context, "登录已超时，请重新登录",
					new DialogUtil.ConfirmListener() {

						@Override
						public void onOkClick() {
							CommonPrefs.getInstance().setRelogin(true);
							((Activity) context).startActivity(new Intent(
									context, LoginActivity.class));
						}

						@Override
						public void onCancelClick() {
							CommonPrefs.getInstance().setRelogin(false);
						}
					});
			return;
		}
		// A missing or non-array field becomes an empty array, so onOk gets an empty list rather
		// than null.
		JSONArray list = response.optJSONArray(listName);
		if (null == list) {
			try {
				list = new JSONArray("[]");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		onOk(response, error, errMsg, list);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		LogUtils.logFormatted("[onFailure]    " + apiFun + "\n" + apiUrl
				+ "\n\n" + statusCode);
		// The toast shows only when the network is up; the offline case is reported in onFinish
		// instead.
		if (NetworkUtil.isNetworkAvailable() && autoHandle)
			Toast.makeText(MyApplication.getInstance(), "请求失败，请稍后重试！",
					Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (!NetworkUtil.isNetworkAvailable() && autoHandle)
			Toast.makeText(MyApplication.getInstance(), "网络不可用！",
					Toast.LENGTH_LONG).show();
		if (autoHandle) {
			DialogUtil.dismissProgress();
		}
	}

}
