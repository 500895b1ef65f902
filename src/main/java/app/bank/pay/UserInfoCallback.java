/*
 * Runs the card-auth init request when the order needs user info. On success it stores the auth
 * result in the pay context, starts fresh bind info holding only the returned token, and routes to
 * a sign page. Any error reports the raw response body as the pay result.
 */
package app.bank.pay;

import android.content.Context;

import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.request.CardAuthInit;

import org.json.JSONObject;

class UserInfoCallback extends CardAuthInit {

	final PayEntryPage owner;

	UserInfoCallback(PayEntryPage owner, Context context,
			UserInfo2 userInfo, String message) {
		super(context, userInfo, message);
		this.owner = owner;
	}

	@Override
	public void onCardAuthResult(CardAuthResult result) {
		super.onCardAuthResult(result);
		owner.payHandler.setAuthResult(result);
		owner.bankInfo = new UserBindInfo();
		owner.bankInfo.token = result.token;
		owner.payHandler.setBindInfo(owner.bankInfo);
		owner.routeSignPage();
	}

	@Override
	public void onError(JSONObject content, String code,
			String message) {
		owner.payHandler.notifyResult(new PayResult(content.toString()));
	}
}
