/*
 * Hosts one SDK page chosen by name and relays the Activity lifecycle to it. onCreate picks the
 * session key (intent extra, else the current one), finds that session's PayContext, maps the
 * proxy extra through PAGES to a class in app.bank.pay, registers itself with the session and
 * builds the page by reflection. Each forwarding hook checks that a page exists first. Back goes
 * to the page first; on the session's last open page it reports a user cancel before closing.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.ViewIds;

import java.util.HashMap;
import java.util.Map;

import app.bank.pay.BasePage;
import app.bank.util.SessionManager;

/**
 * The one Activity of the card-pay SDK: it hosts the page named by the intent extra
 * "activity_proxy" (a {@link BasePage}) and forwards the lifecycle to it. The page works on the
 * payment session {@link #sessionKey} (extra "session_key", else the current session).
 */
public class BaseActivity extends Activity {
	public static final String EXTRA_PROXY = "activity_proxy";
	public static final String EXTRA_SESSION = "session_key";

	/** Page (a class of app.bank.pay) by proxy name. */
	static final Map<String, String> PAGES = new HashMap<String, String>();
	static {
		// Values are simple class names under app.bank.pay; for example "PayMain" loads
		// app.bank.pay.CardBindFragment. A proxy name missing here makes onCreate finish at once.
		PAGES.put("PayEntry", "PayEntryPage");
		PAGES.put("PayRouter", "PayRouterActivity");
		PAGES.put("PayMain", "CardBindFragment");
		PAGES.put("SignQuickCard", "PaymentFragment");
		PAGES.put("SignCard", "BankCardFragment");
		PAGES.put("PayBankList", "BankCardListPage");
		PAGES.put("PayIntro", "WebViewFragment");
		PAGES.put("BankSupport", "BankListPage");
		PAGES.put("Agreement", "AgreementPage");
		PAGES.put("PayFailure", "PayFailurePage");
		PAGES.put("PayAuthIdCard", "CardNumberActivity");
		PAGES.put("PayAuthSms", "SmsVerifyActivity");
		PAGES.put("SignCode", "PatternAuthActivity");
	}

	/** Key of this page's payment session (see SessionManager). */
	public String sessionKey;
	/**
	 * Stays null when onCreate finished early, which is why every forwarding hook tests it.
	 */
	private BasePage page;
	private boolean progressShown;
	private int progressValue;

	public BasePage getPage() {
		return page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		sessionKey = intent.getStringExtra(EXTRA_SESSION);
		if (sessionKey == null) {
			sessionKey = SessionManager.getCurrentKey();
		}
		PayContext session = SessionManager.getPayContext(sessionKey);
		String pageName = PAGES.get(intent.getStringExtra(EXTRA_PROXY));
		// With no session or no known page the activity closes without registering or building a
		// page.
		if (session == null || pageName == null) {
			finish();
			return;
		}
		// Registered before the page is built so the session's page count and notifyResult already
		// include this activity.
		session.addPage(this);
		try {
			// The page class needs a public no-argument constructor; any failure here turns into
			// an IllegalStateException.
			page = (BasePage) Class.forName("app.bank.pay." + pageName).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		page.attachActivity(this);
		page.onCreatePage(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (page != null) {
			// The pages do their after-create work (state of the built views) in this hook.
			page.onSaveState(savedInstanceState);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Only views set through this overload get the click wiring; a click on that view behaves
		// like the back key.
		View back = view.findViewById(ViewIds.viewId100000);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The title is also copied into the layout's own title view when it is a TextView.
		View view = findViewById(ViewIds.viewId100001);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		}
	}

	/**
	 * Puts the icon on the left of the same title view; without content set yet, nothing changes.
	 */
	public void setTitleIcon(Drawable icon) {
		View view = findViewById(ViewIds.viewId100001);
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
	}

	/**
	 * Progress state is only stored here for the page to read back; this class draws nothing with
	 * it.
	 */
	public void setProgressShown(boolean shown) {
		progressShown = shown;
	}

	public boolean isProgressShown() {
		return progressShown;
	}

	public void setProgressValue(int progress) {
		progressValue = progress;
	}

	public int getProgressValue() {
		return progressValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (page != null) {
			page.onResumePage();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (page != null) {
			page.onPausePage();
		}
	}

	@Override
	protected void onDestroy() {
		if (page != null) {
			page.onDestroyPage();
		}
		// The session is looked up again because it may already have been dropped after its result
		// went out.
		PayContext session = SessionManager.getPayContext(sessionKey);
		if (session != null) {
			session.removePage(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (page != null) {
			page.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A page that returns true consumes the key and the Activity's default handling is
		// skipped.
		if (page != null && page.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back on the last open page of a session that has no result yet ends it as cancelled by the
	 * user.
	 */
	@Override
	public void onBackPressed() {
		// The page sees back as a synthetic key-down first and may consume it.
		if (page != null && page.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
			return;
		}
		PayContext session = SessionManager.getPayContext(sessionKey);
		// Example: with two open pages, back on the top one only closes it (count 2); back on the
		// remaining one (count 1) sends code 1006. A session that already has a result sends
		// nothing.
		if (session != null && !session.isFinished() && session.pageCount() <= 1) {
			session.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
		}
		finish();
	}
}
