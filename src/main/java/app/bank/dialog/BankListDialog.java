/*
 * Builds and shows a modal bank chooser in which one adapter holds the visible list. Two radio
 * tabs swap that list between the debit and credit lists, and a row click hands the adapter's item
 * for that position to the listener. The opening tab follows the preselected item's card type. A
 * click on a disabled row is ignored and the dialog stays open.
 */
package app.bank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.ui.BankSelectView2;
import com.zenbevio.secure.ui.ViewIds;

import java.util.List;

import app.bank.adapter.BankItemAdapter;
import app.bank.util.StringUtils;

/**
 * Chooser of a supported bank: debit and credit tabs over the bank list; banks in maintenance
 * can't be chosen. A choice closes the dialog and goes to the listener.
 */
public final class BankListDialog {
	private BankListDialog() {
	}

	public static Dialog show(Context context, final List debitBanks, final List creditBanks,
			BankItem selected, final BankSelectListener listener) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
		StringUtils.configureDialog(dialog);
		BankSelectView2 view = new BankSelectView2(context);
		dialog.setContentView(view);
		final BankItemAdapter adapter = new BankItemAdapter(context);
		adapter.setSelectedItem(selected);
		final ListView list = (ListView) view.findViewById(ViewIds.bankListViewId);
		list.setAdapter(adapter);
		final RadioButton debitTab = (RadioButton) view.findViewById(ViewIds.viewId101101);
		final RadioButton creditTab = (RadioButton) view.findViewById(ViewIds.viewId101102);
		// A null selection, or any cardType other than "1", opens on the debit tab; for example,
		// cardType "0" shows debitBanks and checks debitTab.
		boolean credit = selected != null && "1".equals(selected.cardType);
		(credit ? creditTab : debitTab).setChecked(true);
		adapter.setItems(credit ? creditBanks : debitBanks);
		debitTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setItems(debitBanks);
			}
		});
		creditTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setItems(creditBanks);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The adapter's isEnabled decides which rows count, so a click on a disabled row
				// neither closes the dialog nor calls the listener.
				if (!adapter.isEnabled(position)) {
					return;
				}
				// The dialog is dismissed before the callback, so a listener that opens another
				// dialog does so with this one already closed.
				dialog.dismiss();
				listener.onBankSelected(adapter.getBankItem(position));
			}
		});
		dialog.show();
		return dialog;
	}
}
