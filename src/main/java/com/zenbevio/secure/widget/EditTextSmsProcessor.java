/*
 * Connects SMS code handling to an InputSmsEditText. Filtering is delegated to
 * InputSmsEditText.extractCode, and filling writes into the field.
 */
package com.zenbevio.secure.widget;

import android.text.TextUtils;

class EditTextSmsProcessor
  implements SmsCodeProcessor
{
  final InputSmsEditText editText;

  EditTextSmsProcessor(InputSmsEditText editText)
  {
    this.editText = editText;
  }

  public void fillCode(String code)
  {
    // Filling only happens when the field is blank after trimming, so text the user has typed is
    // never overwritten.
    if (TextUtils.isEmpty(this.editText.getText().toString().trim()))
      this.editText.setText(code);
  }

  public String filterCode(String text)
  {
    return InputSmsEditText.extractCode(this.editText, text);
  }
}
