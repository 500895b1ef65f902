/*
 * Copies plain text to the system clipboard under the label "share", then confirms it with a short
 * toast.
 */
package com.renveto.media.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardHelper {
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever clip the clipboard held before.
		cm.setPrimaryClip(ClipData.newPlainText("share", text));
		Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
