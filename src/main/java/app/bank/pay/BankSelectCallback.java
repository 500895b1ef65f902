package app.bank.pay;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

class BankSelectCallback extends com.zenbevio.secure.f.o {
	final BankCardFragment activity;

	BankSelectCallback(BankCardFragment activity, Context context,
			com.zenbevio.secure.model.d payContext, int intentType) {
		super(context, payContext, intentType);
		this.activity = activity;
	}

	@Override
	public void a(BankItem item, String rawCardNo, String strLen) {
		if (c())
			return;

		activity.lastRequestedCard = rawCardNo;

		// Applied only if the requested number still equals the current card BIN. A stale reply
		// only records lastRequestedCard.
		if (rawCardNo.equals(activity.getCardBin())) {
			activity.bankItem = item;
			String bankAccType = item.b;
			String bankName = item.e;
			String bankCode = item.a;
			String bankChannel = item.f;

			activity.showCardDetails(bankAccType, bankName, bankCode,
					bankChannel);
			activity.expectedCardLength = strLen;
		}

		// Reset whether or not the reply matched.
		activity.skipLengthCheck = false;

	}

	@Override
	protected void b(JSONObject json) {
		super.b(json);
		// smsTask is cleared after the superclass has handled the JSON.
		activity.smsTask = null;
	}

	@Override
	public void e() {
		if (c())
			return;

		Toast.makeText(activity.activity, com.zenbevio.secure.d.m.S0,
				Toast.LENGTH_LONG).show();
	}
}
