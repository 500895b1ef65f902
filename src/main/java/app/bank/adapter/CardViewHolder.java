package app.bank.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.l;

/**
 * Caches the three text views of a card row so recycled rows skip findViewById.
 */
class CardViewHolder {

	public TextView nameView;

	public TextView numberView;

	// 标识view TextView
	public TextView tagView;

	// constructor
	public CardViewHolder(View view) {
		nameView = (TextView) view.findViewById(l.c0);
		numberView = (TextView) view.findViewById(l.d0);
		tagView = (TextView) view.findViewById(l.e0);
	}
}
