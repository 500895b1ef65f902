package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.PayActivity;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;

import app.bank.pay.BankCardListPage;
import stubs.backend.Store;

/**
 * Jobs: a new order of a user with a bound card opens the SDK's card list; a picked card pays
 * through PayRouter's flow; the list unbinds a card and adds a new one.
 */
public class CardListAndRouterTest extends PayTestBase {
	/** The logged-in user binds a card (order 9001), then checks out a new order: the card list. */
	ListView cardListOfANewOrder(PayActivity[] checkout) {
		TestServers.login();
		payWithNewCard(payFromOrderList(), "6222020000000000011", "王五", "13700137001");
		checkout[0] = checkout("7802");
		awaitNext(page);
		assertTrue(page.getPage() instanceof BankCardListPage);
		ListView list = (ListView) view(ViewIds.viewId100501);
		shadowOf(list).populateItems();
		assertEquals(3, list.getAdapter().getCount()); // the debit header, the card, the add-card row
		return list;
	}

	@Test
	public void aPickedCardPaysAfterItsSmsCode() {
		PayActivity[] checkout = new PayActivity[1];
		ListView list = cardListOfANewOrder(checkout);
		BaseActivity listPage = page;
		list.performItemClick(list.getChildAt(1), 1, 1);
		awaitNext(listPage);
		enterSmsCode("13700137001");
		await(() -> shadowOf(checkout[0]).peekNextStartedActivity() != null);
		assertUnpaidResultPage(checkout[0]);
		assertEquals(gateway.order("2026121500001").get("agreementno"), gateway.order("202601017802").get("agreementno"));
		assertEquals("2004", Store.str(gateway.requests().get(gateway.requests().size() - 1), "transcode"));
	}

	@Test
	public void theListUnbindsACardAndAddsANewOne() {
		ListView list = cardListOfANewOrder(new PayActivity[1]);
		BaseActivity listPage = page;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Dialog confirm = dialog();
		clickText(confirm.getWindow().getDecorView(), BankCardStrings.unbind);
		await(() -> gateway.cardsOf(PARTNER, "1").isEmpty());
		await(() -> list.getAdapter().getCount() == 1);

		clickText(list, BankCardStrings.addBankCard);
		Intent add = shadowOf(listPage).getNextStartedActivity();
		assertEquals("PayMain", add.getStringExtra("activity_proxy"));
	}
}
