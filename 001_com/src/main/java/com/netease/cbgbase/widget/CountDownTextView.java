/*
 * Shows a countdown as text, recomputed on each tick from a start time and total duration. start
 * or startDelayed records the start time and queues message 1; CountdownHandler runs tick, which
 * formats the remaining hours, minutes and seconds and queues the next tick after interval ms,
 * until the time reaches zero and the end listener fires. stop zeroes the duration and clears
 * pending ticks. A formatter marked with TimeFormatMarker handles display itself; any other
 * formatter's result is set as the text.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountDownTextView extends TextView {


  public static interface OnCountEndListener {
    void onCountEnd();
  }

  // Marks formatters that handle the display themselves; their return value is ignored.
  public static interface TimeFormatMarker {
  }

  public static interface TimeFormatter {
    CharSequence formatTime(int hourOfDay, int minuteOfHour, int secondOfMinute);
  }


  public static abstract class AbstractTimeFormatter implements TimeFormatter, TimeFormatMarker {

    /**
     * Receives the split time; showing it is up to the subclass, since formatTime's null return is
     * never passed to setText.
     */
    public abstract void formatParts(int hourOfDay, int minuteOfHour, int secondOfMinute);
    @Override
    public final CharSequence formatTime(int hourOfDay, int minuteOfHour, int secondOfMinute) {
      formatParts(hourOfDay, minuteOfHour, secondOfMinute);
      return null;
    }
  }

  public static TimeFormatter DEFAULT_FORMATTER = new TimeFormatter() {
    @Override
    public String formatTime(int hourOfDay, int minuteOfHour, int secondOfMinute) {
      String leftTime = String
          .format("剩余时间：%02d时%02d分%02d秒", hourOfDay, minuteOfHour, secondOfMinute);
      return leftTime;
    }
  };

  private OnCountEndListener onCountEndListener;
  /**
   * Captured from DEFAULT_FORMATTER when the view is created.
   */
  private TimeFormatter timeFormatter = DEFAULT_FORMATTER;
  private long startTime;
  private long duration;
  /**
   * Milliseconds between ticks, 1000 by default.
   */
  private long interval = 1000;
  private Handler handler;

  public CountDownTextView(Context context) {
    super(context);
    handler = new CountdownHandler(this);
  }

  public CountDownTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    handler = new CountdownHandler(this);
  }

  public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    handler = new CountdownHandler(this);
  }

  private static class CountdownHandler extends Handler {

    WeakReference<CountDownTextView> viewRef;

    public CountdownHandler(CountDownTextView view) {
      // Bound to the main looper, so ticks and text updates run on the UI thread whichever thread
      // starts the countdown.
      super(Looper.getMainLooper());
      // A weak reference lets queued messages outlive the view without keeping it in memory; once
      // it is gone, the queue is cleared.
      viewRef = new WeakReference<CountDownTextView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      CountDownTextView v = viewRef.get();
      if (v == null) {
        removeCallbacksAndMessages(null);
        return;
      }
      switch (msg.what) {
        case 1:
          v.tick(v.getLeftTime());
          break;
        case 2:
          // Sent by stop; since stop sets duration to 0, the remaining time is 0 and any pending
          // tick is removed.
          if (v.getLeftTime() == 0) {
            removeMessages(1);
          }
          break;
      }
    }
  }

  private void tick(long leftTime) {
    if (leftTime <= 0) {
      showTime(0, 0, 0);
      if (onCountEndListener != null) {
        // A failing listener is caught and logged so it cannot break the handler's message loop.
        try {
          onCountEndListener.onCountEnd();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      // Example: 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5. Hours do not wrap at
      // 24, so 90,000 s shows as 25 hours.
      long leftSecond = leftTime / 1000;
      int second = (int) (leftSecond % 60);
      int minute = (int) (leftSecond / 60 % 60);
      int hour = (int) (leftSecond / 3600);
      showTime(hour, minute, second);
      // Each tick recomputes from startTime, so scheduling delays do not add up in the shown time.
      handler.sendEmptyMessageDelayed(1, interval);
    }
  }

  private void showTime(int hour, int minute, int second) {
    if(timeFormatter instanceof TimeFormatMarker){
      timeFormatter.formatTime(hour,minute,second);
    }else{
      setText(timeFormatter.formatTime(hour,minute,second));
    }
  }

  private long getLeftTime() {
    // Uses elapsedRealtime, so wall-clock changes do not affect it; the result is clamped to 0
    // once time is up.
    return Math.max(0, duration - (SystemClock.elapsedRealtime() - startTime));
  }

  public void start(long duration) {
    startTime = SystemClock.elapsedRealtime();
    this.duration = duration;
    handler.removeMessages(1);
    handler.sendEmptyMessage(1);
  }

  public void startDelayed(long duration, long delay) {
    // The start time is taken now, so the delay counts against the duration: 10 s with a 3 s delay
    // first shows 7 s.
    startTime = SystemClock.elapsedRealtime();
    this.duration = duration;
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, delay);
  }

  public void stop() {
    duration = 0;
    handler.removeMessages(1);
    handler.removeMessages(2);
    handler.sendEmptyMessage(2);
  }

  public void setDelayMilles(long delay) {
    interval = delay;
  }

  public int getRemainingTimeInSeconds() {
    long leftTime = getLeftTime();
    // Truncates, so 1999 ms left reports 1.
    return (int) (leftTime / 1000);
  }

  public void setOnCountEndListener(OnCountEndListener onCountEndListener) {
    this.onCountEndListener = onCountEndListener;
  }

  public void setTimeFormator(TimeFormatter timeFormator) {
    this.timeFormatter = timeFormator;
  }

}
