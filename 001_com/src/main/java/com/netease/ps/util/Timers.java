package com.netease.ps.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Timers {

	/**
	 * Calls check() on the main thread every interval ms from its creation until it returns true
	 * (then onSatisfied) or timeout ms have passed (then onTimeout).
	 */
	public abstract static class Poller implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final long start = SystemClock.elapsedRealtime();
		private final long timeout;
		private long interval;

		public Poller(long interval, long timeout) {
			this.interval = interval;
			this.timeout = timeout;
			handler.postDelayed(this, interval);
		}

		public abstract boolean check();

		public abstract void onSatisfied();

		public void onTimeout() {
		}

		public void setInterval(long interval) {
			this.interval = interval;
		}

		/** Milliseconds since the poller was made. */
		public long getElapsed() {
			return SystemClock.elapsedRealtime() - start;
		}

		@Override
		public void run() {
			if (check()) {
				onSatisfied();
			} else if (getElapsed() >= timeout) {
				onTimeout();
			} else {
				handler.postDelayed(this, interval);
			}
		}
	}
}
