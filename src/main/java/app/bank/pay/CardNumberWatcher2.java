/*
 * Reformats the card number field after every edit, then has BankCardFragment recompute its card
 * state.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.CardFormatter;
import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;

class CardNumberWatcher2 extends SimpleTextWatcher {
    final BankCardFragment owner;

    CardNumberWatcher2(BankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher detaches itself before setText because setText would otherwise fire
        // afterTextChanged again and recurse. It reattaches once the text and cursor are set.
        owner.cardNumberEdit.removeTextChangedListener(this);
        CardNoFormatter formatter = new CardNoFormatter(
                editable.toString(), owner.cardNumberEdit.getSelectionStart());
        CardFormatter.formatCardNo(formatter);
        owner.cardNumberEdit.setText(formatter.text);
        owner.cardNumberEdit.setSelection(formatter.cursor);
        owner.cardNumberEdit.addTextChangedListener(this);
        owner.refreshCardState();
    }
}
