/*
 * Runs one BaseRequest that builds and signs an order query from the session's user and bind info,
 * then turns either answer, success or error, into a PayResult for the session. isActive is true
 * while that request is unfinished, and stop cancels it.
 */
package app.bank.flow;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.request.BaseRequest;
import com.zenbevio.secure.request.TransType;
import com.zenbevio.secure.ui.BankCardStrings;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

/**
 * Only asks the gateway how the order stands (TRANS_ORDER_QUERY) and reports that as the result.
 */
public class QueryFlow {
	final BaseActivity activity;
	final PayContext session;
	private BaseRequest request;

	public QueryFlow(BaseActivity activity, PayContext session) {
		this.activity = activity;
		this.session = session;
	}

	public void start() {
		request = new BaseRequest(activity, session, BankCardStrings.processingTransaction) {
			@Override
			protected Object doInBackground(Object... params) {
				UserInfo2 userInfo = listener.getUserInfo();
				JSONObject object = RequestBuilder.createParams(context, userInfo);
				try {
					object.put("token", listener.getBindInfo().token);
					object.put("oid_userno", listener.getBindInfo().oidUserno);
				} catch (JSONException e) {
					// A JSONException from put is rethrown unchecked, so the background step fails
					// rather than going on without token or user number.
					throw new IllegalStateException(e);
				}
				return RequestBuilder.sign(object, userInfo, TransType.TRANS_ORDER_QUERY);
			}

			@Override
			public void onSuccess(JSONObject response) {
				// token and transcode are removed before the rest of the reply becomes the result.
				response.remove("token");
				response.remove("transcode");
				listener.notifyResult(new PayResult(response.toString()));
			}

			@Override
			public void onError(JSONObject response, String retCode, String retMsg) {
				// An error reply is passed on whole, token included, and retCode and retMsg are
				// not used.
				listener.notifyResult(new PayResult(response.toString()));
			}
		};
		request.execute(new String[0]);
	}

	public boolean isActive() {
		// Returns false before start, then true until the task's status reaches FINISHED.
		return request != null && request.getStatus() != android.os.AsyncTask.Status.FINISHED;
	}

	/**
	 * There is nothing to show again, because the query has no dialog of its own.
	 */
	public void resume() {
	}

	public void stop() {
		if (request != null) {
			request.cancel(true);
		}
	}
}
