package com.netease.xyqcbg.fragments;

import androidx.fragment.app.Fragment;

import com.netease.cbg.fragment.MeContainerFragment;

/** The "me" tab of the xyq main screen: the user's own page. */
public class MineFragment extends BaseTabFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected Fragment createPage() {
        return new MeContainerFragment();
    }
}
