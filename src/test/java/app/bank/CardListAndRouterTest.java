package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;
import app.bank.pay.BankCardListPage;

/** Jobs: route a user with bound cards to the card list and unbind one; pay through PayRouter's flow. */
public class CardListAndRouterTest extends PayTestBase {
	@Test
	public void boundCardsAreListedAndOneIsUnbound() {
		gateway.bindCard(PARTNER, "u-list-1", "6222020000000000011", "13700137001", "王五", "11010519491231002X");
		gateway.bindCard(PARTNER, "u-list-1", "6225880000000011", "13700137001", "王五", "11010519491231002X");
		pay("u-list-1", "", "");
		await(() -> dialog() instanceof PendingRequest && dialog().isShowing()); // the last bound card is offered
		page = Robolectric.buildActivity(BaseActivity.class,
				new Intent(shop, BaseActivity.class).putExtra("activity_proxy", "PayBankList")).setup().get();
		assertTrue(page.getPage() instanceof BankCardListPage);
		ListView list = (ListView) view(ViewIds.viewId100501);
		shadowOf(list).populateItems();
		assertEquals(4, list.getAdapter().getCount()); // two headers, two cards
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		Dialog confirm = dialog();
		clickText(confirm.getWindow().getDecorView(), BankCardStrings.unbind);
		await(() -> gateway.cardsOf(PARTNER, "u-list-1").size() == 1);
		await(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void routerPaysWithTheBoundCard() {
		gateway.bindCard(PARTNER, "u-router-1", "6222020000000000021", "13700137002", "赵六", "11010519491231002X");
		pay("u-router-1", "", "");
		await(() -> dialog() instanceof CountdownTimer && dialog().isShowing()); // the entry offers the bound card
		Dialog offered = dialog();
		Intent router = new Intent(shop, BaseActivity.class).putExtra("activity_proxy", "PayRouter");
		page = Robolectric.buildActivity(BaseActivity.class, router).setup().get();
		await(() -> dialog() != offered && dialog() instanceof CountdownTimer && dialog().isShowing()
				&& gateway.smsCodeFor("13700137002") != null);
		Dialog sms = dialog();
		typeIn(sms, ViewIds.smsEditTextId, gateway.smsCodeFor("13700137002"));
		clickText(sms.getWindow().getDecorView(), BankCardStrings.confirm);
		awaitResult();
		assertEquals("WAITING", results.get(0).optString("result_pay"));
	}
}
