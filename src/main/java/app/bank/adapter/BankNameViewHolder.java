/*
 * Holds the views of one bank-name row, using the same row ids as BankItemViewHolder. It hides the
 * hint and check-mark views at creation because BankNameAdapter only ever sets the name.
 */
package app.bank.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.ui.ViewIds;

class BankNameViewHolder {

	View rootView;

	TextView nameView;
	
	TextView hintView;
	
	ImageView checkView;

	public BankNameViewHolder(View view) {
		this.rootView = view;
		nameView = (TextView) view.findViewById(ViewIds.viewId100104);
		hintView = (TextView) view.findViewById(ViewIds.viewId100105);
		checkView = (ImageView) view.findViewById(ViewIds.viewId100900);
		hintView.setVisibility(View.GONE);
		checkView.setVisibility(View.GONE);
	}
}
