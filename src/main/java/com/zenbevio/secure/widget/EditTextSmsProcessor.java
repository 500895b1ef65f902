package com.zenbevio.secure.widget;

import android.text.TextUtils;

class EditTextSmsProcessor
  implements SmsCodeProcessor
{
  final InputSmsEditText editText;

  EditTextSmsProcessor(InputSmsEditText paramInputSmsEditText)
  {
    this.editText = paramInputSmsEditText;
  }

  public void fillCode(String paramString)
  {
    // Fills only an empty field, counting whitespace as empty, so a code the user already typed is
    // kept.
    if (TextUtils.isEmpty(this.editText.getText().toString().trim()))
      this.editText.setText(paramString);
  }

  public String filterCode(String paramString)
  {
    return InputSmsEditText.extractCode(this.editText, paramString);
  }
}
