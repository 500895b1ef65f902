package app.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.PayActivity;

import org.junit.Test;

import stubs.backend.Store;

/**
 * Jobs: the result reaches the app — the order list's 立即付款 with the bank-card method opens the
 * SDK, the user pays with a new card, the gateway answers unpaid and the app's result page says not
 * paid; paying that order again takes the card it was paid with (the SDK asks for its SMS code).
 */
public class CheckoutBankCardTest extends PayTestBase {
	@Test
	public void newCardPaymentIsUnpaidThenPayingThatOrderAgainTakesItsCard() {
		TestServers.login();
		payWithNewCard(payFromOrderList(), "6222020000000000061", "郑十", "13400134001");
		String agreement = gateway.order("2026121500001").get("agreementno").getAsString();

		PayActivity again = payFromOrderList();
		enterSmsCode("13400134001");
		await(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertUnpaidResultPage(again);
		assertEquals(agreement, gateway.order("2026121500001").get("agreementno").getAsString());
		assertEquals("2004", Store.str(gateway.requests().get(gateway.requests().size() - 1), "transcode"));
	}
}
