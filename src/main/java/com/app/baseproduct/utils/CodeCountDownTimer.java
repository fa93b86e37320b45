/*
 * A CountDownTimer that shows the whole seconds left on a TextView, then the re-request label, and
 * makes the view clickable again.
 */
package com.app.baseproduct.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on an SMS-code button: the remaining seconds on each tick, then "重新获取" and the
 * button clickable again. Callers disable the button themselves before start().
 */
public class CodeCountDownTimer extends CountDownTimer
{
    private final TextView button;

    public CodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the fraction, e.g. 59,900 ms left shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish()
    {
        button.setText("重新获取");
        // Clickable is restored only on finish, so a cancel() before the end leaves the button as
        // the caller set it.
        button.setClickable(true);
    }
}
