/*
 * Shows a modal loading dialog built from a LoadingView, with the caller's message in its text
 * view. The dialog cannot be cancelled, so the caller must keep the returned Dialog and dismiss
 * it.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.bank.util.StringUtils;
import com.zenbevio.secure.ui.LoadingView;
import com.zenbevio.secure.ui.ViewIds;

public class LoadingDialog
{
  public static Dialog showLoadingDialog(Context context, CharSequence message)
  {
    View view = new LoadingView(context);
    ((TextView)view.findViewById(ViewIds.viewId101500)).setText(message);
    Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
    StringUtils.configureDialog(dialog);
    dialog.setContentView(view);
    // The back key and outside touches cannot close the dialog.
    dialog.setCancelable(false);
    dialog.show();
    return dialog;
  }
}
