package com.netease.ps.common.adapter;

import com.netease.ps.util.PagerAdapters;

/** The screenshot viewer's name for the pager of views made by createView. */
public abstract class ImagePagerAdapter extends PagerAdapters.ImagePagerAdapter {
}
