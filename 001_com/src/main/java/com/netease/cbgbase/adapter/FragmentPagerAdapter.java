package com.netease.cbgbase.adapter;

import androidx.fragment.app.FragmentManager;

/** A pager of fragments added one by one; it is a {@link ListFragmentAdapter}. */
public class FragmentPagerAdapter extends ListFragmentAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
