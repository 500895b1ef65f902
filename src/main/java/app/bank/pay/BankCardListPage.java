/*
 * Lists the cards bound to the current session and lets the user pay with one, unbind one or add a
 * new one. onCreatePage reads the PayContext and its UserBindInfo, wires the list view to a
 * CardListAdapter and a footer row, then fills the adapter. A long press opens a confirmation
 * dialog whose CardDeleteClickListener calls removeCard; the CardRemoveTask started there drops
 * the card from cardList on success and calls refreshCardList. pendingRequest holds the open
 * dialog and is dismissed before a new one is shown and when the page is destroyed.
 */
package app.bank.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;

import app.bank.adapter.CardListAdapter;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ListPageView;
import com.zenbevio.secure.ui.ViewIds;

import app.bank.dialog.DialogUtil;
import app.bank.dialog.LoadingDialog;
import app.bank.util.BankListChecker;
import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

/**
 * 卡列表
 * 
 */
public class BankCardListPage extends BasePage implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * 确认删除卡
	 * 
	 */
	private void confirmRemoveCard(BankCard card) {
		// Closes any dialog still open, so only one confirmation is shown at a time and
		// pendingRequest always refers to the visible one.
		StringUtils.dismissDialog(pendingRequest);

		pendingRequest = DialogUtil.showDialog(activity,
				BankCardStrings.confirmUnbindCard, null, null,
				new CardDeleteClickListener(this, card),
				BankCardStrings.unbind);
	}

	/**
	 * 删除卡
	 */
	void removeCard(BankCard card) {
		// The task gets the agreement number followed by the transfer flag as a string, "1" when
		// BankListChecker says the card needs a transfer and "0" otherwise.
		String need_transfer = BankListChecker.needTransfer(card)
				? "1"
				: "0";
		CardRemoveTask removeTask = new CardRemoveTask(this,
				activity, payInfo, BankCardStrings.unbinding,
				card);
		removeTask.execute(new String[] { card.agreementNo,
				need_transfer });
	}

	/**
	 * 刷新卡列表
	 */
	final void refreshCardList() {
		// Does nothing until onCreatePage has loaded the bind info; the adapter receives the same
		// list object that CardRemoveTask edits.
		if (cardList == null || cardList.cards == null)
			return;

		cardAdapter.setCards(cardList.cards);
	}

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		ListPageView listPage = new ListPageView(activity);
		setPageView(listPage);
		setProgressShown(false);
		setProgressValue(0);
		setPageTitle(BankCardStrings.myBankCards);

		payInfo = SessionManager.getPayContext(activity.sessionKey);
		// Without a pay context or bind info the page keeps its title but no list view or adapter
		// is wired up.
		if (payInfo == null)
			return;

		cardList = payInfo.getBindInfo();
		if (cardList == null)
			return;

		cardListView = (ListView) findView(ViewIds.viewId100501);
		// The footer row adds a card: the main pay page, with a new card.
		TextView addCard = new TextView(activity);
		addCard.setText(BankCardStrings.addBankCard);
		int padding = StringUtils.dipToPx(activity, 15);
		addCard.setPadding(padding, padding, padding, padding);
		addCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPage(new Intent(activity, BaseActivity.class).putExtra("activity_proxy", "PayMain"));
			}
		});
		// Added as not selectable, so the item click and long-click handlers never get the
		// footer's position; its own click listener handles taps.
		cardListView.addFooterView(addCard, null, false);
		cardAdapter = new CardListAdapter(activity, payInfo);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this);
		cardListView.setOnItemLongClickListener(this);
		refreshCardList();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSaveState(Bundle outState) {

	}

	@Override
	public void onResumePage() {
	}

	@Override
	public void onPausePage() {
	}

	@Override
	public void onDestroyPage() {
		StringUtils.dismissDialog(pendingRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row with a card pays with it: PayRouter pays with the order's card. Rows without
		// a card are ignored.
		BankCard card = cardAdapter.getEntry(position).card;
		if (card != null) {
			payInfo.getUserInfo().preferredCardId = card.agreementNo;
			startPage(new Intent(activity, BaseActivity.class).putExtra("activity_proxy", "PayRouter"));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Pressing a row with a card long asks for confirmation before unbinding it.
		BankCard card = cardAdapter.getEntry(position).card;
		if (card != null)
			confirmRemoveCard(card);
		// Returning true only when the row had a card consumes the long press; otherwise it is
		// left unhandled.
		return card != null;
	}

	UserBindInfo cardList;
	private CardListAdapter cardAdapter;
	private PayContext payInfo;
	private ListView cardListView;
	LoadingDialog pendingRequest = null;

}
