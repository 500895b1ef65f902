/*
 * Keeps one countdown manager per integer key, created on first request and cached in a static
 * map. A manager keeps its listener so that reset can attach it to the replacement timer.
 */
package com.zenbevio.secure.widget;

import android.util.SparseArray;

public class CodeTimerManager
{
  private static SparseArray instances = new SparseArray();
  private CountdownListener listener = null;
  private CodeCountdownTimer timer = new CodeCountdownTimer();

  private CodeTimerManager()
  {
  }

  public static synchronized CodeTimerManager getInstance(int key)
  {
    // Two calls with the same key return the same manager until clearInstances empties the map.
    if (instances.get(key) == null)
      instances.put(key, new CodeTimerManager());
    return (CodeTimerManager)instances.get(key);
  }

  public static synchronized void clearInstances()
  {
    instances.clear();
  }

  public boolean isFinished()
  {
    return this.timer.finished;
  }

  public void reset()
  {
    // The old timer loses its listener before it is cancelled, so it can deliver no more events.
    this.timer.setListener(null);
    this.timer.cancel();
    this.timer = new CodeCountdownTimer();
    this.timer.setListener(this.listener);
    // Calling onFinish directly marks the new timer finished and tells the listener at once,
    // without waiting 60 seconds.
    this.timer.onFinish();
  }

  public void setListener(CountdownListener listener)
  {
    this.listener = listener;
    if (this.timer != null)
      this.timer.setListener(listener);
  }

  public void start()
  {
    this.timer.startCountdown();
  }
}
