package com.netease.cc.base;

import androidx.fragment.app.Fragment;

/** Stand-in for the live-room SDK's base of its fragments (com.netease.cc.base has no file in the repo). */
public class BaseFragment extends Fragment {
}
