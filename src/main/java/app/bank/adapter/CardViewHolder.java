/*
 * Caches the bank name, number and tag text views of one card row, found once by id, for
 * CardListAdapter to rebind.
 */
package app.bank.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ViewIds;

class CardViewHolder {

	public TextView nameView;

	public TextView numberView;

	// 标识view TextView
	public TextView tagView;

	// constructor
	public CardViewHolder(View view) {
		nameView = (TextView) view.findViewById(ViewIds.viewId100800);
		numberView = (TextView) view.findViewById(ViewIds.viewId100801);
		tagView = (TextView) view.findViewById(ViewIds.viewId100802);
	}
}
