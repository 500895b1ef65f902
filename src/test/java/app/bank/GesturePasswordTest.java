/*
 * Tests the gesture-password pages, built as BaseActivity with activity_proxy SignCode and an
 * action extra. A card is first bound and the card list opened, so user 1 has a card. open() makes
 * each new page the one that view() and draw() act on. The recovery path starts an ID check and
 * then an SMS check for result. returnResult hands each result back before the new pattern is
 * drawn.
 */
package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.bank.pay.CardNumberActivity;
import app.bank.pay.SmsVerifyActivity;

/** Jobs: gesture password set and verify (SignCode), and its recovery by ID last 4 (PayAuthIdCard) and SMS (PayAuthSms). */
public class GesturePasswordTest extends PayTestBase {
	BaseActivity open(String action) {
		Intent intent = new Intent(shop, BaseActivity.class).putExtra("activity_proxy", "SignCode")
				.putExtra("SIGNCODE_EXTRA_ACTION", action);
		return page = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
	}

	/**
	 * Sends ACTION_DOWN at the first cell's centre, ACTION_MOVE at each later cell and ACTION_UP
	 * at the last, with times rising 1 ms from one down time; for example, draw(0, 1, 2, 5) gives
	 * DOWN 0, MOVE 1, 2, 5, UP 5.
	 */
	void draw(int... cells) {
		LockPatternView pad = (LockPatternView) view(ViewIds.lockPatternViewId);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float[] c = pad.centerOf(cells[i]);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, c[0], c[1], 0));
		}
		float[] c = pad.centerOf(cells[cells.length - 1]);
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, c[0], c[1], 0));
		idle();
	}

	/** Hands a finished page's result back to the page that asked for it. */
	void returnResult(BaseActivity asker, ShadowActivity.IntentForResult request, BaseActivity done) {
		// The finished page's result code and intent are copied through receiveResult into the
		// asking page; the copy needs RESULT_OK first.
		await(done::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		shadowOf(asker).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	@Test
	public void gesturePasswordIsSetVerifiedAndRecovered() {
		// a user with a bound card checks out a new order: the SDK's card list
		com.renveto.testsupport.TestServers.login();
		payWithNewCard(payFromOrderList(), "6222020000000000051", "吴九", "13500135001");
		checkout("7803");
		awaitNext(page);
		assertTrue(page.getPage() instanceof app.bank.pay.BankCardListPage);
		BaseActivity set = open("SET");
		// The SET page takes the pattern twice; the gateway then stores the cells as the string
		// 0125.
		draw(0, 1, 2, 5);
		draw(0, 1, 2, 5);
		await(() -> "0125".equals(gateway.signsOf(PARTNER, "1")));
		await(set::isFinishing);

		BaseActivity verify = open("VERIFY");
		draw(0, 1, 2, 5);
		await(verify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

		// A second VERIFY page is used for the forgotten-pattern path; lockTipSecondId starts the
		// ID check for result.
		BaseActivity forgot = open("VERIFY");
		click(ViewIds.lockTipSecondId);
		ShadowActivity.IntentForResult idRequest = shadowOf(forgot).getNextStartedActivityForResult();
		page = Robolectric.buildActivity(BaseActivity.class, idRequest.intent).setup().get();
		assertTrue(page.getPage() instanceof CardNumberActivity);
		BaseActivity idCheck = page;
		// 002X is the last four characters of the ID number that payWithNewCard entered.
		type(ViewIds.cardEditTextId, "002X");
		click(ViewIds.buttonNextId);
		returnResult(forgot, idRequest, idCheck);

		ShadowActivity.IntentForResult smsRequest = shadowOf(forgot).getNextStartedActivityForResult();
		page = Robolectric.buildActivity(BaseActivity.class, smsRequest.intent).setup().get();
		assertTrue(page.getPage() instanceof SmsVerifyActivity);
		BaseActivity smsCheck = page;
		// The SMS check sends its code to the phone the card was bound with.
		await(() -> gateway.smsCodeFor("13500135001") != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor("13500135001"));
		click(ViewIds.buttonNextId);
		returnResult(forgot, smsRequest, smsCheck);

		// page is pointed back at the forgot page so draw() uses its pad; the new pattern 3458
		// replaces 0125 at the gateway.
		page = forgot;
		draw(3, 4, 5, 8);
		draw(3, 4, 5, 8);
		await(() -> "3458".equals(gateway.signsOf(PARTNER, "1")));
	}
}
