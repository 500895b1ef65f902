package com.zenbevio.secure.widget;

import android.os.CountDownTimer;

class CodeCountdownTimer extends CountDownTimer
{
    private CountdownListener listener = null;
    /**
     * Starts true, so a timer that was never started reports finished.
     */
    boolean finished = true;

    CodeCountdownTimer()
    {
        // Runs for 60 seconds and ticks every 500 ms.
        super(60000L, 500L);
    }

    public void onFinish()
    {
        this.finished = true;
        CountdownListener localListener = this.listener;
        if (localListener != null)
            localListener.onFinish();
    }

    public void onTick(long paramLong)
    {
        CountdownListener localListener = this.listener;
        // Ticks are not forwarded before startCountdown or after onFinish.
        if ((localListener != null) && (!this.finished))
            localListener.onTick(paramLong);
    }

    public void setListener(CountdownListener paramCountdownListener)
    {
        this.listener = paramCountdownListener;
    }

    public void startCountdown()
    {
        this.finished = false;
        super.start();
    }
}
