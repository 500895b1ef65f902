/*
 * Caches the name, status and check-mark views of one bank row, found once by id, so
 * BankItemAdapter can rebind a recycled row without looking them up again.
 */
package app.bank.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.ui.ViewIds;

class BankItemViewHolder {

	View rootView;

	TextView nameView;
	
	TextView statusView;
	
	ImageView checkView;

	public BankItemViewHolder(View view) {
		this.rootView = view;
		nameView = (TextView) view.findViewById(ViewIds.viewId100104);
		statusView = (TextView) view.findViewById(ViewIds.viewId100105);
		checkView = (ImageView) view.findViewById(ViewIds.viewId100900);
	}
}
