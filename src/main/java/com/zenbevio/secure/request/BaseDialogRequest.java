/*
 * Base for requests that show a loading dialog while they run and then route the reply by its
 * ret_code. onPreExecute shows the dialog when a message is set. onPostExecute hands the result to
 * handleResponse, which closes the dialog and calls onSuccess for ret_code 000000 or onError
 * otherwise. onCancelled only closes the dialog.
 */
package com.zenbevio.secure.request;

import android.app.Dialog;
import android.content.Context;

import com.zenbevio.secure.widget.LoadingDialog;

import org.json.JSONObject;

import app.bank.util.StringUtils;

public abstract class BaseDialogRequest extends AsyncRequest {
	String message = "";
	private Dialog dialog;
	public Context context;

	public BaseDialogRequest(Context context, int message) {
		this.context = context;
		// A resource id of 0 means no message, so message stays empty and onPreExecute shows no
		// dialog.
		if (message != 0) {
			this.message = context.getString(message);
		}
	}

	public BaseDialogRequest(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!StringUtils.isEmpty(message)) {
			try {
				dialog = LoadingDialog.showLoadingDialog(context, message);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((JSONObject) result);
	}

	public abstract void onSuccess(JSONObject response);

	/**
	 * Default error handling shows code and message as a toast, for example "700100:some text";
	 * subclasses override it for codes they treat specially.
	 */
	public void onError(JSONObject response, String retCode, String retMsg) {
		StringUtils.showToast(context, retCode + ":" + retMsg, 0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		final Dialog dialog = this.dialog;
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	protected void handleResponse(JSONObject response) {
		super.onPostExecute(response);
		final Dialog dialog = this.dialog;
		if (dialog != null) {
			dialog.hide();
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		// A null reply reaches neither callback; only the dialog is closed.
		if (response != null) {
			String retCode = response.optString("ret_code", "");
			String retMsg = response.optString("ret_msg", "");
			if (retCode.equals("000000")) {
				onSuccess(response);
			} else {
				onError(response, retCode, retMsg);
			}
		}
	}

}
