package com.zenbevio.secure.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment session: the order ({@link UserInfo2}), what the gateway told about the user
 * ({@link UserBindInfo}, {@link CardAuthResult}), the SDK pages that are open, and the merchant's
 * Handler that receives the result.
 */
public class PayContext {
	private final UserInfo2 userInfo;
	private final Handler handler;
	private final int what;
	private UserBindInfo bindInfo;
	private CardAuthResult cardAuthResult;
	private PayResult payResult;
	private boolean finished;
	private final List<Activity> pages = new ArrayList<Activity>();
	/** Called once the result went out (the session store drops the session). */
	public Runnable onFinished;

	public PayContext(UserInfo2 userInfo, Handler handler, int what) {
		this.userInfo = userInfo;
		this.handler = handler;
		this.what = what;
	}

	public UserInfo2 getUserInfo() {
		return userInfo;
	}

	public UserBindInfo getBindInfo() {
		return bindInfo;
	}

	public void setBindInfo(UserBindInfo bindInfo) {
		this.bindInfo = bindInfo;
	}

	public CardAuthResult getCardAuthResult() {
		return cardAuthResult;
	}

	public void setAuthResult(CardAuthResult cardAuthResult) {
		this.cardAuthResult = cardAuthResult;
	}

	public PayResult getPayResult() {
		return payResult;
	}

	public void setPayResult(PayResult payResult) {
		this.payResult = payResult;
	}

	public boolean isFinished() {
		return finished;
	}

	public void addPage(Activity page) {
		if (!pages.contains(page)) {
			pages.add(page);
		}
	}

	/** The session's pages that are open and not finishing. */
	public int pageCount() {
		int n = 0;
		for (Activity page : pages) {
			if (!page.isFinishing()) {
				n++;
			}
		}
		return n;
	}

	public void removePage(Activity page) {
		pages.remove(page);
	}

	/**
	 * Ends the session with this result: the merchant's Handler gets message {@code what} with the
	 * result JSON text (the gateway's 6-digit success code 000000 goes out as 0000, the code the
	 * merchant reads), and every SDK page closes. Only the first result counts.
	 */
	public void notifyResult(PayResult result) {
		if (finished) {
			return;
		}
		finished = true;
		payResult = result;
		JSONObject json = result.toJson();
		if ("000000".equals(json.optString("ret_code"))) {
			try {
				json.put("ret_code", "0000");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		if (handler != null) {
			Message msg = handler.obtainMessage(what, json.toString());
			handler.sendMessage(msg);
		}
		for (Activity page : new ArrayList<Activity>(pages)) {
			page.finish();
		}
		pages.clear();
		if (onFinished != null) {
			onFinished.run();
		}
	}
}
