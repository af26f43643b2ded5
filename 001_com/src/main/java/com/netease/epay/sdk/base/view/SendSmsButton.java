/*
 * A press disables the button, starts a countdown that shows the seconds left as its text, and
 * then asks the listener to send. When the countdown ends, or when resetColdTime is called, the
 * original label and the enabled state come back.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/** Sends an SMS code when pressed, then waits 60 seconds before it can send again. */
public class SendSmsButton extends Button {
    private static final long COLD_TIME_MS = 60_000;

    public interface ISendSmsListener {
        void sendSms();
    }

    private ISendSmsListener listener;
    private CountDownTimer timer;
    private final CharSequence label;

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the text given in the layout so it can be restored after the countdown.
        label = getText();
        setOnClickListener(v -> {
            // The countdown starts before the listener runs, so the button is already disabled
            // while the send is in progress.
            startColdTime();
            if (listener != null) {
                listener.sendSms();
            }
        });
    }

    public void setListener(ISendSmsListener listener) {
        this.listener = listener;
    }

    private void startColdTime() {
        setEnabled(false);
        // Ticks every second; onFinish restores the button through the same reset path that
        // callers use.
        timer = new CountDownTimer(COLD_TIME_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42,300 ms left shows as "42s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resetColdTime();
            }
        }.start();
    }

    /** Stops the wait so that a code can be sent again. */
    public void resetColdTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(label);
        setEnabled(true);
    }
}
