/*
 * A ViewPager whose paging can be switched off and whose touch interception a listener can force.
 * When noScroll is set, both interception and touch handling return false, so the pager neither
 * claims nor reacts to touches. Otherwise, a listener that returns true claims the event before
 * the base pager's own interception runs.
 */
package com.netease.ps.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.view.pager.BaseViewPager;

/**
 * <p>
 * 可拦截触摸事件的ViewPager
 * 
 */
public class InterceptableViewPager extends BaseViewPager {
	protected TouchInterceptListener interceptListener;
	protected boolean noScroll = false;

	public InterceptableViewPager(Context context) {
		super(context);
	}

	public InterceptableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		if (interceptListener != null) {
			if (interceptListener.onIntercept(ev)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		return super.onTouchEvent(ev);
	}

	public void setOnInterceptTouchListener(TouchInterceptListener listener) {
		this.interceptListener = listener;
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	/**
	 * 
	 * 触摸事件拦截监听，返回true时拦截该事件
	 * 
	 */
	public static interface TouchInterceptListener {
		public boolean onIntercept(MotionEvent event);
	}

}
