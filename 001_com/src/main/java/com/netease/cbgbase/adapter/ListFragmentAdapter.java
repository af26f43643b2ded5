/*
 * Pager adapter over a held list of fragments; the page count and each page come from that list. A
 * page title comes from the fragment when it implements PageTitleProvider, otherwise from the
 * superclass. Changing the list does not notify the pager.
 */
package com.netease.cbgbase.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public ListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns early for the list from getFragments, which clearing would otherwise empty; null
     * leaves the adapter with no pages.
     */
    public void setFragments(List<Fragment> fragmentList) {
        if (fragmentList == fragments) {
            return;
        }

        this.fragments.clear();
        if (fragmentList != null) {
            this.fragments.addAll(fragmentList);
        }
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = getItem(position);
        if (fragment instanceof PageTitleProvider) {
            return ((PageTitleProvider) fragment).getTitle2();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public List<Fragment> getFragments(){
        return fragments;
    }
    public void clearFragments(){
        fragments.clear();
    }

    /**
     * Implemented by fragments that supply their own tab title.
     */
    public interface PageTitleProvider {
        CharSequence getTitle2();
    }

}
