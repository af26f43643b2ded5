package com.netease.ps.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class PagerAdapters {

	/** A pager whose pages are views made by createView, added to and removed from the pager. */
	public abstract static class ImagePagerAdapter extends PagerAdapter {

		public abstract View createView(ViewGroup container, int position);

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = createView(container, position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
