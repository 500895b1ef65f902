/*
 * Handles the card-number check started by CardBindFragment and writes the outcome into the
 * fragment's shared fields (lastQueriedBin, queryFailed, fixedCardLength, queryTask) and rows.
 * Both callbacks first drop cancelled requests, then record which BIN was answered. They change
 * the visible rows only when that BIN still equals the fragment's current input, so a late reply
 * for an older input cannot overwrite the display.
 */
package app.bank.pay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.request.CardNoCheck;
import com.zenbevio.secure.ui.BankCardStrings;

import org.json.JSONObject;

class CardQueryCallback extends CardNoCheck {
    final CardBindFragment owner;

    CardQueryCallback(CardBindFragment fragment, Context context,
                      PayContext payContext, int type) {
        super(context, payContext, type);
        owner = fragment;
    }

    @Override
    public void onFailure() {
        if (isCancelled())
            return;
        // When flagPayProduct is "2", a failed check only shows a toast and returns, leaving
        // lastQueriedBin and queryFailed as they were.
        if (owner.userInfo.flagPayProduct.equals("2")) {
            Toast.makeText(owner.activity,
                    BankCardStrings.cardNotSupported,
                    Toast.LENGTH_LONG).show();
            return;
        }
        owner.lastQueriedBin = cardNo;
        if (cardNo.equals(owner.currentCardBin())) {
            owner.tipRow.setVisibility(View.VISIBLE);
            owner.bankInfoRow.setVisibility(View.GONE);
        }
        owner.queryFailed = true;
    }

    @Override
    protected void handleResponse(JSONObject response) {
        super.handleResponse(response);
        // Clears the fragment's reference to this task only after the base class has processed the
        // response.
        owner.queryTask = null;
    }

    @Override
    public void onBankItem(BankItem item, String bin, String cardLength) {
        if (isCancelled())
            return;
        owner.lastQueriedBin = bin;
        if (bin.equals(owner.currentCardBin())) {
            // Shows the bank item and hides the tip, the reverse of the failure branch, and stores
            // the card length the server returned for this BIN.
            owner.showBankItem(item, 1);
            owner.tipRow.setVisibility(View.GONE);
            owner.fixedCardLength = cardLength;
        }
        owner.queryFailed = false;
    }
}
