package app.bank;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;

/**
 * Job: pay with the bound card the order names — the gateway asks for the credit card's CVV2 and
 * expiry (extra-info dialog), sends the SMS code (code dialog); the order was made paid by the
 * test, so the merchant hears SUCCESS.
 */
public class BoundCardPayTest extends PayTestBase {
	@Test
	public void boundCreditCardPaysAfterExtraInfoAndSmsCode() {
		String agreement = gateway.bindCard(PARTNER, "u-bound-1", "6225880000000001", "13900139000", "李四",
				"11010519491231002X");
		pay("u-bound-1", "", agreement);
		gateway.setPaid(noOrder, true);
		await(() -> dialog() instanceof PendingRequest && dialog().isShowing());
		Dialog extra = dialog();
		typeIn(extra, ViewIds.viewId100120, "123");
		clickText(extra.getWindow().getDecorView(), BankCardStrings.confirm);
		await(() -> dialog() instanceof CountdownTimer && dialog().isShowing() && gateway.smsCodeFor("13900139000") != null);
		Dialog sms = dialog();
		typeIn(sms, ViewIds.smsEditTextId, gateway.smsCodeFor("13900139000"));
		clickText(sms.getWindow().getDecorView(), BankCardStrings.confirm);
		awaitResult();
		assertEquals("0000", results.get(0).optString("ret_code"));
		assertEquals("SUCCESS", results.get(0).optString("result_pay"));
		assertEquals(agreement, results.get(0).optString("agreementno"));
	}
}
