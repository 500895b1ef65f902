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
  /**
   * Builds and shows a modal loading dialog with the given text; the caller keeps the returned
   * Dialog to dismiss it.
   */
  public static Dialog showLoadingDialog(Context paramContext, CharSequence paramCharSequence)
  {
    View localView = new LoadingView(paramContext);
    ((TextView)localView.findViewById(ViewIds.viewId101500)).setText(paramCharSequence);
    Dialog localDialog = new Dialog(paramContext, android.R.style.Theme_Dialog);
    StringUtils.configureDialog(localDialog);
    localDialog.setContentView(localView);
    // Not cancelable, so the back key cannot dismiss it.
    localDialog.setCancelable(false);
    localDialog.show();
    return localDialog;
  }
}
