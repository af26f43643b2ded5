/*
 * A ScrollView that reports scroll changes to one listener and decides once per gesture whether to
 * take the gesture over. On the first move away from the down point, a mostly sideways move sets
 * horizontalGesture to false, and the view then lets the rest of that gesture pass to its
 * children. Any other move sets it to true and the normal ScrollView interception runs.
 */
package com.netease.ps.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.netease.ps.common.Logger;

/**
 * <p>
 * 可监听滚动的ScrollView，横向滑动的手势不拦截
 * 
 */
public class VerticalScrollView extends ScrollView {
	private ScrollChangedListener scrollListener;
	private float downX = -1, downY = -1;
	private boolean touchHandled = false;
	private Boolean horizontalGesture = null;
	private boolean interceptionEnabled = true;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptionEneabled(boolean enabled) {
		interceptionEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!interceptionEnabled)
			return false;
		int action = ev.getActionMasked();
		// ACTION_DOWN resets the state for each gesture, so every touch is judged afresh.
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchHandled = false;
			horizontalGesture = null;
		}
		if (horizontalGesture != null && !horizontalGesture)
			return false;
		if (!touchHandled) {
			if (horizontalGesture == null) {
				float c_x = ev.getX(), c_y = ev.getY();
				if (action == MotionEvent.ACTION_MOVE) {
					if (downX == c_x && downY == c_y)
						return false;
					// Ties count as vertical: a move of 10 px across and 10 px down sets the field
					// to true.
					if (Math.abs(c_x - downX) > Math.abs(c_y - downY)) {
						horizontalGesture = false;
						return false;
					} else {
						horizontalGesture = true;
					}
				}

			}
		}
		Logger.log("intercepting");
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	public interface ScrollChangedListener {
		public void onScrolled(VerticalScrollView target, int l, int t,
				int oldl, int oldt);
	}
}
