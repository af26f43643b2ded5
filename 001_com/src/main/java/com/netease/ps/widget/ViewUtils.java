package com.netease.ps.widget;

import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	/** Links in the text open when tapped. */
	public static void makeTextViewLinkClickable(TextView textView) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** Takes one click and drops the clicks that follow it within half a second. */
	public static abstract class OnUnShiveringClickListener implements View.OnClickListener {
		private static final long INTERVAL_MS = 500;
		private long mLastClick;

		protected abstract void onUnShiveringClick(View v);

		@Override
		public void onClick(View v) {
			long now = SystemClock.elapsedRealtime();
			if (mLastClick != 0 && now - mLastClick < INTERVAL_MS) {
				return;
			}
			mLastClick = now;
			onUnShiveringClick(v);
		}
	}
}
