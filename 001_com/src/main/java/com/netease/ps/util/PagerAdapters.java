package com.netease.ps.util;

import android.view.View;
import android.view.ViewGroup;

import com.netease.ps.widget.ListAdapting;

public class PagerAdapters {

	/** A pager whose pages are views made by createView: the widget library's pager under its newer name. */
	public abstract static class ImagePagerAdapter extends ListAdapting.SimplePagerAdapter {

		public abstract View createView(ViewGroup container, int position);

		@Override
		public View onInstantiateItemImpl(ViewGroup container, int position) {
			return createView(container, position);
		}
	}
}
