/*
 * Tests drive the SDK's new-card bind-and-pay page through PayTestBase. Each test starts a payment
 * with pay(), waits for the entry page and fills the form by view id. It then checks what the
 * gateway recorded and what the merchant's Handler put into results. fillCard is the shared setup,
 * and later steps depend on the card check it waits for.
 */
package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.bank.pay.CardBindFragment;
import app.bank.pay.PayFailurePage;

/** Job: bind a new card and pay (PayMain), from the order with no bound card. */
public class CardBindPayTest extends PayTestBase {
	/** Opens PayMain for a new user and fills the card form. */
	void fillCard(String user, String cardNo, String phone) {
		// An empty card number and an empty agreement number make the SDK open CardBindFragment,
		// which the next assertion requires.
		pay(user, "", "");
		awaitNext(page);
		assertTrue(page.getPage() instanceof CardBindFragment);
		type(ViewIds.viewId100103, cardNo);
		// viewId100106 turns visible only after the card-number answer arrives on the main looper,
		// so the bank label is read after this wait.
		await(() -> view(ViewIds.viewId100106).getVisibility() == View.VISIBLE);
		assertEquals("工商银行  " + BankCardStrings.debitCard, ((TextView) view(ViewIds.viewId100104)).getText().toString());
		type(ViewIds.viewId100111, "张三");
		type(ViewIds.viewId100114, "11010519491231002X");
		type(ViewIds.viewId100116, phone);
	}

	@Test
	public void newCardPaysAndTheUnpaidResultReachesTheMerchant() {
		fillCard("u-bind-1", "6222020000000000001", "13800138000");
		click(ViewIds.smsButtonId);
		// The code is read back from the gateway's record for this phone, and it exists only after
		// the send request has been handled.
		await(() -> gateway.smsCodeFor("13800138000") != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor("13800138000"));
		assertTrue(((Button) view(ViewIds.buttonNextId)).isEnabled());
		click(ViewIds.buttonNextId);
		// Blocks until the Handler in pay() has parsed a message into results, so get(0) is the
		// first reply.
		awaitResult();
		assertEquals("0000", results.get(0).optString("ret_code"));
		assertEquals("WAITING", results.get(0).optString("result_pay"));
		assertEquals(1, gateway.cardsOf(PARTNER, "u-bind-1").size());
	}

	@Test
	public void cardNumberTooShortIsRefused() {
		// A 12-digit number: clicking the SMS button shows hintInvalidCardNumber, and no code is
		// ever issued for the phone.
		fillCard("u-bind-2", "622202000000", "13800138002");
		click(ViewIds.smsButtonId);
		assertEquals(BankCardStrings.hintInvalidCardNumber, ShadowToast.getTextOfLatestToast());
		assertEquals(null, gateway.smsCodeFor("13800138002"));
	}

	@Test
	public void wrongSmsCodeOpensTheFailurePageWhichReportsTheFailure() {
		fillCard("u-bind-3", "6222020000000000003", "13800138003");
		click(ViewIds.smsButtonId);
		await(() -> gateway.smsCodeFor("13800138003") != null);
		// Types a code that differs from the real one in every case: if the gateway issued 111111,
		// 222222 is typed, otherwise 111111.
		type(ViewIds.smsEditTextId, "111111".equals(gateway.smsCodeFor("13800138003")) ? "222222" : "111111");
		click(ViewIds.buttonNextId);
		awaitNext(page);
		assertTrue(page.getPage() instanceof PayFailurePage);
		assertEquals("短信验证码错误", ((TextView) view(ViewIds.failureDetailTextId)).getText().toString());
		// The merchant receives 0B1005 once the failure page is left by its back button; click
		// idles the looper, so no wait is needed.
		click(ViewIds.backButtonId);
		assertEquals("0B1005", results.get(0).optString("ret_code"));
	}

	@Test
	public void orderCardNumberIsCheckedThenShownLocked() {
		// With the card number given by the order, the page shows it in groups of four, for
		// example 6222020000000000084 becomes 6222 0200 0000 0000 084, and the field is not
		// focusable.
		pay("u-bind-4", "6222020000000000084", "");
		awaitNext(page);
		assertTrue(page.getPage() instanceof CardBindFragment);
		assertEquals("6222 0200 0000 0000 084", ((TextView) view(ViewIds.viewId100103)).getText().toString());
		assertTrue(view(ViewIds.viewId100106).isShown());
		assertEquals(false, view(ViewIds.viewId100103).isFocusable());
	}

	@Test
	public void lowercaseXIsDroppedFromAShortIdNumber() {
		pay("u-bind-6", "", "");
		awaitNext(page);
		// Typing 1101x0x leaves 11010, because each lowercase x is dropped.
		type(ViewIds.viewId100114, "1101x0x");
		assertEquals("11010", ((TextView) view(ViewIds.viewId100114)).getText().toString());
	}

	@Test
	public void unsupportedOrderCardNumberEndsWith1008() {
		// With an unsupported order card, no page is filled in and the merchant receives ret_code
		// 1008.
		pay("u-bind-5", "9999990000000000", "");
		awaitResult();
		assertEquals("1008", results.get(0).optString("ret_code"));
	}

	@Test
	public void bankAndIdTypeAreChosenFromTheirLists() {
		// flagPayProduct is set on the session before the entry page starts; this card number then
		// makes viewId100107 shown, and viewId100108 opens the bank list.
		pay("u-bind-6", "", "", info -> info.flagPayProduct = "3");
		awaitNext(page);
		type(ViewIds.viewId100103, "6200000000000000006");
		await(() -> view(ViewIds.viewId100107).isShown());
		click(ViewIds.viewId100108);
		ListView banks = (ListView) dialog().findViewById(ViewIds.bankListViewId);
		// populateItems makes the ListView create its rows, so getChildAt returns a row to click.
		shadowOf(banks).populateItems();
		banks.performItemClick(banks.getChildAt(1), 1, 1);
		idle();
		assertEquals("建设银行  " + BankCardStrings.debitCard, ((TextView) view(ViewIds.viewId100108)).getText().toString());
		type(ViewIds.viewId100103, "6222020000000000006");
		await(() -> view(ViewIds.viewId100106).isShown());
		click(ViewIds.viewId100131);
		ListView idTypes = (ListView) dialog().findViewById(ViewIds.bankListViewId);
		shadowOf(idTypes).populateItems();
		// Each item is a String[] whose index 1 is the label; the passport row is taken at index 0
		// if the first label is 护照, otherwise at index 1.
		int passport = "护照".equals(((String[]) idTypes.getItemAtPosition(0))[1]) ? 0 : 1;
		idTypes.performItemClick(idTypes.getChildAt(passport), passport, passport);
		idle();
		assertEquals("护照", ((TextView) view(ViewIds.viewId100132)).getText().toString());
	}
}
