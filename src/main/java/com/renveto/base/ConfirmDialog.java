/*
 * Builds and shows a confirm dialog with a fixed title, the given content, an optional clickable
 * tip and an optional cancel button, and returns it. Every listener callback runs before the
 * dialog dismisses, and a null listener is allowed everywhere.
 */
package com.renveto.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;

public class ConfirmDialog extends DialogUtil {

    public static Dialog showDialog(Context context, String content, String tip, final String leftText, final String rightText, final OnTipClickListener listener) {
        // Calls the inherited dismissProgress before any new dialog is built.
        dismissProgress();
        final Dialog dialog = new Dialog(context, R.style.confirmDialog);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView titleTv = (TextView) dialog.findViewById(R.id.title);
        titleTv.setText("提示");
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        contentTv.setText(content);
        //提示
        TextView tipTv = (TextView) dialog.findViewById(R.id.tips);
        // Only a non-empty tip is made visible and given a click handler. Otherwise the tip view
        // keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(tip)) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tip);
            tipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }
            });
        }
        // The layout may lack cancelLayout, so it is null-checked. An empty leftText hides both
        // the layout and the button, leaving only the confirm action.
        View cancelLayout = dialog.findViewById(R.id.cancelLayout);
        if (cancelLayout != null) {
            cancelLayout.setVisibility(StringUtil.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        }
        TextView cancelButton = (TextView) dialog.findViewById(R.id.bt_cancel);
        cancelButton.setVisibility(StringUtil.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        // The fallback label never shows, because an empty leftText has already hidden the button.
        cancelButton.setText(StringUtil.isEmpty(leftText) ? "取消" : leftText);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        TextView okButton = (TextView) dialog.findViewById(R.id.bt_confirm);
        okButton.setText(StringUtil.isEmpty(rightText) ? "确定" : rightText);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClick();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Adds the tip action to ConfirmListener, whose onCancelClick and onOkClick methods the two
     * buttons call.
     */
    public interface OnTipClickListener extends ConfirmListener {
        void onTipClick();
    }
}
