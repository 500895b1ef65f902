/*
 * Robolectric tests of the wallet screens, driven through the shared Screen helpers against the
 * test backend's data. They cover balances, the account log, choosing a card to withdraw, deleting
 * and binding cards, and the withdraw and recharge logs. Each test runs between freshStart() and
 * drain(). Changes to money and cards are checked on the user record and on the CashLogs and
 * BankCards lists that user() and mine() return.
 */
package com.renveto.ui.wallet;

import static com.renveto.ui.cart.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.wallet.card.AddAlipayActivity;
import com.renveto.ui.wallet.card.AddBankCardActivity;
import com.renveto.ui.wallet.card.CardListActivity;
import com.renveto.ui.wallet.card.CopyOfAddBankCardActivity;
import com.renveto.ui.wallet.recharge.RechargeLogActivity;
import com.renveto.ui.wallet.withdraw.WithdrawActivity;
import com.renveto.ui.wallet.withdraw.WithdrawLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet home, account log, bank cards, withdraw and the logs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@After
	public void tearDown() {
		drain();
	}

	/**
	 * Sets the field's text directly, with no key events; text watchers on the field still run.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void walletHomeShowsBalancesAndOpensItsPages() {
		MyWalletActivity w = open(MyWalletActivity.class, null, "账户余额");
		// The balance arrives asynchronously, so the test polls until bTv reads 100.00.
		TestServers.await(() -> "100.00".equals(((TextView) w.findViewById(R.id.bTv)).getText().toString()));
		click(w, "账户明细");
		started(w, AccountLogActivity.class);
		w.findViewById(R.id.payoutLL).performClick(); // withdrawable 100: payout shown
		// The payout link opens the card list in select mode, flagged by isSelect set to true.
		assertTrue(started(w, CardListActivity.class).getBooleanExtra("isSelect", false));
	}

	@Test
	public void accountLogListsMoneyChanges() {
		AccountLogActivity a = open(AccountLogActivity.class, null, "在线充值");
		View root = a.getWindow().getDecorView();
		// Incoming amounts are drawn in textcolor_red; the outgoing row only has to be present.
		assertEquals(a.getResources().getColor(R.color.textcolor_red), text(root, "+100.00元").getCurrentTextColor());
		assertTrue(shows(root, "-100.00元"));
	}

	@Test
	public void cardsDeleteAndChooseOneToWithdrawUnder100Refused() {
		// With isSelect true, the card list titles itself for choosing, and tapping a card opens
		// the withdraw screen with that card's id, here 501.
		Intent select = new Intent().putExtra("isSelect", true);
		CardListActivity list = open(CardListActivity.class, select, "中国工商银行");
		assertTrue(shows(list.getWindow().getDecorView(), "选择提现账户"));
		ListView lv = list.findViewById(R.id.lv);
		lv.getChildAt(0).performClick();
		Intent w = started(list, WithdrawActivity.class);
		assertEquals("501", w.getStringExtra("id"));
		WithdrawActivity wd = open(WithdrawActivity.class, w, "可提现金额：100");
		type(wd, R.id.amountEt, ".");
		wd.findViewById(R.id.confirmTv).performClick(); // a lone point is no amount
		// The bounds are traced below. 50 is refused as under the minimum and 150 as above the 100
		// available, while 100 passes both checks, so both limits accept exactly 100.
		type(wd, R.id.amountEt, "50");
		wd.findViewById(R.id.confirmTv).performClick();
		assertEquals("提现金额需大于100元", dialogText());
		dialogOk();
		type(wd, R.id.amountEt, "150");
		wd.findViewById(R.id.confirmTv).performClick();
		assertEquals("提现金额不能大于可提金额", dialogText());
		dialogOk();
		// Refused amounts send nothing: CashLogs still holds only its one earlier entry.
		assertEquals(1, mine("CashLogs").size()); // nothing sent
		type(wd, R.id.amountEt, "100");
		wd.findViewById(R.id.confirmTv).performClick();
		dialogOk(); // 确定提现100元？
		TestServers.await(() -> dialogText().startsWith("提现申请已提交"));
		dialogOk();
		assertTrue(wd.isFinishing());
		// The accepted 100 moves from UserMoney (100.00 down to 0.00) into FrozenMoney and adds a
		// second CashLogs entry.
		assertEquals("0.00", str(user(), "UserMoney"));
		assertEquals("100.00", str(user(), "FrozenMoney"));
		assertEquals(2, mine("CashLogs").size());

		// Without isSelect, the same list deletes a card on long press after a confirm dialog.
		CardListActivity mineList = open(CardListActivity.class, null, "中国工商银行");
		lv = mineList.findViewById(R.id.lv);
		lv.getChildAt(0).performLongClick();
		assertEquals("删除中国工商银行?", dialogText());
		dialogOk();
		TestServers.await(() -> dialogText().equals("删除成功"));
		assertTrue(mine("BankCards").isEmpty());
		// An adapter count of 0 shows the list was refreshed, not only the stored cards emptied.
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void addBankCardWithBankAndArea() {
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		a.findViewById(R.id.selectBankTv).performClick();
		// the bank list (the progress dialog "获取中..." is an AlertDialog too)
		TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		// Item 1 is the second bank listed, which the field then shows as 中国建设银行.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中国建设银行", ((TextView) a.findViewById(R.id.selectBankTv)).getText().toString());
		type(a, R.id.bankNumberTv, "6217000011112222333");
		type(a, R.id.realNameTv, "张三");
		a.findViewById(R.id.confirmBt).performClick();
		// With bank, number and name filled but no area chosen, the form is refused with a toast.
		assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.selectAreaTv).performClick();
		dialogOk(); // the region picker's 确定
		assertFalse(((TextView) a.findViewById(R.id.selectAreaTv)).getText().toString().isEmpty());
		a.findViewById(R.id.confirmBt).performClick();
		TestServers.await(() -> dialogText().equals("银行卡绑定成功"));
		dialogOk();
		assertTrue(a.isFinishing());
		// The bound card is stored with the typed number and the chosen bank.
		assertEquals("6217000011112222333", str(mine("BankCards").get(0), "BankNo"));
		assertEquals("中国建设银行", str(mine("BankCards").get(0), "BankName"));
	}

	@Test
	public void withdrawAndRechargeLogs() {
		// Each log screen is checked for one status and for one amount or payment method from the
		// test data.
		WithdrawLogActivity w = open(WithdrawLogActivity.class, null, "已到账");
		assertTrue(shows(w.getWindow().getDecorView(), "100.00元"));
		RechargeLogActivity r = open(RechargeLogActivity.class, null, "充值成功");
		assertTrue(shows(r.getWindow().getDecorView(), "微信支付"));
	}

	@Test
	public void olderCardScreensStart() {
		// An empty Alipay form is refused with a toast. The older bank-card screen only has to
		// start, showing its code button's default label.
		AddAlipayActivity a = Robolectric.buildActivity(AddAlipayActivity.class).setup().get();
		a.findViewById(R.id.confirmBt).performClick();
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		CopyOfAddBankCardActivity c = Robolectric.buildActivity(CopyOfAddBankCardActivity.class).setup().get();
		assertEquals("获取验证码", ((TextView) c.findViewById(R.id.codeBt)).getText().toString());
	}
}
