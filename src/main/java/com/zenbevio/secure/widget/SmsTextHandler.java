/*
 * Handles messages whose what is 10 and that carry text. It extracts a code from the text and
 * writes it into the InputSmsEditText.
 */
package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;

import app.bank.util.StringUtils;

class SmsTextHandler extends Handler
{
  final InputSmsEditText editText;

  SmsTextHandler(InputSmsEditText editText)
  {
    this.editText = editText;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 10)
    {
      String text = (String)msg.obj;
      // The field is written only when the text and the extracted code are both non-empty and the
      // field is VISIBLE (0).
      if ((!StringUtils.isEmpty(text)) && (!StringUtils.isEmpty(InputSmsEditText.extractCode(this.editText, text))) && (this.editText.getVisibility() == 0))
        this.editText.setText(InputSmsEditText.extractCode(this.editText, text));
    }
  }
}
