/*
 * Shows a dialog for entering a whole quantity, prefilled with the count passed to show, and
 * reports the confirmed number through a listener. The confirm button and the keyboard's enter or
 * done action both go through confirmInput. confirmInput ignores blank text and the exact text
 * "0", parses the rest, dismisses the dialog, hides the keyboard and only then calls the listener.
 * The context must be a BaseActivity for the keyboard calls.
 */
package com.renveto.ui.pro.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

public class NumberInputDialog {
    private static NumberInputDialog instance = null;
    private Context context;
    public Dialog dialog;
    /**
     * Holds the starting value from show, then the parsed quantity after a confirm.
     */
    public int count;
    public EditText inputView;
    public TextView confirmView;
    public OnNumberSelectedListener listener;

    private NumberInputDialog(Context context) {
        this.context = context;
    }

    /**
     * Always creates a fresh instance, replacing the stored one, so no state carries over between
     * uses.
     */
    public static final NumberInputDialog getInstance(Context context) {
        instance = new NumberInputDialog(context);
        return instance;
    }

    /**
     * Blank or "0" input returns with the dialog still open. Focus moves to the confirm view
     * before the keyboard is hidden. The listener fires last, after the dialog is already
     * dismissed.
     */
    private void confirmInput(String inputText) {
        if (StringUtil.isNotEmpty(inputText) && !"0".equals(inputText)) {
            count = Integer.valueOf(inputText);
            dialog.dismiss();
            confirmView.requestFocus();
            ((BaseActivity) context).hideKeyboard();
            if (listener != null) {
                listener.onNumberSelected(count);
            }
        }
    }

    /**
     * Each call builds a new view and dialog and replaces the listener, so the count shown always
     * comes from this call's argument.
     */
    public void show(int count, OnNumberSelectedListener listener) {
        this.count = count;
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_input_number, null);

        inputView = (EditText) view.findViewById(R.id.inputEt);
        confirmView = (TextView) view.findViewById(R.id.confirmTv);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        inputView.setText(this.count + "");
        // Puts the cursor after the prefilled number, so typing appends digits.
        Selection.setSelection(inputView.getText(), inputView.length());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same rule as confirmInput, so the button's enabled state matches what
                // confirmInput would accept.
                String number = inputView.getText().toString().trim();
                if (StringUtil.isNotEmpty(number) && !"0".equals(number)) {
                    confirmView.setEnabled(true);
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput(inputView.getText().toString().trim());
            }
        });
        inputView.requestFocus();
        ((BaseActivity)context).inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id for the enter key, so both enter and done confirm.
                // Returning false leaves the event unconsumed for default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmInput(inputView.getText().toString().trim());
                }
                return false;
            }
        });
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int count);
    }
}
