/*
 * Auto-advances a ViewPager by posting itself to the main looper: each run moves one page forward
 * and posts itself again, until stop removes the pending run.
 */
package com.netease.ps.gamecenter;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

/** The video previews' pager: set up with its indicator, it turns to the next preview every few seconds until stopped. */
public class VideoPreviewPager implements Runnable {
	private static final int TURN_DELAY = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ViewPager pager;
	private final PagerAdapter adapter;

	public VideoPreviewPager(ViewPager pager, CirclePageIndicator indicator, PagerAdapter adapter) {
		this.pager = pager;
		this.adapter = adapter;
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// Turning starts 3 seconds after construction, with no separate start call.
		handler.postDelayed(this, TURN_DELAY);
	}

	@Override
	public void run() {
		int count = adapter.getCount();
		if (count > 1) {
			// The modulo wraps around, so with 3 pages, page 2 goes back to 0. With fewer than two
			// pages nothing moves, but the runs keep being posted.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
		}
		handler.postDelayed(this, TURN_DELAY);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}
}
