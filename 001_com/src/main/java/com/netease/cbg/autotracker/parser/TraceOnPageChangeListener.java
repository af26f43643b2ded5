package com.netease.cbg.autotracker.parser;

import androidx.viewpager.widget.ViewPager;

/**
 * A page listener whose pages have names: a "page_switch" event names the page it switched to.
 */
public abstract class TraceOnPageChangeListener implements ViewPager.OnPageChangeListener {

    public String getSubTitle(int position) {
        return String.valueOf(position);
    }
}
