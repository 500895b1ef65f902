/*
 * Asks for the card data the gateway's add_pay_para names. That string is parsed as binary into
 * flags, and each bit shows or hides one form row and later decides what confirm checks and
 * writes. Expiry starts at the current month and changes through DatePickerDialog2. Confirm
 * validates the needed fields in order and stops on the first bad one with a toast; otherwise it
 * writes them into the shared BankCard, dismisses and calls onSignSuccess. The listener is only
 * told if it was set before a button is pressed.
 */
package app.bank.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.CardInfoFormView;
import com.zenbevio.secure.ui.ViewIds;

import java.util.Calendar;
import java.util.Locale;

import app.bank.util.CardValidator;
import app.bank.util.StringUtils;

/**
 * The extra card data a payment needs (the gateway's add_pay_para, a binary flag string: 0x40 id
 * number, 0x20 name, 0x4 CVV2, 0x2 expiry). Confirm writes the data into the card and tells the
 * listener; cancel tells it too.
 */
public class PendingRequest extends LoadingDialog {
	private final BankCard card;
	/**
	 * Holds the parsed bits; for example, "1100110" is 0x66, which asks for id number, name, CVV2
	 * and expiry.
	 */
	private final int flags;
	private SignStateListener listener;
	private final EditText idInput;
	private final EditText nameInput;
	private final EditText cvv2Input;
	private final TextView expiryText;
	private int expiryYear;
	private int expiryMonth;

	public PendingRequest(Context context, PayContext session, BankCard card, String bindParam,
			String unused, String addPayPara) {
		super(context);
		this.card = card;
		int f = 0;
		try {
			// The string is parsed in radix 2; a null, empty or non-binary string leaves flags at
			// 0, so no row shows and confirm writes nothing.
			f = Integer.parseInt(addPayPara, 2);
		} catch (NumberFormatException | NullPointerException e) {
			f = 0;
		}
		flags = f;
		setDialogTitle(String.format(Locale.getDefault(), BankCardStrings.completeInfoTip,
				card == null ? "" : card.bankName));
		CardInfoFormView form = new CardInfoFormView(context);
		setContent(form);
		idInput = (EditText) form.findViewById(ViewIds.viewId100114);
		nameInput = (EditText) form.findViewById(ViewIds.viewId100111);
		cvv2Input = (EditText) form.findViewById(ViewIds.viewId100120);
		expiryText = (TextView) form.findViewById(ViewIds.viewId100118);
		show(form, ViewIds.viewId101701, 0x40);
		show(form, ViewIds.viewId100110, 0x20);
		show(form, ViewIds.viewId100119, 0x4);
		show(form, ViewIds.viewId100117, 0x2);
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, so adding 1 gives 1..12, the range the picker and the
		// format expect.
		setExpiry(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		expiryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current choice and writes the new one back through
				// setExpiry.
				DatePickerDialog2.show(getContext(), expiryYear, expiryMonth, new DatePickerListener() {
					@Override
					public void onDateSet(int year, int month) {
						setExpiry(year, month);
					}
				});
			}
		});
		addButton(BankCardStrings.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onSignCancel();
				}
			}
		}, false);
		addButton(BankCardStrings.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		}, true);
	}

	private void show(View form, int rowId, int flag) {
		// A row is visible only when its bit is set in flags; otherwise it is GONE and takes no
		// space.
		form.findViewById(rowId).setVisibility((flags & flag) != 0 ? View.VISIBLE : View.GONE);
	}

	void setExpiry(int year, int month) {
		expiryYear = year;
		expiryMonth = month;
		// The month is zero-padded by hand, so 3 becomes "03"; the year is passed as text.
		expiryText.setText(String.format(Locale.getDefault(), BankCardStrings.expiryFormat,
				(month < 10 ? "0" : "") + month, String.valueOf(year)));
	}

	public void setSignStateListener(SignStateListener listener) {
		this.listener = listener;
	}

	void confirm() {
		// Spaces are removed from anywhere in the id number, while the name and CVV2 only lose
		// outer whitespace.
		String idNo = idInput.getText().toString().replace(" ", "");
		String name = nameInput.getText().toString().trim();
		String cvv2 = cvv2Input.getText().toString().trim();
		if ((flags & 0x40) != 0 && !CardValidator.isValidIdNo(idNo)) {
			StringUtils.showToast(getContext(), BankCardStrings.hintInvalidIdNumber, 0);
			return;
		}
		if ((flags & 0x20) != 0 && !CardValidator.isValidName(name)) {
			StringUtils.showToast(getContext(), BankCardStrings.hintInvalidName, 0);
			return;
		}
		// CVV2 only needs exactly three characters; they are not checked to be digits.
		if ((flags & 0x4) != 0 && cvv2.length() != 3) {
			StringUtils.showToast(getContext(), BankCardStrings.hintInvalidCvv, 0);
			return;
		}
		// Fields are written only after every check has passed, so a rejected confirm leaves the
		// card unchanged.
		if ((flags & 0x40) != 0) {
			card.idNo = idNo;
		}
		if ((flags & 0x20) != 0) {
			card.acctName = name;
		}
		if ((flags & 0x4) != 0) {
			card.cvv2 = cvv2;
		}
		if ((flags & 0x2) != 0) {
			// The value is stored as a two-digit year then a two-digit month: a year ending in 31
			// with month 4 gives "3104".
			card.validDate = String.format(Locale.ROOT, "%02d%02d", expiryYear % 100, expiryMonth);
		}
		dismiss();
		if (listener != null) {
			listener.onSignSuccess();
		}
	}
}
