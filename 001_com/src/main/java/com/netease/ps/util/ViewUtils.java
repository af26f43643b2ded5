package com.netease.ps.util;

import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	/** A text view that scrolls its own text when it holds more lines than it shows. */
	public static void setupTextView(TextView textView) {
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setVerticalScrollBarEnabled(false);
	}

	/** Takes one click and drops those that follow it within the interval (500 ms unless given). */
	public abstract static class SafeClickListener implements View.OnClickListener {
		private final long interval;
		private long lastClick;

		public SafeClickListener() {
			this(500);
		}

		public SafeClickListener(long interval) {
			this.interval = interval;
		}

		protected abstract void onSafeClick(View v);

		@Override
		public void onClick(View v) {
			long now = SystemClock.elapsedRealtime();
			if (lastClick != 0 && now - lastClick < interval) {
				return;
			}
			lastClick = now;
			onSafeClick(v);
		}
	}
}
