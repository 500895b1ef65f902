/*
 * Contract for pulling a code out of message text and then filling it in.
 */
package com.zenbevio.secure.widget;

public abstract interface SmsCodeProcessor
{
  public abstract void fillCode(String code);

  public abstract String filterCode(String text);
}
