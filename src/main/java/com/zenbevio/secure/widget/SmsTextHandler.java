package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;

import app.bank.util.StringUtils;

class SmsTextHandler extends Handler
{
  final InputSmsEditText editText;

  SmsTextHandler(InputSmsEditText paramInputSmsEditText)
  {
    this.editText = paramInputSmsEditText;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Only message 10 is handled; obj must be the raw SMS text as a String.
    if (paramMessage.what == 10)
    {
      String str = (String)paramMessage.obj;
      // Sets the code only when one is found and the field is VISIBLE (0).
      if ((!StringUtils.isEmpty(str)) && (!StringUtils.isEmpty(InputSmsEditText.extractCode(this.editText, str))) && (this.editText.getVisibility() == 0))
        this.editText.setText(InputSmsEditText.extractCode(this.editText, str));
    }
  }
}
