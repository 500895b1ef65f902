/*
 * Caches the title view of a section header row, into which CardListAdapter writes the section
 * label.
 */
package app.bank.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ViewIds;

class HeaderViewHolder {

	public TextView titleView;

	// constructor
	public HeaderViewHolder(View view) {
		titleView = (TextView) view.findViewById(ViewIds.viewId100803);
	}

}
