/*
 * Holds {code, name} rows set by either setItems overload and shows them as a list dialog; a click
 * closes the dialog and passes that row's array to the listener. setItems has to come before show,
 * because show hands the current array to the adapter once.
 */
package app.bank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.ui.BankSelectView;
import com.zenbevio.secure.ui.ViewIds;

import app.bank.adapter.BankNameAdapter;
import app.bank.util.StringUtils;

/** Chooser of an id type from rows {code, name}; the chosen row goes to the listener. */
public class BankListDialog2 {
	private String[][] items = new String[0][];
	private Dialog dialog;

	public BankListDialog2 setItems(String[][] items) {
		// Null becomes an empty array, so the adapter and the click handler never work on a null
		// array.
		this.items = items == null ? new String[0][] : items;
		return this;
	}

	/** Rows from an id type map (code to name). */
	public BankListDialog2 setItems(java.util.Map idTypes) {
		java.util.List<String[]> rows = new java.util.ArrayList<String[]>();
		if (idTypes != null) {
			for (Object key : idTypes.keySet()) {
				// Rows follow the map's key iteration order, and keys and values are cast to
				// String, so an entry of another type throws ClassCastException.
				rows.add(new String[] { (String) key, (String) idTypes.get(key) });
			}
		}
		return setItems(rows.toArray(new String[0][]));
	}

	public Dialog show(Context context, final CardInfoListener listener) {
		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		StringUtils.configureDialog(dialog);
		BankSelectView view = new BankSelectView(context);
		dialog.setContentView(view);
		BankNameAdapter adapter = new BankNameAdapter(context);
		adapter.setData(items);
		ListView list = (ListView) view.findViewById(ViewIds.bankListViewId);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				dialog.dismiss();
				// The position indexes items directly, which matches the click to the row only
				// while the adapter lists items in the same order.
				listener.onCardInfo(items[position]);
			}
		});
		dialog.show();
		return dialog;
	}
}
