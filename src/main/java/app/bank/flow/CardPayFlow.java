package app.bank.flow;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayContext;

/** Card pay (bind type "4"): the user enters a card on the main pay page. */
public class CardPayFlow {
	final BaseActivity activity;
	final PayContext session;
	private boolean active;

	public CardPayFlow(BaseActivity activity, PayContext session) {
		this.activity = activity;
		this.session = session;
	}

	public void start() {
		active = true;
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayMain");
		activity.startActivity(intent);
	}

	public boolean isActive() {
		return active && !session.isFinished();
	}

	/** Back from the pay page without a result: the router page closes too. */
	public void resume() {
		active = false;
		activity.finish();
	}

	public void stop() {
		active = false;
	}
}
