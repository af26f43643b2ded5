/*
 * A PagerAdapter base whose pages are views: instantiateItem adds the subclass's view to the pager
 * and returns it as the page key, destroyItem removes it, and isViewFromObject matches by
 * identity.
 */
package com.netease.ps.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class ListAdapting {

	/** A pager whose pages are plain views made by onInstantiateItemImpl. */
	public static abstract class SimplePagerAdapter extends PagerAdapter {

		public abstract View onInstantiateItemImpl(ViewGroup container, int position);

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = onInstantiateItemImpl(container, position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This works because the key returned by instantiateItem is the view itself.
			return view == object;
		}
	}
}
