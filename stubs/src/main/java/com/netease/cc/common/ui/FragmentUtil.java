package com.netease.cc.common.ui;

import androidx.fragment.app.Fragment;

/** Stand-in for the live-room SDK's fragment check: a fragment still added to a page that is not finishing. */
public class FragmentUtil {
    public static boolean isActive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
