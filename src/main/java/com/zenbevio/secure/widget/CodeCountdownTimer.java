/*
 * A 60-second countdown that ticks every 500 ms. A finished flag lets callers ask whether it is
 * running and stops ticks being forwarded once it has ended.
 */
package com.zenbevio.secure.widget;

import android.os.CountDownTimer;

class CodeCountdownTimer extends CountDownTimer
{
    private CountdownListener listener = null;
    /**
     * Starts true, so a timer that was never started reports itself as finished.
     */
    boolean finished = true;

    CodeCountdownTimer()
    {
        super(60000L, 500L);
    }

    public void onFinish()
    {
        this.finished = true;
        if (this.listener != null)
            this.listener.onFinish();
    }

    public void onTick(long millisUntilFinished)
    {
        // A tick that arrives after onFinish has set the flag is dropped.
        if ((this.listener != null) && (!this.finished))
            this.listener.onTick(millisUntilFinished);
    }

    public void setListener(CountdownListener listener)
    {
        this.listener = listener;
    }

    public void startCountdown()
    {
        // The flag is cleared before start so that the first tick is already forwarded.
        this.finished = false;
        super.start();
    }
}
