/*
 * The callback contract for a countdown: one call per tick, and one when it ends.
 */
package com.zenbevio.secure.widget;

public abstract interface CountdownListener
{
  public abstract void onFinish();

  public abstract void onTick(long millisUntilFinished);
}
