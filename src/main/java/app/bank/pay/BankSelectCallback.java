/*
 * Handles the reply of a card-number check for the bank card fragment. A reply updates the shown
 * bank details only when its number still equals the fragment's current card bin. Failure shows a
 * long toast.
 */
package app.bank.pay;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

class BankSelectCallback extends com.zenbevio.secure.request.CardNoCheck {
	final BankCardFragment activity;

	BankSelectCallback(BankCardFragment activity, Context context,
			com.zenbevio.secure.model.PayContext payContext, int intentType) {
		super(context, payContext, intentType);
		this.activity = activity;
	}

	@Override
	public void onBankItem(BankItem item, String rawCardNo, String strLen) {
		// A cancelled request changes nothing, so the fragment keeps its current state.
		if (isCancelled())
			return;

		activity.lastRequestedCard = rawCardNo;

		// A reply whose number differs from the current card bin only records lastRequestedCard
		// and leaves bankItem and the shown details untouched.
		if (rawCardNo.equals(activity.getCardBin())) {
			activity.bankItem = item;
			String bankAccType = item.cardType;
			String bankName = item.bankPara;
			String bankCode = item.bankName;
			java.util.HashMap bankChannel = item.idTypes;

			activity.showCardDetails(bankAccType, bankName, bankCode,
					bankChannel);
			activity.expectedCardLength = strLen;
		}

		// Cleared after every reply that is not cancelled, whether or not the number matched.
		activity.skipLengthCheck = false;

	}

	@Override
	protected void handleResponse(JSONObject json) {
		super.handleResponse(json);
		// The pending request reference is dropped once the base class has handled the response.
		activity.smsRequest = null;
	}

	@Override
	public void onFailure() {
		if (isCancelled())
			return;

		Toast.makeText(activity.activity, com.zenbevio.secure.ui.BankCardStrings.cardNotSupported,
				Toast.LENGTH_LONG).show();
	}
}
