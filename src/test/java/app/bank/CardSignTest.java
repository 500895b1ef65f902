/*
 * Tests sign a card without paying by setting needUserInfo and signType on the session before the
 * entry page starts. With signType 1 and no order card, BankCardFragment asks for the whole card.
 * With signType 0 and the order's card, name and ID number preset, PaymentFragment asks only for
 * the phone and SMS code. Both tests expect result_sign SUCCESS and a bound card.
 */
package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;

import app.bank.pay.BankCardFragment;
import app.bank.pay.PaymentFragment;

/** Jobs: card authorisation sign with a card the user enters (SignCard) and with the order's card (SignQuickCard). */
public class CardSignTest extends PayTestBase {
	@Test
	public void newCardIsSigned() {
		pay("u-sign-1", "", "", info -> {
			info.needUserInfo = true;
			info.signType = "1";
		});
		awaitNext(page);
		assertTrue(page.getPage() instanceof BankCardFragment);
		type(ViewIds.viewId100103, "6222020000000000031");
		await(() -> view(ViewIds.viewId100106).getVisibility() == View.VISIBLE);
		type(ViewIds.viewId100111, "孙七");
		type(ViewIds.viewId100114, "11010519491231002X");
		type(ViewIds.viewId100116, "13600136001");
		click(ViewIds.smsButtonId);
		await(() -> gateway.smsCodeFor("13600136001") != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor("13600136001"));
		click(ViewIds.buttonNextId);
		awaitResult();
		assertEquals("0000", results.get(0).optString("ret_code"));
		assertEquals("SUCCESS", results.get(0).optString("result_sign"));
		assertEquals(1, gateway.cardsOf(PARTNER, "u-sign-1").size());
	}

	@Test
	public void orderCardIsSignedWithPhoneAndCode() {
		pay("u-sign-2", "6222020000000000041", "", info -> {
			info.needUserInfo = true;
			info.signType = "0";
			info.acctName = "周八";
			info.idNo = "11010519491231002X";
		});
		awaitNext(page);
		assertTrue(page.getPage() instanceof PaymentFragment);
		// The preset name 周八 is shown as *八.
		assertEquals("*八", ((TextView) view(ViewIds.viewId101601)).getText().toString());
		type(ViewIds.viewId100116, "13600136002");
		click(ViewIds.smsButtonId);
		await(() -> gateway.smsCodeFor("13600136002") != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor("13600136002"));
		click(ViewIds.buttonNextId);
		awaitResult();
		assertEquals("SUCCESS", results.get(0).optString("result_sign"));
		// The card bound for the user is the order's card, not a typed one.
		assertEquals(gateway.cardsOf(PARTNER, "u-sign-2").get(0), "6222020000000000041");
	}
}
